package com.lorlabex.sdk_community;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class KGH5ViewImpl extends KGH5View {

    public KGH5ViewImpl(Activity activity, String url) {
        super(activity, url, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
