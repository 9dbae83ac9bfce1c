// Stand-in for the VK ID SDK (sign-in service): only what VkIdPlugin calls.
package com.vk.id;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.vk.id.auth.AuthCodeData;
import com.vk.id.auth.VKIDAuthCallback;
import com.vk.id.auth.VKIDAuthParams;
import com.vk.id.logout.VKIDLogoutCallback;
import com.vk.id.logout.VKIDLogoutParams;

import java.util.UUID;

/**
 * Answers as the service does once a user has signed in: every authorize gives a fresh code for
 * the one device id that this instance keeps.
 */
public final class VKID {
    private static VKID instance;
    private final String deviceId = UUID.randomUUID().toString();

    private VKID() {}

    public static final class Companion {
        private Companion() {}

        public static synchronized void init(Context context) {
            if (instance == null) instance = new VKID();
        }

        public static synchronized VKID getInstance() {
            if (instance == null) throw new IllegalStateException("VKID.init was not called");
            return instance;
        }
    }

    public void authorize(LifecycleOwner owner, VKIDAuthCallback callback, VKIDAuthParams params) {
        callback.onAuthCode(new AuthCodeData(UUID.randomUUID().toString(), deviceId), true);
    }

    public void logout(VKIDLogoutCallback callback, LifecycleOwner owner, VKIDLogoutParams params) {
        callback.onSuccess();
    }
}
