/*
 * Runs a process-wide help center that a host app drives with JSON messages. initWithConfig stores
 * the host callback and a parsed configuration, and sendMessageToSdk needs that configuration
 * first. It dispatches openFAQ, openTickets and requestUnreadMessage, copying each message's
 * parameters into the shared KGConfig before it opens the FAQ page (system browser or in-app
 * view), opens the tickets page (in-app only) or asks ApiManager for unread notices. In-app views
 * are tracked in currentWeb so that closeView and closeAllView can tell the host once none remain.
 * Every event reaches the host through the stored callback as a code/type/message/data envelope
 * from buildJson.
 */
package com.lorlabex.sdk.help_center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.KGWindowManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class KGHelpCenter {

    public  static final String _TAG = "[sdk-log-help]";
    public static final String GROUP_VIEW_ID = KGHelpCenter.class.getName();
    private OnKGHelpCenterCallback mCallback;
    private KGConfig mConfig;
    /**
     * In-app FAQ and ticket views, in the order they were shown; closeView removes single entries
     * and closeAllView replaces the whole list.
     */
    public List<KGFAQView> currentWeb = new ArrayList<>();

    private static final String USE_SYSTEM_BROWSER = "kg_help_center__use_system_browser";
    public final boolean isUseSystemBrowser;

    private KGHelpCenter() {
        // The first Instance() call therefore needs KGTools to already hold an activity.
        Resources resources = KGTools.getActivity().getResources();
        @SuppressLint("DiscouragedApi")
        int id = resources.getIdentifier(USE_SYSTEM_BROWSER, "bool", KGTools.pkgName);
        // getIdentifier returns 0 when the app defines no bool resource with this name, so the
        // system browser is used only when the host app declares the flag and sets it to true.
        isUseSystemBrowser = id > 0 && resources.getBoolean(id);
    }

    @SuppressLint("StaticFieldLeak")
    private static KGHelpCenter INSTANCE;

    /**
     * Lazily creates the single instance on the first call, which is the only time the resource
     * flag is read.
     */
    public static KGHelpCenter Instance() {
        if (null == INSTANCE) {
            INSTANCE = new KGHelpCenter();
        }
        return INSTANCE;
    }

    /**
     * 初始化配置
     */
    public void initWithConfig(String configJson, OnKGHelpCenterCallback callback) {
        KGLog.w(_TAG, "[KGHelpCenter|initWithConfig]==> configJson:" + configJson);
        mCallback = callback;
        // Each call replaces the configuration with a fresh KGConfigImpl, so values copied in by
        // earlier messages are discarded.
        mConfig = new KGConfigImpl();
        mConfig.parseConfig(JsonUtil.buildJSONObject(configJson));
    }

    /**
     * SDK异步代理方法
     *
     * @param jsonMessage jsonMessage
     */
    public void sendMessageToSdk(String jsonMessage) {
        // Messages sent before initWithConfig are logged and dropped.
        if (null == mConfig) {
            KGLog.e(_TAG, "plz init set config");
            return;
        }
        JSONObject messageJson = JsonUtil.buildJSONObject(jsonMessage);
        // optString yields an empty string when the method key is missing, which matches no
        // branch, so such a message is ignored.
        String method = messageJson.optString("method");
        if ("openFAQ".equals(method)) {
            JSONObject jsonObj = messageJson.optJSONObject("parameters");
            // When parameters are absent, every field set by earlier messages stays as it was and
            // the page opens with those values.
            if (null != jsonObj) {
                mConfig.biTrackKey = jsonObj.optString("biTrackKey", "");
                mConfig.avatar = jsonObj.optString("avatar", "");
                mConfig.portrait = jsonObj.optString("portrait", "");
                mConfig.serverTime = jsonObj.optString("serverTime", "");
                updateLoginInfo(jsonObj);
                // Redirect is on only when is_redirect is 1, and a missing key resets it to false
                // rather than keeping the earlier value.
                if (jsonObj.has("is_redirect")) {
                    mConfig.isRedirect = jsonObj.optInt("is_redirect") == 1;
                } else {
                    mConfig.isRedirect = false;
                }
                // json_data falls back to an empty JSON object string, which also overwrites any
                // earlier value.
                if (jsonObj.has("json_data")) {
                    mConfig.jsonData = jsonObj.optString("json_data");
                } else {
                    mConfig.jsonData = "{}";
                }
            }
            if (isUseSystemBrowser) {
                openSystemBrowser(mConfig.getEncodeFAQUrl());
            } else {
                // An existing FAQ view is reloaded in place and is not added again.
                KGFAQView view = KGWindowManager.getNativeWindow(KGFAQView.class);
                if (view == null) {
                    view = new KGFAQViewImpl(KGTools.getActivity(), mConfig.getEncodeFAQUrl(), true);
                    KGTools.showKGView(view);
                    currentWeb.add(view);
                } else {
                    view.loadUrl(mConfig.getEncodeFAQUrl(), mConfig.isFaqV2);
                }
            }
            // The entry event carries both the encoded URL that was opened and the raw FAQ URL,
            // and it is followed by a window-open report with window id 0 for FAQ.
            String origin = mConfig.getFAQUrl();
            JSONObject json = new JSONObject();
            JsonUtil.put(json, "sdkEvent", "sdk_helpCenter_faq_entry");
            JsonUtil.put(json, "url_encode", mConfig.getEncodeFAQUrl());
            JsonUtil.put(json, "url", origin);
            JsonUtil.put(json, "biTrackKey", mConfig.biTrackKey);
            mCallback.onCallback(buildJson(0, "bi", "ok", json));
            BiWindowReport(0, 0, origin);
        } else if ("openTickets".equals(method)) {
            JSONObject jsonObj = messageJson.optJSONObject("parameters");
            if (null != jsonObj) {
                mConfig.biTrackKey = jsonObj.optString("biTrackKey", "");
                // scene defaults to 1 and pay_amount to 0 when their keys are missing.
                mConfig.scene = jsonObj.optInt("scene", 1);
                mConfig.payAmount = jsonObj.optInt("pay_amount");
                updateLoginInfo(jsonObj);
                if (jsonObj.has("json_data")) {
                    mConfig.jsonData = jsonObj.optString("json_data");
                } else {
                    mConfig.jsonData = "{}";
                }
            }
            KGCommonViewImpl view = KGWindowManager.getNativeWindow(KGCommonViewImpl.class);
            // No view is created or reloaded when the tickets URL is empty, but the window-open
            // report below is still sent, with window id 1 for tickets.
            if (!TextUtils.isEmpty(mConfig.getTicketsUrl())) {
                if (view == null) {
                    view = new KGCommonViewImpl(KGTools.getActivity(), mConfig.getTicketsUrl(), true);
                    KGTools.showKGView(view);
                    currentWeb.add(view);
                } else {
                    view.loadUrl(mConfig.getTicketsUrl(), mConfig.isFaqV2);
                }
            }
            BiWindowReport(1, 0, mConfig.getTicketsUrl());
        } else if (TextUtils.equals("requestUnreadMessage", method)) {
            JSONObject jsonObj = messageJson.optJSONObject("parameters");
            // Unlike the other branches, this one does nothing at all without parameters: it sends
            // no report and makes no request.
            if (null != jsonObj) {
                mConfig.scene = jsonObj.optInt("scene", 1);
                updateLoginInfo(jsonObj);
                if (jsonObj.has("json_data")) {
                    mConfig.jsonData = jsonObj.optString("json_data");
                } else {
                    mConfig.jsonData = "{}";
                }
                // The loading step is reported first, and the listener's code, message and data
                // are then forwarded unchanged as an unread envelope.
                BiMsgReport(0, 0);
                getNoticeMsg((code, message, data) -> {
                    KGLog.w(_TAG, "[KGHelpCenter|getNoticeMsg]==> code: " + code);
                    mCallback.onCallback(buildJson(code, "unread", message, data));
                });
            }
        }
    }

    /**
     * id selects the window (callers pass 0 for FAQ and 1 for tickets), and action 0 means open
     * while any other value means close; the origin key is always empty, and nothing is sent
     * without a callback.
     */
    private void BiWindowReport(int id, int action, String originUrl) {
        if (null != mCallback) {
            JSONObject json = new JSONObject();
            JsonUtil.put(json, "sdkEvent", "window");
            JsonUtil.put(json, "window", id);
            JsonUtil.put(json, "action", action == 0 ? "open" : "close");
            JsonUtil.put(json, "origin", "");
            JsonUtil.put(json, "url", originUrl);
            JsonUtil.put(json, "biTrackKey", mConfig.biTrackKey);
            mCallback.onCallback(buildJson(0, "bi", "ok", json));
        }
    }

    /**
     * Action 0 reports loading and any other value turnback; the origin argument is written under
     * result while the origin key stays empty, so BiMsgReport(0, 0) sends action loading with
     * result 0.
     */
    public void BiMsgReport(int action, int origin) {
        if (null != mCallback) {
            JSONObject json = new JSONObject();
            JsonUtil.put(json, "sdkEvent", "newmsg_request");
            JsonUtil.put(json, "action", action == 0 ? "loading" : "turnback");
            JsonUtil.put(json, "origin", "");
            JsonUtil.put(json, "biTrackKey", mConfig.biTrackKey);
            JsonUtil.put(json, "result", origin);
            mCallback.onCallback(buildJson(0, "bi", "ok", json));
        }
    }

    /**
     * Same layout and value mapping as BiMsgReport, but tagged upload_file.
     */
    public void BiFileUploadReport(int action, int origin) {
        if (null != mCallback) {
            JSONObject json = new JSONObject();
            JsonUtil.put(json, "sdkEvent", "upload_file");
            JsonUtil.put(json, "action", action == 0 ? "loading" : "turnback");
            JsonUtil.put(json, "origin", "");
            JsonUtil.put(json, "biTrackKey", mConfig.biTrackKey);
            JsonUtil.put(json, "result", origin);
            mCallback.onCallback(buildJson(0, "bi", "ok", json));
        }
    }

    /**
     * Each key is copied only when present, so a message that omits one keeps the value from an
     * earlier message; fpid, uid and gameToken go into userInfo, while name is a separate config
     * field.
     */
    private void updateLoginInfo(JSONObject jsonObj) {
        if (jsonObj.has("fpid")) {
            JsonUtil.put(mConfig.userInfo, "fpid", jsonObj.optString("fpid", "-1"));
        }
        if (jsonObj.has("uid")) {
            JsonUtil.put(mConfig.userInfo, "uid", jsonObj.optString("uid", "-1"));
        }
        if (jsonObj.has("gameToken")) {
            JsonUtil.put(mConfig.userInfo, "gameToken", jsonObj.optString("gameToken", ""));
        }
        if (jsonObj.has("name")) {
            mConfig.name = jsonObj.optString("name", "");
        }
    }

    /**
     * Anything thrown while starting the request is logged here and not passed on to the caller.
     */
    public void getNoticeMsg(ApiManager.OnGetNewNoticeListener listener) {
        try {
            ApiManager.getNewNotice(listener);
        } catch (Throwable e) {
            KGLog.w(_TAG, "getNoticeMsg error: " + e.getMessage());
        }
    }

    public OnKGHelpCenterCallback getCallback() {
        return mCallback;
    }

    public KGConfig getConfig() {
        return mConfig;
    }

    /**
     * 返回的信息
     *
     * @param code    状态码：0：成功，其他失败
     * @param type    处理方式（例：bi、share）
     * @param message 简单的文字提示
     * @param data    需要的数据
     * @return JSONObject
     */
    public static JSONObject buildJson(int code, String type, String message, JSONObject data) {
        // Example: buildJson(0, "bi", "ok", data) gives
        // {"code":0,"type":"bi","message":"ok","data":data}.
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "code", code);
        JsonUtil.put(json, "type", type);
        JsonUtil.put(json, "message", message);
        JsonUtil.put(json, "data", data);
        return json;
    }

    public void closeAllView(boolean allClose) {
        // Walking by index from the end keeps the loop valid even if closing a view removes it
        // from currentWeb; the list is then replaced wholesale.
        for (int i = currentWeb.size() - 1; i >= 0; i--) {
            currentWeb.get(i).closeCurrentWindow();
        }
        currentWeb = new ArrayList<>();
        // The host is told that the views are closed only when allClose is set.
        if (allClose) {
            notifyCloseCurrentView();
        }
    }

    /**
     * Unlike openFAQ, this always stacks a new view without looking for one already shown, and it
     * passes false where openFAQ passes true.
     */
    public void addFaqView(String url) {
        KGFAQViewImpl view = new KGFAQViewImpl(KGTools.getActivity(), url, false);
        KGTools.showKGView(view);
        currentWeb.add(view);
    }

    public void closeView(KGFAQView v) {
        // Ticket views (KGCommonViewImpl, which currentWeb accepts as a KGFAQView) report a close
        // for window 1, and all other views report one for window 0.
        if (v instanceof KGCommonViewImpl) {
            BiWindowReport(1, 1, "");
        } else {
            BiWindowReport(0, 1, "");
        }
        // remove relies on equals, so a view that is not in the list removes nothing, yet the
        // empty check below still runs.
        currentWeb.remove(v);
        if (currentWeb.size() == 0) {
            notifyCloseCurrentView();
        }
    }

    private void notifyCloseCurrentView() {
        JSONObject json = new JSONObject();
        JsonUtil.put(json, "sdkEvent", "closeView");
        // The callback is read through the singleton, and the envelope type is action rather than
        // bi.
        Instance().getCallback().onCallback(buildJson(0, "action", "ok", json));
    }

    /**
     * Failures, such as having no app that can handle the URL, are logged instead of thrown.
     */
    public static void openSystemBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            KGTools.getActivity().startActivity(intent);
        } catch (Throwable e) {
            Log.e(_TAG, "[KGHelpCenter.openSystemBrowser] open browser fail", e);
        }
    }
}
