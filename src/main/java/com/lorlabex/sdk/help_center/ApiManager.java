package com.lorlabex.sdk.help_center;

import android.net.Uri;

import com.lorlabex.tools.KGHttp;

/**
 * The help-center API.
 */
public final class ApiManager {

    public interface OnGetNewNoticeListener extends KGHttp.OnResultListener {
    }

    /**
     * Asks for the user's unread notices in the current scene.
     */
    public static void getNewNotice(OnGetNewNoticeListener listener) {
        KGConfig config = KGHelpCenter.Instance().getConfig();
        String url = Uri.parse(config.getApiUrl() + "/notice/unread").buildUpon()
                .appendQueryParameter("uid", config.userInfo.optString("uid"))
                .appendQueryParameter("fpid", config.userInfo.optString("fpid"))
                .appendQueryParameter("gameToken", config.userInfo.optString("gameToken"))
                .appendQueryParameter("scene", String.valueOf(config.scene))
                .appendQueryParameter("json_data", config.jsonData)
                .build().toString();
        KGHttp.get(url, listener);
    }
}
