// Stand-in for the VK ID SDK (sign-in service): only what VkIdPlugin calls.
package com.vk.id.auth;

public final class VKIDAuthParams {
    private VKIDAuthParams() {}

    /** The stand-in signs in whatever the state and code challenge are. */
    public static final class Builder {
        public Builder setState(String state) {
            return this;
        }

        public Builder setCodeChallenge(String codeChallenge) {
            return this;
        }

        public VKIDAuthParams build() {
            return new VKIDAuthParams();
        }
    }
}
