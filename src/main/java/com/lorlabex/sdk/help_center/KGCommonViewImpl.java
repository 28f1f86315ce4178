package com.lorlabex.sdk.help_center;

import android.app.Activity;

/**
 * The tickets window.
 */
public class KGCommonViewImpl extends KGFAQView {

    public KGCommonViewImpl(Activity activity, String url, boolean isEntry) {
        super(activity, url, isEntry);
    }
}
