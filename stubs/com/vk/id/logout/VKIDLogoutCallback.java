// Stand-in for the VK ID SDK (sign-in service): only what VkIdPlugin calls.
package com.vk.id.logout;

public interface VKIDLogoutCallback {
    void onSuccess();

    void onFail(VKIDLogoutFail fail);
}
