package com.lorlabex.sdk.help_center;

import android.app.Activity;

import com.lorlabex.tools.KGWebView;

/**
 * A help-center window. The entry window closes them all on the back key; an added one closes
 * itself.
 */
public abstract class KGFAQView extends KGWebView {

    private final boolean isEntry;

    public KGFAQView(Activity activity, String url, boolean isEntry) {
        super(activity, url);
        this.isEntry = isEntry;
    }

    /**
     * The FAQ's second version starts a new history with each page.
     */
    public void loadUrl(String url, boolean isFaqV2) {
        if (isFaqV2) {
            clearHistory();
        }
        loadUrl(url);
    }

    @Override
    protected void onBackKey() {
        if (isEntry) {
            KGHelpCenter.Instance().closeAllView(true);
        } else {
            closeCurrentWindow();
            KGHelpCenter.Instance().closeView(this);
        }
    }
}
