/*
 * Runs Yandex ID login through the activity-result API and returns the OAuth token to JavaScript
 * as the YandexId plugin. load creates the SDK and registers one launcher. authorize parks its
 * call in pending and launches, and the result callback takes and clears pending, then resolves or
 * rejects it. A successful token is also saved to the "mb_session" preferences read by
 * SessionStore.get. If setup throws, both fields stay null and authorize rejects with "sdk
 * unavailable". logout only resolves.
 */
package ru.calbezo.play;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.yandex.authsdk.YandexAuthLoginOptions;
import com.yandex.authsdk.YandexAuthOptions;
import com.yandex.authsdk.YandexAuthResult;
import com.yandex.authsdk.YandexAuthSdk;

@CapacitorPlugin(name = "YandexId")
public class YandexIdPlugin extends Plugin {

    private YandexAuthSdk sdk = null;
    private ActivityResultLauncher<YandexAuthLoginOptions> launcher = null;
    /**
     * Holds at most one call waiting for a login result; set by authorize and cleared by the
     * result callback.
     */
    private PluginCall pending = null;

    @Override
    public void load() {
        try {
            sdk = YandexAuthSdk.create(new YandexAuthOptions(getContext()));
            // Activity-result registration must happen before the activity is started; if it
            // throws, the catch below leaves the plugin unavailable.
            launcher = getActivity().registerForActivityResult(sdk.getContract(), result -> {
                // Read and clear before handling, so a result that arrives with no waiting call is
                // simply dropped.
                PluginCall c = pending;
                pending = null;
                if (c == null) return;
                if (result instanceof YandexAuthResult.Success) {
                    try {
                        String token = ((YandexAuthResult.Success) result).getToken().getValue();
                        try {
                            // The token and its millisecond timestamp are saved before resolving.
                            // JS can then read them from SessionStore.get() even if this resolve
                            // never reaches it. Write errors are ignored
                            // so they cannot block the resolve.
                            getContext().getSharedPreferences("mb_session", Context.MODE_PRIVATE).edit().putString("yaPendingToken", token).putLong("yaPendingAt", System.currentTimeMillis()).apply();
                        } catch (Exception pe) { }
                        // Each outcome sends its own label to MainActivity.tel before settling the
                        // call.
                        MainActivity.tel("ya-auth-ok");
                        JSObject ret = new JSObject();
                        ret.put("token", token);
                        c.resolve(ret);
                    } catch (Exception e) {
                        MainActivity.tel("ya-auth-token-read-fail");
                        // Reached when reading the token value throws, because preference-write
                        // errors are already swallowed inside.
                        c.reject("token read failed");
                    }
                } else if (result instanceof YandexAuthResult.Failure) {
                    MainActivity.tel("ya-auth-fail");
                    c.reject("yandex auth failed");
                } else {
                    MainActivity.tel("ya-auth-cancel");
                    c.reject("cancelled");
                }
            });
        } catch (Throwable t) {
            // Reset both fields, so an sdk created before a failed registration is not kept.
            sdk = null;
            launcher = null;
        }
    }

    @PluginMethod
    public void authorize(PluginCall call) {
        if (launcher == null) { call.reject("sdk unavailable"); return; }
        // A call still waiting from an earlier launch is rejected rather than left to hang.
        if (pending != null) pending.reject("cancelled");
        pending = call;
        try {
            // The launch is posted to the UI thread. If posting throws, pending is cleared so a
            // later result cannot settle this call, which has already been rejected.
            getActivity().runOnUiThread(() -> launcher.launch(new YandexAuthLoginOptions()));
        } catch (Exception e) {
            pending = null;
            call.reject("launch failed");
        }
    }

    @PluginMethod
    public void logout(PluginCall call) {
        // Resolves at once without calling the SDK; any yaPendingToken saved earlier stays in the
        // preferences.
        call.resolve();
    }
}
