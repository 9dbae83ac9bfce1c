// Stand-in for the VK ID SDK (sign-in service): only what VkIdPlugin calls.
package com.vk.id.auth;

import com.vk.id.AccessToken;
import com.vk.id.VKIDAuthFail;

public interface VKIDAuthCallback {
    void onAuth(AccessToken accessToken);

    void onAuthCode(AuthCodeData data, boolean isPkce);

    void onFail(VKIDAuthFail fail);
}
