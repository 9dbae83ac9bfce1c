/*
 * Tests the SessionStore plugin through WebLayer: set stores one key and value, get returns every
 * stored field, clear empties them, and set without a key is rejected.
 */
package ru.calbezo.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.getcapacitor.JSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionStorePluginTest {

    private final WebLayer web = WebLayer.start();

    private JSObject get() {
        return web.ask("SessionStore", "get", new JSObject()).data();
    }

    @Test
    public void setGetAndClear() {
        assertTrue(web.ask("SessionStore", "set", new JSObject().put("key", "token").put("value", "t1")).resolved());
        assertTrue(web.ask("SessionStore", "set", new JSObject().put("key", "deviceId").put("value", "d1")).resolved());
        JSObject stored = get();
        assertEquals("t1", stored.getString("token"));
        assertEquals("d1", stored.getString("deviceId"));
        // Fields that were never set still come back, as empty strings, and yaPendingAt as "0".
        assertEquals("", stored.getString("secret"));
        assertEquals("", stored.getString("yaPendingToken"));
        assertEquals("0", stored.getString("yaPendingAt"));

        // After clear, token and deviceId read as empty, the same as fields that were never set.
        assertTrue(web.ask("SessionStore", "clear", new JSObject()).resolved());
        JSObject cleared = get();
        assertEquals("", cleared.getString("token"));
        assertEquals("", cleared.getString("deviceId"));
    }

    @Test
    public void setWithoutKeyRejects() {
        WebLayer.Answer answer = web.ask("SessionStore", "set", new JSObject().put("value", "v"));
        assertFalse(answer.resolved());
        // The rejection message is read from the error data that WebLayer queues for a rejected
        // call.
        assertEquals("key required", answer.data().getString("message"));
    }
}
