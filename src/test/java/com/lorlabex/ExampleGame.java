package com.lorlabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorlabex.sdk.help_center.KGHelpCenter;
import com.lorlabex.sdk_community.KGCommunity;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.KGWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.ApiStub;

/**
 * A game that embeds the SDK, against the API stand-in. Run it with `mvn -q test -Dtest=ExampleGame`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        String api = ApiStub.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KGTools.init(activity);
        CountDownLatch answers = new CountDownLatch(2);

        KGHelpCenter.Instance().initWithConfig("{\"faqUrl\":\"http://faq.example/faq\","
                + "\"ticketsUrl\":\"http://faq.example/tickets\",\"apiUrl\":\"" + api + "\"}", json -> {
            System.out.println("help center callback: " + json);
            if ("unread".equals(json.optString("type"))) {
                answers.countDown();
            }
        });
        KGCommunity.Instance().initWithConfig("{\"baseUrlV2\":\"" + api + "\",\"isRequestEntranceData\":true,"
                + "\"h5Url\":\"http://community.example/h5\",\"transLang\":\"en\",\"orientation\":1}", json -> {
            System.out.println("community callback: " + json);
            answers.countDown();
        });

        String player = "\"uid\":\"1001\",\"name\":\"Ann Lee\"";
        KGHelpCenter.Instance().sendMessageToSdk("{\"method\":\"openFAQ\",\"parameters\":{" + player
                + ",\"biTrackKey\":\"menu\"}}");
        KGHelpCenter.Instance().sendMessageToSdk("{\"method\":\"openTickets\",\"parameters\":{" + player
                + ",\"scene\":1,\"pay_amount\":5}}");
        KGHelpCenter.Instance().sendMessageToSdk("{\"method\":\"requestUnreadMessage\",\"parameters\":{" + player
                + ",\"scene\":1}}");
        KGCommunity.Instance().sendMessageToSdk("{\"method\":\"openCommunity\",\"parameters\":{"
                + "\"articleId\":\"42\",\"name\":\"Ann Lee\",\"vipLV\":\"3\"}}");
        answers.await(10, TimeUnit.SECONDS);

        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            KGWebView window = (KGWebView) content.getChildAt(i);
            System.out.println(window.getClass().getSimpleName() + " loaded: " + shadowOf(window).getLastLoadedUrl());
        }
    }
}
