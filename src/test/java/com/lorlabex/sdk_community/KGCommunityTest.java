package com.lorlabex.sdk_community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.lorlabex.SdkTestHost;
import com.lorlabex.tools.KGWindowManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KGCommunityTest extends SdkTestHost {

    private static final String OPEN = "{\"method\":\"openCommunity\",\"parameters\":{\"articleId\":\"42\","
            + "\"articleType\":\"2\",\"biTrackKey\":\"k\",\"name\":\"Ann Lee\",\"transLang\":\"de\",\"vipLV\":\"3\"}}";

    @Before
    public void setUp() throws Exception {
        start(KGCommunity.class);
    }

    private void init(String config) {
        KGCommunity.Instance().initWithConfig(config, callbacks::add);
    }

    @Test
    public void firstApiVersionRequestsNothing() throws Exception {
        init("{\"baseUrl\":\"" + api + "\",\"isRequestEntranceData\":true}");
        assertNull(callbacks.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void entranceDataCodes() throws Exception {
        init("{\"baseUrlV2\":\"" + api + "\",\"isRequestEntranceData\":true,\"transLang\":\"en\"}");
        JSONObject json = next();
        assertEquals("entranceData 0", json.getString("type") + " " + json.getInt("code"));
        assertEquals(2, json.getJSONObject("data").getInt("count"));
        assertEquals("Guild war guide", json.getJSONObject("data").getString("title"));

        init("{\"baseUrlV2\":\"" + api + "/missing\",\"isRequestEntranceData\":true}");
        assertEquals(2, next().getInt("code"));
        init("{\"baseUrlV2\":\"http://127.0.0.1:1\",\"isRequestEntranceData\":true}");
        assertEquals(1, next().getInt("code"));
    }

    @Test
    public void openCommunityShowsOneWindowInTheConfigOrientation() throws Exception {
        init("{\"h5Url\":\"http://h5.test/c\",\"orientation\":0,\"transLang\":\"en\"}");
        KGCommunity.Instance().sendMessageToSdk(OPEN);
        KGCommunity.Instance().sendMessageToSdk(OPEN);
        assertEquals(1, windows().getChildCount());
        KGH5View view = KGWindowManager.getNativeWindow(KGH5ViewImpl.class);
        assertEquals("http://h5.test/c?articleId=42&articleType=2&extend=&biTrackKey=k&name=Ann%20Lee&avatar="
                        + "&transLang=de&portrait=&serverTime=&cityLV=&lordLV=&vipLV=3",
                shadowOf(view).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        pressBack();
        assertEquals(0, windows().getChildCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        init("{\"h5Url\":\"http://h5.test/c\",\"orientation\":1}");
        KGCommunity.Instance().sendMessageToSdk("{\"method\":\"openCommunity\"}");
        view = KGWindowManager.getNativeWindow(KGH5ViewPortraitImpl.class);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("http://h5.test/c?biTrackKey=&name=&"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void openCommunityUsesSystemBrowserWhenTheAppSaysSo() throws Exception {
        init("{\"h5Url\":\"http://h5.test/c\"}");
        KGCommunity.Instance().sendMessageToSdk(OPEN);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(KGCommunity.Instance().getConfig().getH5Url("42", "2", ""), intent.getDataString());
        assertEquals(0, windows().getChildCount());
    }
}
