package com.lorlabex.sdk_community;

import org.json.JSONObject;

/**
 * The host's callback: every answer of the community arrives here.
 */
public interface OnKGCommunityCallback {
    void onCallback(JSONObject json);
}
