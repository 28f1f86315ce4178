package com.lorlabex.sdk_community;

import android.net.Uri;

import org.json.JSONObject;

public class KGConfigImpl extends KGConfig {

    @Override
    public void parseConfig(JSONObject config) {
        baseUrl = config.optString("baseUrl");
        baseUrlV2 = config.optString("baseUrlV2");
        h5Url = config.optString("h5Url");
        isRequestEntranceData = config.optBoolean("isRequestEntranceData");
        orientation = config.optInt("orientation");
        biTrackKey = config.optString("biTrackKey");
        userInfo.transLang = config.optString("transLang");
    }

    /**
     * The article values go into the query only when they are not null.
     */
    @Override
    public String getH5Url(String postId, String postType, String extend) {
        Uri.Builder builder = Uri.parse(h5Url).buildUpon();
        if (postId != null) {
            builder.appendQueryParameter("articleId", postId);
        }
        if (postType != null) {
            builder.appendQueryParameter("articleType", postType);
        }
        if (extend != null) {
            builder.appendQueryParameter("extend", extend);
        }
        return builder.appendQueryParameter("biTrackKey", biTrackKey)
                .appendQueryParameter("name", userInfo.name)
                .appendQueryParameter("avatar", userInfo.avatar)
                .appendQueryParameter("transLang", userInfo.transLang)
                .appendQueryParameter("portrait", userInfo.portrait)
                .appendQueryParameter("serverTime", userInfo.serverTime)
                .appendQueryParameter("cityLV", userInfo.cityLV)
                .appendQueryParameter("lordLV", userInfo.lordLV)
                .appendQueryParameter("vipLV", userInfo.vipLV)
                .build().toString();
    }
}
