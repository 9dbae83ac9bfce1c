// Stand-in for the Yandex auth SDK (sign-in service): only what YandexIdPlugin calls.
package com.yandex.authsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public final class YandexAuthSdk {
    /** The action of the sign-in screen that the contract launches. */
    public static final String ACTION_LOGIN = "com.yandex.authsdk.LOGIN";
    /** The extra in which the sign-in screen hands back the token. */
    public static final String EXTRA_TOKEN = "com.yandex.authsdk.EXTRA_TOKEN";

    private YandexAuthSdk() {}

    public static YandexAuthSdk create(YandexAuthOptions options) {
        return new YandexAuthSdk();
    }

    public ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult> getContract() {
        return new ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult>() {
            @Override
            public Intent createIntent(Context context, YandexAuthLoginOptions input) {
                return new Intent(ACTION_LOGIN);
            }

            @Override
            public YandexAuthResult parseResult(int resultCode, Intent intent) {
                if (resultCode != Activity.RESULT_OK) return new YandexAuthResult.Cancelled();
                String token = intent == null ? null : intent.getStringExtra(EXTRA_TOKEN);
                if (token == null) return new YandexAuthResult.Failure();
                return new YandexAuthResult.Success(new YandexAuthToken(token));
            }
        };
    }
}
