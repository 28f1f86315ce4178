package com.lorlabex.sdk.help_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorlabex.SdkTestHost;
import com.lorlabex.tools.KGWindowManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class KGHelpCenterTest extends SdkTestHost {

    private static final String OPEN_FAQ = "{\"method\":\"openFAQ\",\"parameters\":{\"uid\":\"1001\","
            + "\"name\":\"Ann Lee\",\"biTrackKey\":\"k1\",\"is_redirect\":1,\"json_data\":\"{\\\"a\\\":1}\"}}";

    @Before
    public void setUp() throws Exception {
        start(KGHelpCenter.class);
    }

    private void init(String config) {
        KGHelpCenter.Instance().initWithConfig(config, callbacks::add);
    }

    private void send(String message) {
        KGHelpCenter.Instance().sendMessageToSdk(message);
    }

    private JSONObject event() throws Exception {
        return next().getJSONObject("data");
    }

    @Test
    public void messageBeforeInitIsDroppedThenInitTakesCallbackAndConfig() throws Exception {
        send(OPEN_FAQ);
        assertEquals(0, windows().getChildCount() + callbacks.size());
        init("{\"faqUrl\":\"http://faq.test/faq\"}");
        send(OPEN_FAQ);
        assertTrue(event().getString("url").startsWith("http://faq.test/faq?"));
    }

    @Test
    public void openFAQShowsOneWindowAndReloadsIt() throws Exception {
        init("{\"faqUrl\":\"http://faq.test/faq?lang=en\",\"isFaqV2\":true}");
        send(OPEN_FAQ);
        JSONObject entry = event();
        assertEquals("sdk_helpCenter_faq_entry", entry.getString("sdkEvent"));
        assertEquals("http://faq.test/faq?lang=en&biTrackKey=k1&avatar=&portrait=&serverTime=&name=Ann Lee"
                + "&is_redirect=1&json_data={\"a\":1}&fpid=&uid=1001&gameToken=", entry.getString("url"));
        KGFAQView view = KGWindowManager.getNativeWindow(KGFAQView.class);
        assertEquals(entry.getString("url_encode"), shadowOf(view).getLastLoadedUrl());
        JSONObject open = event();
        assertEquals("window 0 open k1", "window " + open.getInt("window") + " "
                + open.getString("action") + " " + open.getString("biTrackKey"));

        // Absent keys reset the fields, while userInfo keeps its uid.
        send("{\"method\":\"openFAQ\",\"parameters\":{\"name\":\"Bob\"}}");
        assertEquals(1, windows().getChildCount());
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("name=Bob&is_redirect=0&json_data=%7B%7D&fpid=&uid=1001"));
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void openFAQUsesSystemBrowserWhenTheAppSaysSo() throws Exception {
        init("{\"faqUrl\":\"http://faq.test/faq\"}");
        send(OPEN_FAQ);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(event().getString("url_encode"), intent.getDataString());
        assertEquals(0, windows().getChildCount());
    }

    @Test
    public void openTicketsShowsTicketsWindowOnlyWithTicketsUrl() throws Exception {
        init("{}");
        send("{\"method\":\"openTickets\",\"parameters\":{\"scene\":2}}");
        assertEquals(0, windows().getChildCount());
        assertEquals("open", event().getString("action"));

        init("{\"ticketsUrl\":\"http://faq.test/tickets\"}");
        send("{\"method\":\"openTickets\",\"parameters\":{\"scene\":2,\"pay_amount\":30,\"uid\":\"7\"}}");
        KGCommonViewImpl view = KGWindowManager.getNativeWindow(KGCommonViewImpl.class);
        assertEquals("http://faq.test/tickets?biTrackKey=&scene=2&pay_amount=30&name=&json_data=%7B%7D"
                + "&fpid=&uid=7&gameToken=", shadowOf(view).getLastLoadedUrl());
        JSONObject open = event();
        assertEquals(1, open.getInt("window"));
        assertEquals(shadowOf(view).getLastLoadedUrl(), open.getString("url"));
    }

    @Test
    public void requestUnreadMessageHandsOnTheServerAnswer() throws Exception {
        String message = "{\"method\":\"requestUnreadMessage\",\"parameters\":{\"uid\":\"1001\",\"scene\":1}}";
        init("{\"apiUrl\":\"" + api + "\"}");
        send(message);
        assertEquals("newmsg_request", event().getString("sdkEvent"));
        JSONObject unread = next();
        assertEquals("unread 0 2", unread.getString("type") + " " + unread.getInt("code") + " "
                + unread.getJSONObject("data").getInt("count"));

        init("{\"apiUrl\":\"http://127.0.0.1:1\"}");
        send(message);
        next();
        JSONObject failed = next();
        assertEquals(-1, failed.getInt("code"));
        assertTrue(failed.isNull("data"));
    }

    @Test
    public void backClosesAnAddedPageThenEveryWindow() throws Exception {
        init("{\"faqUrl\":\"http://faq.test/faq\"}");
        send(OPEN_FAQ);
        send(OPEN_FAQ);
        KGHelpCenter.Instance().addFaqView("http://faq.test/page");
        assertEquals(2, windows().getChildCount());
        callbacks.clear();

        pressBack();
        assertEquals(1, windows().getChildCount());
        JSONObject close = event();
        assertEquals("window 0 close", "window " + close.getInt("window") + " " + close.getString("action"));
        assertTrue(callbacks.isEmpty());

        pressBack();
        assertEquals(0, windows().getChildCount());
        assertEquals("closeView", event().getString("sdkEvent"));
    }

    @Test
    public void fileUploadReport() throws Exception {
        init("{}");
        KGHelpCenter.Instance().BiFileUploadReport(1, 3);
        JSONObject upload = event();
        assertEquals("upload_file turnback 3 ", upload.getString("sdkEvent") + " " + upload.getString("action")
                + " " + upload.getInt("result") + " " + upload.getString("origin"));
    }
}
