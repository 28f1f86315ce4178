package com.lorlabex.sdk_community;

import android.app.Activity;

import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.KGWebView;

/**
 * The community window. It turns the activity to its own orientation while it is open.
 */
public abstract class KGH5View extends KGWebView {

    private final int oldOrientation;

    public KGH5View(Activity activity, String url, int orientation) {
        super(activity, url);
        oldOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(orientation);
    }

    @Override
    protected void onBackKey() {
        closeCurrentWindow();
        KGTools.getActivity().setRequestedOrientation(oldOrientation);
    }
}
