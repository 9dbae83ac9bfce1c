// Stand-in for the Yandex auth SDK (sign-in service): only what YandexIdPlugin calls.
package com.yandex.authsdk;

public final class YandexAuthLoginOptions {}
