package com.lorlabex.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base of the SDK's windows: a web page that keeps its links inside and closes on the back key.
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public abstract class KGWebView extends WebView {

    public KGWebView(Activity activity, String url) {
        super(activity);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        loadUrl(url);
    }

    /**
     * Called when the back key is released on this window.
     */
    protected abstract void onBackKey();

    public void closeCurrentWindow() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            onBackKey();
        }
        return true;
    }
}
