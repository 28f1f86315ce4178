package com.lorlabex.sdk_community;

import android.net.Uri;

import com.lorlabex.tools.KGHttp;

import org.json.JSONObject;

/**
 * The community API, on the config's baseUrl or, for the second version, its baseUrlV2.
 */
public final class KGApi {

    private static String sBaseUrl = "";

    public interface RequestCallback {
        void onSuccess(JSONObject data);

        void onFail(int code, String message);
    }

    public static void initApi() {
        sBaseUrl = KGCommunity.Instance().getConfig().baseUrl;
    }

    public static void initApiV2() {
        sBaseUrl = KGCommunity.Instance().getConfig().baseUrlV2;
    }

    /**
     * Code 0 hands on the data; any other code is a failure.
     */
    public static void getCommunityEntranceData(RequestCallback callback) {
        String url = Uri.parse(sBaseUrl + "/entrance").buildUpon()
                .appendQueryParameter("lang", KGCommunity.Instance().getConfig().userInfo.transLang)
                .build().toString();
        KGHttp.get(url, (code, message, data) -> {
            if (code == 0) {
                callback.onSuccess(data);
            } else {
                callback.onFail(code, message);
            }
        });
    }
}
