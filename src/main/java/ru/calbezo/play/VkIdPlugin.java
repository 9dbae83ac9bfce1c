/*
 * Connects VK ID authorization and logout to JavaScript as the VkId plugin. authorize takes a PKCE
 * codeChallenge and an optional state from JS, starts VK ID on the current activity, and resolves
 * with an authorization code and deviceId, not a token. Both methods first initialise the SDK
 * lazily through a static flag, then require an attached activity. Results arrive asynchronously
 * through SDK callbacks, which settle the pending PluginCall.
 */
package ru.calbezo.play;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.vk.id.AccessToken;
import com.vk.id.VKID;
import com.vk.id.VKIDAuthFail;
import com.vk.id.auth.AuthCodeData;
import com.vk.id.auth.VKIDAuthCallback;
import com.vk.id.auth.VKIDAuthParams;
import com.vk.id.logout.VKIDLogoutCallback;
import com.vk.id.logout.VKIDLogoutFail;
import com.vk.id.logout.VKIDLogoutParams;

import java.util.concurrent.atomic.AtomicBoolean;

@CapacitorPlugin(name = "VkId")
public class VkIdPlugin extends Plugin {

    /**
     * Static, so one initialisation is shared by every plugin instance in the process. It is set
     * only after init returns normally, so a failed init is tried again on the next call.
     */
    private static boolean vkInitialized = false;

    private void ensureVkInitialized() throws Exception {
        if (vkInitialized) return;
        VKID.Companion.init(getContext().getApplicationContext());
        vkInitialized = true;
    }

    @PluginMethod
    public void authorize(PluginCall call) {
        try {
            ensureVkInitialized();
        } catch (Throwable e) {
            // Callers catch Throwable, so errors thrown by SDK init, not just exceptions, become a
            // FAILED rejection.
            call.reject("VK init failed: " + e.getMessage(), "FAILED");
            return;
        }

        String state = call.getString("state");
        String codeChallenge = call.getString("codeChallenge");
        // A missing or empty challenge is rejected before any UI is shown.
        if (codeChallenge == null || codeChallenge.isEmpty()) {
            call.reject("codeChallenge required", "FAILED");
            return;
        }

        AppCompatActivity activity = getActivity();
        // instanceof is false for null, so this also rejects when no activity is attached.
        if (!(activity instanceof LifecycleOwner)) {
            call.reject("activity is not LifecycleOwner", "FAILED");
            return;
        }

        VKIDAuthParams.Builder builder = new VKIDAuthParams.Builder();
        // Without a state from JS the builder keeps its own default.
        if (state != null) {
            builder.setState(state);
        }
        builder.setCodeChallenge(codeChallenge);

        // Guards each callback so the call is settled exactly once; whichever callback fires first
        // wins and later ones return without touching the call.
        final AtomicBoolean answered = new AtomicBoolean(false);

        VKIDAuthCallback callback = new VKIDAuthCallback() {
            @Override
            public void onAuth(@NonNull AccessToken accessToken) {
                // Ожидается код авторизации, а не access token — считаем это ошибкой.
                if (!answered.compareAndSet(false, true)) return;
                call.reject("unexpected access token (code expected)", "FAILED");
            }

            @Override
            public void onAuthCode(@NonNull AuthCodeData data, boolean isPkce) {
                if (!answered.compareAndSet(false, true)) return;
                JSObject ret = new JSObject();
                // The code is returned together with the SDK's deviceId, which the code exchange
                // needs alongside the verifier that JS holds.
                ret.put("code", data.getCode());
                ret.put("deviceId", data.getDeviceId());
                call.resolve(ret);
            }

            @Override
            public void onFail(@NonNull VKIDAuthFail fail) {
                if (!answered.compareAndSet(false, true)) return;
                String description = fail.getDescription();
                // A user-dismissed login maps to code CANCELED, letting JS tell it apart from real
                // errors; every other failure kind maps to FAILED.
                boolean canceled = fail instanceof VKIDAuthFail.Canceled;
                call.reject(description, canceled ? "CANCELED" : "FAILED");
            }
        };

        // Returns at once; the call stays open until one of the callbacks above settles it.
        VKID.Companion.getInstance().authorize(
            activity,
            callback,
            builder.build()
        );
    }

    @PluginMethod
    public void logout(PluginCall call) {
        try {
            ensureVkInitialized();
        } catch (Throwable e) {
            call.reject("VK init failed: " + e.getMessage(), "FAILED");
            return;
        }

        AppCompatActivity activity = getActivity();
        if (!(activity instanceof LifecycleOwner)) {
            call.reject("activity is not LifecycleOwner", "FAILED");
            return;
        }

        // On success the call resolves with no data, and every logout failure is reported with
        // code FAILED and the SDK's description.
        VKIDLogoutCallback callback = new VKIDLogoutCallback() {
            @Override
            public void onSuccess() {
                call.resolve();
            }

            @Override
            public void onFail(@NonNull VKIDLogoutFail fail) {
                call.reject(fail.getDescription(), "FAILED");
            }
        };

        // Uses default logout parameters. The argument order differs from authorize: here the
        // callback comes first.
        VKID.Companion.getInstance().logout(
            callback,
            activity,
            new VKIDLogoutParams.Builder().build()
        );
    }
}
