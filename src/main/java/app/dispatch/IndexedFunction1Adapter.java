/*
 * Wraps thirty single-argument static functions behind one Kotlin Function1, so a single class can
 * stand in for many lambdas; the int selector given at construction picks which function invoke
 * runs. invoke casts the untyped argument to the parameter type that arm expects and returns the
 * target's result unchanged. The arms cover Ktor client configuration and plugin setup, Koin
 * module definitions, Compose semantics and drawing blocks, and a byte formatter. Selectors 0 to
 * 28 are explicit, and 29 or any other value reaches the default arm, which casts the argument to
 * Byte.
 */
package app.dispatch;

import android.content.Context;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconKt;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.yy.myuko.business.hotplug.core.HotplugStartupCrashReporter;
import com.yy.myuko.business.hotplug.di.HotplugModuleKt;
import com.yy.myuko.component.hotplug.HotplugConfigurationKt;
import com.yy.myuko.feature.telemetry.context.IdentifiersKt;
import com.yy.myuko.shared.data.security.attestation.di.HwAttestPlatformModule_androidKt;
import com.yy.myuko.shared.data.security.attestation.di.HwAttestationModuleKt;

import io.ktor.client.HttpClient;
import io.ktor.client.HttpClientConfig;
import io.ktor.client.HttpClientJvmKt;
import io.ktor.client.HttpClientKt;
import io.ktor.client.engine.HttpClientEngineConfig;
import io.ktor.client.engine.HttpClientEngineFactory;
import io.ktor.client.plugins.HttpCallValidatorKt;
import io.ktor.client.plugins.HttpClientPlugin;
import io.ktor.client.plugins.HttpPlainTextKt;
import io.ktor.client.plugins.HttpRedirectKt;
import io.ktor.client.plugins.HttpRequestLifecycleKt;
import io.ktor.client.plugins.HttpRequestRetryKt;
import io.ktor.client.plugins.HttpTimeoutKt;
import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig;
import io.ktor.client.request.HttpRequestKt;
import io.ktor.http.HttpUrlEncodedKt;
import io.ktor.http.URLBuilder;
import io.ktor.http.auth.HttpAuthHeaderKt;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import org.koin.core.module.Module;

// Function1 — one object type + a selector (30 bodies).
public final class IndexedFunction1Adapter implements Function1<Object, Object> {
    /**
     * Fixed per instance; it decides which function this object represents, so two instances with
     * different selectors behave as unrelated lambdas.
     */
    public final int selector;
    public IndexedFunction1Adapter(int selector) { this.selector = selector; }

    @Override
    public final Object invoke(Object arg) {
        // A wrong argument type for the chosen arm throws ClassCastException at the cast, before
        // the target function is called.
        switch (selector) {
            case 0:
                return HotplugConfigurationKt.configureContentNegotiation((ContentNegotiationConfig) arg);
            case 1:
                // Selectors 1, 21 and 22 each take a Koin Module, so this one class supplies the
                // definition lambdas for three separate modules.
                return HotplugModuleKt.hotplugModuleDefinitions((Module) arg);
            case 2:
                return HotplugStartupCrashReporter.fromContext((Context) arg);
            case 3:
                return HttpAuthHeaderKt.a((MatchResult) arg);
            case 4:
                // Selectors 4, 13, 14, 17, 18 and 19 all take a ClientPluginBuilder; they differ
                // only in which plugin file's function runs.
                return HttpCallValidatorKt.a((ClientPluginBuilder) arg);
            case 5:
                return HttpClient.a((HttpClient) arg);
            case 6:
                // Selectors 6, 8 and 12 pass the argument with no cast, so their targets receive
                // it as a plain Object.
                return HttpClientConfig.h(arg);
            case 7:
                return HttpClientConfig.c((HttpClientEngineConfig) arg);
            case 8:
                return HttpClientConfig.a(arg);
            case 9:
                return HttpClientEngineFactory.a((HttpClientEngineConfig) arg);
            case 10:
                return HttpClientJvmKt.a((HttpClientConfig) arg);
            case 11:
                return HttpClientKt.b((HttpClientConfig) arg);
            case 12:
                return HttpClientPlugin.a(arg);
            case 13:
                return HttpPlainTextKt.a((ClientPluginBuilder) arg);
            case 14:
                return HttpRedirectKt.a((ClientPluginBuilder) arg);
            case 15:
                // Selectors 15 and 16 both take a URLBuilder but call two different functions from
                // the same file.
                return HttpRequestKt.a((URLBuilder) arg);
            case 16:
                return HttpRequestKt.b((URLBuilder) arg);
            case 17:
                return HttpRequestLifecycleKt.c((ClientPluginBuilder) arg);
            case 18:
                return HttpRequestRetryKt.a((ClientPluginBuilder) arg);
            case 19:
                return HttpTimeoutKt.a((ClientPluginBuilder) arg);
            case 20:
                return HttpUrlEncodedKt.a((Pair) arg);
            case 21:
                return HwAttestPlatformModule_androidKt.hwAttestPlatformModuleDefinitions((Module) arg);
            case 22:
                return HwAttestationModuleKt.hwAttestationModuleDefinitions((Module) arg);
            case 23:
                // Selectors 23 to 27 are five distinct semantics blocks from IconButtonKt, each
                // handed the same kind of SemanticsPropertyReceiver.
                return IconButtonKt.n((SemanticsPropertyReceiver) arg);
            case 24:
                return IconButtonKt.o((SemanticsPropertyReceiver) arg);
            case 25:
                return IconButtonKt.i((SemanticsPropertyReceiver) arg);
            case 26:
                return IconButtonKt.c((SemanticsPropertyReceiver) arg);
            case 27:
                return IconButtonKt.h((SemanticsPropertyReceiver) arg);
            case 28:
                return IconKt.g((ContentDrawScope) arg);
            // Default arm: selector 29 and any value outside 0 to 28 end up here, and a non-Byte
            // argument fails on the cast.
            default:
                return IdentifiersKt.formatByte((Byte) arg);
        }
    }
}
