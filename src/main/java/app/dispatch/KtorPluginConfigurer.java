/*
 * Binds ApiProperties and a Koin Scope into a one-argument configuration function for a Ktor HTTP
 * client or one of its plugins. On invoke, the argument is cast to the config type of the selected
 * case: HttpClientConfig for cases 0 to 3, or a plugin-specific config for the rest. It is then
 * passed, together with the properties and scope, to a KtorApiAutoConfigurationKt function. The
 * function returns whatever that target returns and keeps no state beyond its three final fields.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;

public final class KtorPluginConfigurer implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        // Cases 0 to 3 all expect an HttpClientConfig and differ only in the target they call.
        // Cases 4 to 6 and the default each expect their own plugin config, so invoking one with
        // another config type throws ClassCastException.
        switch (caseId) {
            case 0:
                org.koin.core.scope.Scope scope = (org.koin.core.scope.Scope) target1;
                io.ktor.client.HttpClientConfig httpClientConfig = (io.ktor.client.HttpClientConfig) p1;
                // In every branch the properties go first, the scope second and the config
                // argument last.
                return com.yy.myuko.api.KtorApiAutoConfigurationKt.setUpHttpClient(target2, scope, httpClientConfig);
            case 1:
                org.koin.core.scope.Scope applyScope = (org.koin.core.scope.Scope) target1;
                io.ktor.client.HttpClientConfig applyConfig = (io.ktor.client.HttpClientConfig) p1;
                return com.yy.myuko.api.KtorApiAutoConfigurationKt.applyHttpClientConfig(target2, applyScope, applyConfig);
            case 2:
                org.koin.core.scope.Scope initScope = (org.koin.core.scope.Scope) target1;
                io.ktor.client.HttpClientConfig initConfig = (io.ktor.client.HttpClientConfig) p1;
                return com.yy.myuko.api.KtorApiAutoConfigurationKt.initHttpClient(target2, initScope, initConfig);
            case 3:
                org.koin.core.scope.Scope prepareScope = (org.koin.core.scope.Scope) target1;
                io.ktor.client.HttpClientConfig prepareConfig = (io.ktor.client.HttpClientConfig) p1;
                return com.yy.myuko.api.KtorApiAutoConfigurationKt.prepareHttpClient(target2, prepareScope, prepareConfig);
            case 4:
                org.koin.core.scope.Scope keyVersionScope = (org.koin.core.scope.Scope) target1;
                com.yy.myuko.api.heartbeat.ApiKeyVersionInterceptorPluginConfig apiKeyVersionInterceptorPluginConfig = (com.yy.myuko.api.heartbeat.ApiKeyVersionInterceptorPluginConfig) p1;
                return com.yy.myuko.api.KtorApiAutoConfigurationKt.configureApiKeyVersionInterceptor(target2, keyVersionScope, apiKeyVersionInterceptorPluginConfig);
            case 5:
                org.koin.core.scope.Scope fingerprintScope = (org.koin.core.scope.Scope) target1;
                com.yy.myuko.api.secure.fingerprint.ApiDeviceFingerprintPluginConfig apiDeviceFingerprintPluginConfig = (com.yy.myuko.api.secure.fingerprint.ApiDeviceFingerprintPluginConfig) p1;
                return com.yy.myuko.api.KtorApiAutoConfigurationKt.configureDeviceFingerprint(target2, fingerprintScope, apiDeviceFingerprintPluginConfig);
            case 6:
                org.koin.core.scope.Scope securityScope = (org.koin.core.scope.Scope) target1;
                com.yy.myuko.api.secure.ApiSecurityConfig apiSecurityConfig = (com.yy.myuko.api.secure.ApiSecurityConfig) p1;
                return com.yy.myuko.api.KtorApiAutoConfigurationKt.configureApiSecurity(target2, securityScope, apiSecurityConfig);
            // Covers caseId 7 and any unlisted id, routing to configureEncryptedTransport with an
            // ApiEncryptedTransportPluginConfig argument.
            default:
                org.koin.core.scope.Scope transportScope = (org.koin.core.scope.Scope) target1;
                com.yy.myuko.api.secure.encryption.ApiEncryptedTransportPluginConfig apiEncryptedTransportPluginConfig = (com.yy.myuko.api.secure.encryption.ApiEncryptedTransportPluginConfig) p1;
                return com.yy.myuko.api.KtorApiAutoConfigurationKt.configureEncryptedTransport(target2, transportScope, apiEncryptedTransportPluginConfig);
        }
    }

    public final int caseId;
    public final org.koin.core.scope.Scope target1;
    public final com.yy.myuko.api.secure.ApiProperties target2;

    /**
     * caseId is not range-checked. The scope and properties are stored as given and reused by
     * every invocation.
     */
    public KtorPluginConfigurer(com.yy.myuko.api.secure.ApiProperties properties, org.koin.core.scope.Scope scope, int caseId) {
        this.caseId = caseId;
        this.target1 = scope;
        this.target2 = properties;
    }
}
