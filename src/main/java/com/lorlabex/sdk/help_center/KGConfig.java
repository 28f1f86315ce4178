package com.lorlabex.sdk.help_center;

import org.json.JSONObject;

/**
 * The help center's config and the values of the host's last messages.
 */
public abstract class KGConfig {

    public String biTrackKey = "";
    public String avatar = "";
    public String portrait = "";
    public String serverTime = "";
    public String name = "";
    public boolean isRedirect;
    public String jsonData = "{}";
    public int scene = 1;
    public int payAmount;
    public boolean isFaqV2;
    public JSONObject userInfo = new JSONObject();

    public abstract void parseConfig(JSONObject config);

    public abstract String getFAQUrl();

    public abstract String getEncodeFAQUrl();

    public abstract String getTicketsUrl();

    public abstract String getApiUrl();
}
