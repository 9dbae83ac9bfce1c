package ru.calbezo.play;

import android.os.Bundle;
import android.util.Log;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Plugins are registered before super.onCreate, so the bridge that onStart builds has them.
        registerPlugin(SessionStorePlugin.class);
        registerPlugin(VkIdPlugin.class);
        registerPlugin(YandexIdPlugin.class);
        registerPlugin(AppSocketPlugin.class);
        super.onCreate(savedInstanceState);
    }

    /**
     * Writes one line of the app's trace to the Android log.
     */
    static void tel(String line) {
        Log.i("tel", line);
    }
}
