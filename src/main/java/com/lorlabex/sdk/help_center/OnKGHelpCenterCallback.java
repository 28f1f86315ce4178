package com.lorlabex.sdk.help_center;

import org.json.JSONObject;

/**
 * The host's callback: every answer of the help center arrives here.
 */
public interface OnKGHelpCenterCallback {
    void onCallback(JSONObject json);
}
