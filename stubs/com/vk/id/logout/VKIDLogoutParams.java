// Stand-in for the VK ID SDK (sign-in service): only what VkIdPlugin calls.
package com.vk.id.logout;

public final class VKIDLogoutParams {
    private VKIDLogoutParams() {}

    public static final class Builder {
        public VKIDLogoutParams build() {
            return new VKIDLogoutParams();
        }
    }
}
