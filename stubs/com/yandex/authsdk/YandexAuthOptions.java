// Stand-in for the Yandex auth SDK (sign-in service): only what YandexIdPlugin calls.
package com.yandex.authsdk;

import android.content.Context;

public final class YandexAuthOptions {
    public YandexAuthOptions(Context context) {}
}
