/*
 * Starts MainActivity through WebLayer and checks that the four plugins registered in onCreate are
 * on the bridge and that the WebView loaded the bridge's local URL.
 */
package ru.calbezo.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.getcapacitor.Bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startRegistersThePluginsAndOpensThePage() throws Exception {
        Bridge bridge = WebLayer.start().activity.getBridge();
        for (String plugin : new String[] {"SessionStore", "VkId", "YandexId", "AppSocket"}) {
            assertNotNull(plugin, bridge.getPlugin(plugin));
        }
        assertEquals(bridge.getLocalUrl(), shadowOf(bridge.getWebView()).getLastLoadedUrl());
        // Opening the asset throws if public/index.html is not packaged, which fails the test.
        bridge.getActivity().getAssets().open("public/index.html").close();
    }
}
