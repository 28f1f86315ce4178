package com.lorlabex.sdk.help_center;

import android.app.Activity;

/**
 * The FAQ window.
 */
public class KGFAQViewImpl extends KGFAQView {

    public KGFAQViewImpl(Activity activity, String url, boolean isEntry) {
        super(activity, url, isEntry);
    }
}
