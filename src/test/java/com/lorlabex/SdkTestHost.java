package com.lorlabex;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorlabex.tools.KGTools;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.ApiStub;

/** Plays the game in the tests: an activity handed to KGTools, and a queue of the callbacks. */
public abstract class SdkTestHost {

    protected final BlockingQueue<JSONObject> callbacks = new LinkedBlockingQueue<>();
    protected Activity activity;
    protected String api;

    /** Makes the game's activity and a new singleton of the class, as at the game's start. */
    protected void start(Class<?> singleton) throws Exception {
        api = ApiStub.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        KGTools.init(activity);
        java.lang.reflect.Field instance = singleton.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected JSONObject next() throws InterruptedException {
        JSONObject json = callbacks.poll(10, TimeUnit.SECONDS);
        assertNotNull("no callback", json);
        return json;
    }

    /** The windows on the activity's content, which holds nothing else here. */
    protected ViewGroup windows() {
        return activity.findViewById(android.R.id.content);
    }

    /** Gives the back key to the newest window, which has the focus on a device (not in Robolectric). */
    protected void pressBack() {
        View top = windows().getChildAt(windows().getChildCount() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
