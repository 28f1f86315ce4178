package com.lorlabex.tools;

import android.view.ViewGroup;

public final class KGWindowManager {

    /**
     * The oldest window on the activity's content that is an instance of the class, else null.
     */
    public static <T> T getNativeWindow(Class<T> clazz) {
        ViewGroup content = KGTools.getActivity().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (clazz.isInstance(content.getChildAt(i))) {
                return clazz.cast(content.getChildAt(i));
            }
        }
        return null;
    }
}
