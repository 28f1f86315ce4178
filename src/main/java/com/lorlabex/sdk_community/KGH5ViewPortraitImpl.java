package com.lorlabex.sdk_community;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class KGH5ViewPortraitImpl extends KGH5View {

    public KGH5ViewPortraitImpl(Activity activity, String url) {
        super(activity, url, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
