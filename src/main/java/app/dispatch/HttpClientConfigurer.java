/*
 * Binds ApiProperties, a Koin Scope and the EncryptionSDKManager into a one-argument Ktor
 * configuration lambda. Kind 0 expects the HttpClientConfig being built and hands it to
 * installApiSignRetry. Any other kind expects an ApiSignRetryPluginConfig and hands it to
 * configureApiSignRetry. Both paths receive the same three stored dependencies, followed by the
 * argument.
 */
package app.dispatch;

import com.yy.myuko.api.KtorApiAutoConfigurationKt;
import com.yy.myuko.api.secure.ApiProperties;
import com.yy.myuko.api.secure.encryption.EncryptionSDKManager;
import com.yy.myuko.api.secure.sign.ApiSignRetryPluginConfig;

import io.ktor.client.HttpClientConfig;

import kotlin.jvm.functions.Function1;

import org.koin.core.scope.Scope;

public final class HttpClientConfigurer implements Function1 {
    public final EncryptionSDKManager encryptionManager;
    public final int kind;
    public final ApiProperties properties;
    public final Scope scope;

    public HttpClientConfigurer(ApiProperties properties, Scope scope, EncryptionSDKManager encryptionManager, int kind) {
        this.kind = kind;
        this.properties = properties;
        this.scope = scope;
        this.encryptionManager = encryptionManager;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return KtorApiAutoConfigurationKt.installApiSignRetry(this.properties, this.scope, this.encryptionManager, (HttpClientConfig) obj);
            default:
                return KtorApiAutoConfigurationKt.configureApiSignRetry(this.properties, this.scope, this.encryptionManager, (ApiSignRetryPluginConfig) obj);
        }
    }
}
