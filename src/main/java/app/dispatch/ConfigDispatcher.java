/*
 * Routes a single Function1 argument to one of many configuration or setup functions, selected by
 * an integer kind fixed at construction. Kinds 0 to 2 call the AppViewModelKt functions for the
 * HTTP client, its timeout and its retry policy. Kinds 3 to 27 call ApplicationRunnerKt functions,
 * most of which take a property or config scope. A kind not matched by any case goes to the aspect
 * ratio handler. No state is kept besides kind, so one instance can be reused for every call of
 * the same kind.
 */
package app.dispatch;

import com.yy.myuko.api.secure.ApiAppConfigPropertiesScope;
import com.yy.myuko.api.secure.ApiBootstrapPropertiesScope;
import com.yy.myuko.api.secure.ApiDeviceFingerprintPropertiesScope;
import com.yy.myuko.api.secure.ApiEncryptedTransportPropertiesScope;
import com.yy.myuko.api.secure.ApiEncryptionSdkPropertiesScope;
import com.yy.myuko.api.secure.ApiHeartbeatPropertiesScope;
import com.yy.myuko.api.secure.ApiPropertiesScope;
import com.yy.myuko.api.secure.ApiRenegotiatePropertiesScope;
import com.yy.myuko.api.secure.ApiSecurityPropertiesScope;
import com.yy.myuko.api.secure.ApiSignRetryPropertiesScope;
import com.yy.myuko.application.ApplicationRunnerKt;
import com.yy.myuko.component.kermit.KermitPropertiesScope;
import com.yy.myuko.component.koin.AppPropertiesScope;
import com.yy.myuko.component.koin.KoinProperties;
import com.yy.myuko.component.koin.LoggerScope;
import com.yy.myuko.component.ktor.ClientScope;
import com.yy.myuko.component.ktor.ContentNegotiationConfigScope;
import com.yy.myuko.component.ktor.JsonConfigScope;
import com.yy.myuko.component.ktor.KtorPropertiesScope;
import com.yy.myuko.component.ktor.addressing.AddressingPropertiesScope;
import com.yy.myuko.component.multiplatformsettings.DeskTopScope;
import com.yy.myuko.component.multiplatformsettings.MultiplatformSettingsPropertiesScope;
import com.yy.myuko.component.sentry.SentryPropertiesScope;
import com.yy.myuko.shared.presentation.app.AppViewModelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.AspectRatioPanelKt;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.plugins.HttpRequestRetryConfig;
import io.ktor.client.plugins.HttpTimeoutConfig;
import io.ktor.http.cio.internals.AsciiCharTree;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import org.tallator.mediamp.features.AspectRatioMode;

public final class ConfigDispatcher implements Function1 {
    /**
     * Set once per instance and never changed by invoke, so the same object always routes to the
     * same function.
     */
    public final int kind;

    public ConfigDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AppViewModelKt.configureHttpClient((HttpClientConfig) obj);
            case 1:
                return AppViewModelKt.configureHttpTimeout((HttpTimeoutConfig) obj);
            case 2:
                return AppViewModelKt.configureHttpRequestRetry((HttpRequestRetryConfig) obj);
            case 3:
                // From here through kind 27 each branch casts obj to its own scope or config type,
                // so each caller must hand in the object that matches the kind it was built with.
                return ApplicationRunnerKt.configureApiProperties((ApiPropertiesScope) obj);
            case 4:
                // Kind 4 is the only branch that receives a CoroutineScope rather than a
                // configuration object.
                return ApplicationRunnerKt.launchInScope((CoroutineScope) obj);
            case 5:
                return ApplicationRunnerKt.configureApiSecurity((ApiSecurityPropertiesScope) obj);
            case 6:
                return ApplicationRunnerKt.configureApiAppConfig((ApiAppConfigPropertiesScope) obj);
            case 7:
                return ApplicationRunnerKt.configureApiBootstrap((ApiBootstrapPropertiesScope) obj);
            case 8:
                // Kind 8 casts obj to a Koin Module, unlike the neighbouring kinds, which take
                // property scopes.
                return ApplicationRunnerKt.defineKoinModule((org.koin.core.module.Module) obj);
            case 9:
                return ApplicationRunnerKt.configureApiDeviceFingerprint((ApiDeviceFingerprintPropertiesScope) obj);
            case 10:
                return ApplicationRunnerKt.configureApiEncryptionSdk((ApiEncryptionSdkPropertiesScope) obj);
            case 11:
                return ApplicationRunnerKt.configureApiEncryptedTransport((ApiEncryptedTransportPropertiesScope) obj);
            case 12:
                return ApplicationRunnerKt.configureApiHeartbeat((ApiHeartbeatPropertiesScope) obj);
            case 13:
                return ApplicationRunnerKt.configureApiRenegotiate((ApiRenegotiatePropertiesScope) obj);
            case 14:
                return ApplicationRunnerKt.configureApiSignRetry((ApiSignRetryPropertiesScope) obj);
            case 15:
                return ApplicationRunnerKt.configureClient((ClientScope) obj);
            case 16:
                return ApplicationRunnerKt.configureLogger((LoggerScope) obj);
            case 17:
                return ApplicationRunnerKt.configureDeskTop((DeskTopScope) obj);
            case 18:
                // Kinds 18 and 21 both accept KoinProperties but call different functions, so
                // swapping them still compiles and runs while doing something different.
                return ApplicationRunnerKt.configureKoinProperties((KoinProperties) obj);
            case 19:
                return ApplicationRunnerKt.configureContentNegotiation((ContentNegotiationConfigScope) obj);
            case 20:
                return ApplicationRunnerKt.configureJson((JsonConfigScope) obj);
            case 21:
                return ApplicationRunnerKt.applyKoinProperties((KoinProperties) obj);
            case 22:
                return ApplicationRunnerKt.configureAddressing((AddressingPropertiesScope) obj);
            case 23:
                return ApplicationRunnerKt.configureSentry((SentryPropertiesScope) obj);
            case 24:
                return ApplicationRunnerKt.configureKermit((KermitPropertiesScope) obj);
            case 25:
                return ApplicationRunnerKt.configureAppProperties((AppPropertiesScope) obj);
            case 26:
                return ApplicationRunnerKt.configureMultiplatformSettings((MultiplatformSettingsPropertiesScope) obj);
            case 27:
                return ApplicationRunnerKt.configureKtor((KtorPropertiesScope) obj);
            case 28:
                return ((AsciiCharTree.Companion) null).a((CharSequence) obj);
            // Any kind not matched above, including negative values, reaches the aspect ratio
            // handler, so an out-of-range kind fails only when obj is not an AspectRatioMode.
            default:
                return AspectRatioPanelKt.handleAspectRatioMode((AspectRatioMode) obj);
        }
    }
}
