package com.lorlabex.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the host's activity and puts the SDK's windows on its screen.
 */
public final class KGTools {

    public static String pkgName;

    @SuppressLint("StaticFieldLeak")
    private static Activity sActivity;

    /**
     * The host's one call, before either singleton is used.
     */
    public static void init(Activity activity) {
        sActivity = activity;
        pkgName = activity.getPackageName();
    }

    public static Activity getActivity() {
        return sActivity;
    }

    /**
     * Adds the view full-size on top of the activity's content and gives it focus, so that the
     * back key reaches it.
     */
    public static void showKGView(View view) {
        ViewGroup content = sActivity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
