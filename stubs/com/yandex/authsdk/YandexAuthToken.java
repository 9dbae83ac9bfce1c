// Stand-in for the Yandex auth SDK (sign-in service): only what YandexIdPlugin calls.
package com.yandex.authsdk;

public final class YandexAuthToken {
    private final String value;

    YandexAuthToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
