/*
 * Exposes the private SharedPreferences file "mb_session" to JavaScript as the SessionStore
 * plugin. get reads a fixed set of keys, set writes any one key as a string, and clear wipes the
 * file. The Yandex plugin writes yaPendingToken and yaPendingAt into this same file, and get
 * returns them.
 */
package ru.calbezo.play;

import android.content.Context;
import android.content.SharedPreferences;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "SessionStore")
public class SessionStorePlugin extends Plugin {

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("mb_session", Context.MODE_PRIVATE);
    }

    @PluginMethod
    public void get(PluginCall call) {
        SharedPreferences p = prefs();
        JSObject ret = new JSObject();
        // Missing keys come back as empty strings, not null, so callers test for "" rather than
        // absence.
        ret.put("token", p.getString("token", ""));
        ret.put("secret", p.getString("secret", ""));
        ret.put("deviceId", p.getString("deviceId", ""));
        ret.put("bootId", p.getString("bootId", ""));
        ret.put("yaPendingToken", p.getString("yaPendingToken", ""));
        // yaPendingAt is stored as a long, so it is read with getLong and sent as a string; when
        // absent it reads as "0".
        ret.put("yaPendingAt", String.valueOf(p.getLong("yaPendingAt", 0L)));
        call.resolve(ret);
    }

    @PluginMethod
    public void set(PluginCall call) {
        String key = call.getString("key");
        String value = call.getString("value");
        if (key == null) {
            call.reject("key required");
            return;
        }
        // A null value is stored as "". apply updates the in-memory preferences at once and writes
        // to disk later, so a following get already sees the value.
        prefs().edit().putString(key, value == null ? "" : value).apply();
        call.resolve();
    }

    @PluginMethod
    public void clear(PluginCall call) {
        // Removes every key in the file, including the Yandex pending token.
        prefs().edit().clear().apply();
        call.resolve();
    }
}
