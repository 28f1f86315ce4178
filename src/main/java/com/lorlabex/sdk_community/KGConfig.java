package com.lorlabex.sdk_community;

import org.json.JSONObject;

/**
 * The community's config and the user's values from the host's last message.
 */
public abstract class KGConfig {

    public String baseUrl = "";
    public String baseUrlV2 = "";
    public String h5Url = "";
    public boolean isRequestEntranceData;
    public int orientation;
    public String biTrackKey = "";
    public UserInfo userInfo = new UserInfo();

    public static class UserInfo {
        public String name = "";
        public String avatar = "";
        public String transLang = "";
        public String portrait = "";
        public String serverTime = "";
        public String cityLV = "";
        public String lordLV = "";
        public String vipLV = "";
    }

    public abstract void parseConfig(JSONObject config);

    public abstract String getH5Url(String postId, String postType, String extend);
}
