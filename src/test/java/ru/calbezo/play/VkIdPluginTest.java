/*
 * Tests the VkId plugin against the VKID class in com.vk.id. Its authorize answers at once with a
 * random code and the one device id that its single static instance keeps, so a second sign-in
 * keeps the device id but gets a new code.
 */
package ru.calbezo.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.getcapacitor.JSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VkIdPluginTest {

    private final WebLayer web = WebLayer.start();

    private WebLayer.Answer authorize(JSObject data) {
        return web.ask("VkId", "authorize", data);
    }

    @Test
    public void authorizeGivesAFreshCodeForOneDevice() {
        JSObject first = authorize(new JSObject().put("codeChallenge", "ch1").put("state", "s1")).data();
        // No state is passed here, and the call still resolves.
        JSObject second = authorize(new JSObject().put("codeChallenge", "ch2")).data();
        assertFalse(first.getString("code").isEmpty());
        assertFalse(first.getString("deviceId").isEmpty());
        assertNotEquals(first.getString("code"), second.getString("code"));
        assertEquals(first.getString("deviceId"), second.getString("deviceId"));
    }

    @Test
    public void authorizeWithoutCodeChallengeFails() {
        // With no codeChallenge the call is rejected, and the error code "FAILED" is read from the
        // rejection data.
        WebLayer.Answer answer = authorize(new JSObject().put("state", "s1"));
        assertFalse(answer.resolved());
        assertEquals("FAILED", answer.data().getString("code"));
    }

    @Test
    public void logoutResolves() {
        assertTrue(web.ask("VkId", "logout", new JSObject()).resolved());
    }
}
