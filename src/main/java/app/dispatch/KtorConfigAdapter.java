/*
 * A one-argument function that forwards the captured properties and encryption manager, plus its
 * argument, to one of two logging-setup lambdas chosen by kind. Kind 0 expects an HttpClientConfig
 * argument, and any other kind expects an ApiHttpLoggingConfig.
 */
package app.dispatch;

import com.yy.myuko.api.KtorApiAutoConfigurationKt;
import com.yy.myuko.api.logging.ApiHttpLoggingConfig;
import com.yy.myuko.api.secure.ApiProperties;
import com.yy.myuko.api.secure.encryption.EncryptionSDKManager;

import io.ktor.client.HttpClientConfig;

import kotlin.jvm.functions.Function1;

public final class KtorConfigAdapter implements Function1 {
    public final int kind;
    public final EncryptionSDKManager manager;
    public final ApiProperties properties;

    public KtorConfigAdapter(ApiProperties properties, EncryptionSDKManager manager, int kind) {
        this.kind = kind;
        this.properties = properties;
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                return KtorApiAutoConfigurationKt.installApiHttpLogging$lambda$0(this.properties, this.manager, (HttpClientConfig) p1);
            default:
                // Passing an HttpClientConfig to a nonzero kind fails with ClassCastException at
                // this cast.
                return KtorApiAutoConfigurationKt.installApiHttpLogging$lambda$2(this.properties, this.manager, (ApiHttpLoggingConfig) p1);
        }
    }
}
