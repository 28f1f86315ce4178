package com.lorlabex.sdk.help_center;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

public class KGConfigImpl extends KGConfig {

    private String faqUrl = "";
    private String ticketsUrl = "";
    private String apiUrl = "";

    @Override
    public void parseConfig(JSONObject config) {
        faqUrl = config.optString("faqUrl");
        ticketsUrl = config.optString("ticketsUrl");
        apiUrl = config.optString("apiUrl");
        isFaqV2 = config.optBoolean("isFaqV2");
    }

    @Override
    public String getFAQUrl() {
        return buildFAQUrl(false);
    }

    @Override
    public String getEncodeFAQUrl() {
        return buildFAQUrl(true);
    }

    private String buildFAQUrl(boolean encode) {
        return buildUrl(faqUrl, encode, "biTrackKey", biTrackKey, "avatar", avatar,
                "portrait", portrait, "serverTime", serverTime, "name", name,
                "is_redirect", isRedirect ? 1 : 0, "json_data", jsonData);
    }

    /**
     * Empty without a tickets URL in the config.
     */
    @Override
    public String getTicketsUrl() {
        if (TextUtils.isEmpty(ticketsUrl)) {
            return "";
        }
        return buildUrl(ticketsUrl, true, "biTrackKey", biTrackKey, "scene", scene,
                "pay_amount", payAmount, "name", name, "json_data", jsonData);
    }

    @Override
    public String getApiUrl() {
        return apiUrl;
    }

    /**
     * Appends the key and value pairs, then userInfo's fpid, uid and gameToken, as the query.
     */
    private String buildUrl(String url, boolean encode, Object... pairs) {
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        for (int i = 0; i < pairs.length; i += 2) {
            appendParam(builder, encode, pairs[i], pairs[i + 1]);
        }
        for (String key : new String[]{"fpid", "uid", "gameToken"}) {
            appendParam(builder, encode, key, userInfo.optString(key));
        }
        return builder.substring(0, builder.length() - 1);
    }

    private static void appendParam(StringBuilder builder, boolean encode, Object key, Object value) {
        String text = String.valueOf(value);
        builder.append(key).append('=').append(encode ? Uri.encode(text) : text).append('&');
    }
}
