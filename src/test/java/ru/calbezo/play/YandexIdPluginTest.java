/*
 * Tests the YandexId plugin by answering the sign-in screen that it launches. authorize starts an
 * activity for result with YandexAuthSdk.ACTION_LOGIN. The test hands back a result code and
 * intent, and the contract's parseResult turns them into success, failure or cancel. On success,
 * the token must also be left pending in SessionStore.
 */
package ru.calbezo.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.getcapacitor.JSObject;
import com.yandex.authsdk.YandexAuthSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class YandexIdPluginTest {

    private final WebLayer web = WebLayer.start();

    /** Calls authorize and answers the sign-in screen that it launches. */
    private WebLayer.Answer authorize(int resultCode, Intent result) {
        // The test uses call, not ask, because the answer comes only after the launched screen
        // returns a result.
        String id = web.call("YandexId", "authorize", new JSObject());
        ShadowActivity activity = shadowOf(web.activity);
        // Runs the main looper for up to 5 s until the activity has started the sign-in screen.
        Intent launched = WebLayer.waitFor(activity::getNextStartedActivityForResult, 5000).intent;
        assertEquals(YandexAuthSdk.ACTION_LOGIN, launched.getAction());
        // Delivers the result to the activity, which passes it through the contract's parseResult.
        activity.receiveResult(launched, resultCode, result);
        return web.next(id);
    }

    @Test
    public void signInResolvesTheTokenAndKeepsItPending() {
        WebLayer.Answer answer = authorize(Activity.RESULT_OK, new Intent().putExtra(YandexAuthSdk.EXTRA_TOKEN, "ya-token"));
        assertEquals("ya-token", answer.data().getString("token"));
        JSObject stored = web.ask("SessionStore", "get", new JSObject()).data();
        assertEquals("ya-token", stored.getString("yaPendingToken"));
        // yaPendingAt has changed from "0", the value it has when unset.
        assertNotEquals("0", stored.getString("yaPendingAt"));
    }

    @Test
    public void failureAndCancelReject() {
        // RESULT_OK without a token extra makes parseResult return Failure; a result code other
        // than RESULT_OK gives Cancelled even with a null intent.
        WebLayer.Answer failed = authorize(Activity.RESULT_OK, new Intent());
        assertFalse(failed.resolved());
        assertEquals("yandex auth failed", failed.data().getString("message"));
        WebLayer.Answer cancelled = authorize(Activity.RESULT_CANCELED, null);
        assertFalse(cancelled.resolved());
        assertEquals("cancelled", cancelled.data().getString("message"));
    }

    @Test
    public void logoutResolves() {
        assertTrue(web.ask("YandexId", "logout", new JSObject()).resolved());
    }
}
