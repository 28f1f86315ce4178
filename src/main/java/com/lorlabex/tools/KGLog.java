package com.lorlabex.tools;

import android.util.Log;

public final class KGLog {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
