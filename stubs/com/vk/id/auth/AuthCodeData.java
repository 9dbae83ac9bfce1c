// Stand-in for the VK ID SDK (sign-in service): only what VkIdPlugin calls.
package com.vk.id.auth;

public final class AuthCodeData {
    private final String code;
    private final String deviceId;

    public AuthCodeData(String code, String deviceId) {
        this.code = code;
        this.deviceId = deviceId;
    }

    public String getCode() {
        return code;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
