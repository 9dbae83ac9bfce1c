// Stand-in for the VK ID SDK (sign-in service): only what VkIdPlugin calls.
package com.vk.id.logout;

public class VKIDLogoutFail {
    private final String description;

    public VKIDLogoutFail(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
