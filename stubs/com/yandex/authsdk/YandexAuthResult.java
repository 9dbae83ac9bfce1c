// Stand-in for the Yandex auth SDK (sign-in service): only what YandexIdPlugin calls.
package com.yandex.authsdk;

public abstract class YandexAuthResult {
    private YandexAuthResult() {}

    public static final class Success extends YandexAuthResult {
        private final YandexAuthToken token;

        Success(YandexAuthToken token) {
            this.token = token;
        }

        public YandexAuthToken getToken() {
            return token;
        }
    }

    public static final class Failure extends YandexAuthResult {}

    public static final class Cancelled extends YandexAuthResult {}
}
