/*
 * Runs a process-wide community page for a host app. initWithConfig stores the callback, parses a
 * fresh KGConfig and picks the API version: the original API when baseUrlV2 is empty, otherwise
 * V2, which can also fetch entrance data and report it to the host asynchronously.
 * sendMessageToSdk handles only openCommunity, copying user fields into the config and opening the
 * article URL either in the system browser or in a single in-app H5 view.
 */
package com.lorlabex.sdk_community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.KGWindowManager;

import org.json.JSONObject;

public final class KGCommunity {

    public static final String _TAG = "[sdk-log-community]";
    public static final String GROUP_VIEW_ID = KGCommunity.class.getName();

    private static final String USE_SYSTEM_BROWSER = "kg_help_center__use_system_browser";
    public final boolean isUseSystemBrowser;

    public static KGCommunity Instance() {
        if (null == INSTANCE) {
            INSTANCE = new KGCommunity();
        }
        return INSTANCE;
    }

    private KGCommunity() {
        Resources resources = KGTools.getActivity().getResources();
        @SuppressLint("DiscouragedApi")
        int id = resources.getIdentifier(USE_SYSTEM_BROWSER, "bool", KGTools.pkgName);
        // The flag is true only when the app defines this bool resource and sets it to true, and
        // the resource name is the same one the help center reads.
        isUseSystemBrowser = id > 0 && resources.getBoolean(id);
    }

    @SuppressLint("StaticFieldLeak")
    private static KGCommunity INSTANCE;
    private OnKGCommunityCallback mCallback;
    private KGConfig mConfig;

    public void initWithConfig(String configJson, OnKGCommunityCallback callback) {
        mCallback = callback;
        mConfig = new KGConfigImpl();
        mConfig.parseConfig(JsonUtil.buildJSONObject(configJson));
        // Entrance data is requested only on the V2 path, and only when the config asks for it.
        if (TextUtils.isEmpty(mConfig.baseUrlV2)) {
            KGApi.initApi();
        } else {
            KGApi.initApiV2();
            if (mConfig.isRequestEntranceData) {
                startRequestEntranceData();
            }
        }
    }

    private void startRequestEntranceData() {
        KGApi.getCommunityEntranceData(new KGApi.RequestCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject response = buildCallbackJson(0,
                        "entranceData", "ok", data);
                if (mCallback != null) {
                    mCallback.onCallback(response);
                }
            }

            @Override
            public void onFail(int code, String message) {
                // A failure with code -1 becomes response code 1 and any other failure becomes
                // code 2, so onFail(500, msg) sends code 2 with null data, while success sends
                // code 0.
                int rspCode = (code == -1 ? 1 : 2);
                JSONObject response = buildCallbackJson(rspCode, "entranceData",
                        message, null);
                if (mCallback != null) {
                    mCallback.onCallback(response);
                }
            }
        });
    }

    public void sendMessageToSdk(String jsonMessage) {
        JSONObject messageJson = JsonUtil.buildJSONObject(jsonMessage);
        String method = messageJson.optString("method");
        if ("openCommunity".equals(method)) {
            JSONObject jsonObj = messageJson.optJSONObject("parameters");
            // Without parameters the URL is built from nulls; with them, missing keys give empty
            // strings, because optString never returns null.
            String postId = null;
            String postType = null;
            String extend = null;
            if (jsonObj != null) {
                mConfig.biTrackKey = jsonObj.optString("biTrackKey");
                updateUserInfo(jsonObj);
                postId = jsonObj.optString("articleId");
                postType = jsonObj.optString("articleType");
                extend = jsonObj.optString("extend");
            }

            if (isUseSystemBrowser) {
                openSystemBrowser(mConfig.getH5Url(postId, postType, extend));
            } else {
                //只在没有已打开的界面时才新建
                KGH5View h5View = KGWindowManager.getNativeWindow(KGH5View.class);
                // A page that is already shown is left as it is, so new article arguments are not
                // applied to it.
                if (h5View == null) {
                    // Orientation 0 selects KGH5ViewImpl, and any other value selects the portrait
                    // implementation.
                    if (mConfig.orientation == 0) {
                        h5View = new KGH5ViewImpl(KGTools.getActivity(), mConfig.getH5Url(postId, postType, extend));
                        KGTools.showKGView(h5View);
                    } else {
                        h5View = new KGH5ViewPortraitImpl(KGTools.getActivity(), mConfig.getH5Url(postId, postType, extend));
                        KGTools.showKGView(h5View);
                    }
                }
            }
        }
    }

    private void updateUserInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Skipped when the config has no userInfo object.
            if (mConfig.userInfo != null) {
                // Every field except transLang is overwritten on each call and becomes an empty
                // string when its key is missing; transLang keeps its previous value unless a
                // non-empty one is sent.
                mConfig.userInfo.name = jsonObject.optString("name");
                mConfig.userInfo.avatar = jsonObject.optString("avatar");
                String transLang = jsonObject.optString("transLang");
                if (!TextUtils.isEmpty(transLang)) {
                    mConfig.userInfo.transLang = transLang;
                }
                mConfig.userInfo.portrait = jsonObject.optString("portrait");
                mConfig.userInfo.serverTime = jsonObject.optString("serverTime");
                mConfig.userInfo.cityLV = jsonObject.optString("cityLV");
                mConfig.userInfo.lordLV = jsonObject.optString("lordLV");
                mConfig.userInfo.vipLV = jsonObject.optString("vipLV");
            }
        }
    }

    public OnKGCommunityCallback getCallback() {
        return mCallback;
    }

    public KGConfig getConfig() {
        return mConfig;
    }

    /**
     * Failures, such as having no app that can handle the URL, are logged instead of thrown.
     */
    private void openSystemBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            KGTools.getActivity().startActivity(intent);
        } catch (Throwable e) {
            Log.e(_TAG, "[KGCommunity.openSystemBrowser] open browser fail", e);
        }
    }

    /**
     * Builds the code/type/message/data envelope that every community callback in this class uses.
     */
    public static JSONObject buildCallbackJson(int code, String type, String message, JSONObject data) {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "code", code);
        JsonUtil.put(json, "type", type);
        JsonUtil.put(json, "message", message);
        JsonUtil.put(json, "data", data);
        return json;
    }
}
