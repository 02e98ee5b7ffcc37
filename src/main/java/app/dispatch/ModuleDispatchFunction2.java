/*
 * Lets one class stand in for many unrelated two-argument function objects: Koin factory
 * definitions, Ktor retry request hooks, named-thread factories, message formatters and Compose
 * lazy-grid callbacks. The caller fixes classId at construction. Each invoke casts p1 and p2 to
 * the types its branch expects and returns whatever the target returns. A call whose arguments do
 * not match the chosen branch fails with ClassCastException at the cast, before the target runs.
 */
package app.dispatch;

import android.view.View;

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.saveable.SaverScope;

import com.yy.myuko.api.KtorApiAutoConfigurationKt;
import com.yy.myuko.app.tinker.JnaDispatchBootstrap;
import com.yy.myuko.business.hotplug.di.HotplugModuleKt;
import com.yy.myuko.component.ktor.KtorAutoConfigurationKt;
import com.yy.myuko.component.ktor.addressing.KtorAddressingAutoConfigurationKt;
import com.yy.myuko.feature.videoplayer.player.KeyFetchHedge;
import com.yy.myuko.feature.videoplayer.player.KeyLateFetch;
import com.yy.myuko.shared.data.interaction.di.InteractionDataModuleKt;
import com.yy.myuko.shared.data.security.integrity.di.IntegrityInspectorPlatformModule_androidKt;
import com.yy.myuko.shared.presentation.ad.InterstitialEscapeControllerKt;

import io.ktor.client.plugins.HttpRequestRetryConfig;
import io.ktor.client.plugins.HttpRetryModifyRequestContext;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.http.cio.HttpParserKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ModuleDispatchFunction2 implements Function2 {
    // Selects which two-argument body this instance runs.
    public final int classId;

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0:
                // Koin hands a factory the scope first and the parameters second, while the target
                // takes them in reverse, so the casts swap the order; here the casts are inlined
                // rather than held in locals.
                return HotplugModuleKt.createBaseApkUpgradeCoordinator((ParametersHolder) p2, (Scope) p1);
            case 1:
                // Branches 1 and 2 both take a Character and an Integer, cast from the raw
                // arguments and passed straight on.
                return HttpParserKt.a((Character) p1, (Integer) p2);
            case 2:
                return HttpParserKt.b((Character) p1, (Integer) p2);
            case 3:
                // Branches 3 and 25 both take a retry context and the request builder it applies
                // to, the argument pair Ktor gives a modify-request hook.
                return HttpRequestRetryConfig.g((HttpRetryModifyRequestContext) p1, (HttpRequestBuilder) p2);
            case 4: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                // Same swap as branch 0: branches 4, 5, 10 to 24 and 26 read the scope from p1 and
                // the parameters from p2, then call the factory with parameters first.
                return IntegrityInspectorPlatformModule_androidKt.createIntegrityInspector(parameters, scope);
            }
            case 5: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return InteractionDataModuleKt.createInteractionRepository(parameters, scope);
            }
            case 6:
                // The Function1 cast checks only the interface; its parameter and result types are
                // erased, so they are not checked here.
                return InterstitialEscapeControllerKt.attachEscapeHandler((View) p1, (Function1) p2);
            case 7:
                return JnaDispatchBootstrap.logDispatchMessage((String) p1, (String) p2);
            case 8:
                // Branches 8 and 9 take a name and a Runnable, the inputs of a thread factory, and
                // each delegates to the createNamedThread of its own class.
                return KeyFetchHedge.createNamedThread((String) p1, (Runnable) p2);
            case 9:
                return KeyLateFetch.createNamedThread((String) p1, (Runnable) p2);
            case 10: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                // Branches 10 to 13 draw on the addressing configuration, 14 to 24 on the API
                // configuration and 26 on the core Ktor configuration.
                return KtorAddressingAutoConfigurationKt.createAddressResolver(parameters, scope);
            }
            case 11: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorAddressingAutoConfigurationKt.createAddressSelector(parameters, scope);
            }
            case 12: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorAddressingAutoConfigurationKt.createAddressProvider(parameters, scope);
            }
            case 13: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorAddressingAutoConfigurationKt.createAddressingPlugin(parameters, scope);
            }
            case 14: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorApiAutoConfigurationKt.createNegotiateClient(parameters, scope);
            }
            case 15: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorApiAutoConfigurationKt.createEncryptionSDKManager(parameters, scope);
            }
            case 16: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorApiAutoConfigurationKt.createRenegotiateScheduler(parameters, scope);
            }
            case 17: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorApiAutoConfigurationKt.createApiResponsePlugin(parameters, scope);
            }
            case 18: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorApiAutoConfigurationKt.createApiAuthPlugin(parameters, scope);
            }
            case 19: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorApiAutoConfigurationKt.createGlobalInterceptorPlugin(parameters, scope);
            }
            case 20: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorApiAutoConfigurationKt.createBootstrapDecoder(parameters, scope);
            }
            case 21: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorApiAutoConfigurationKt.createBootstrapHandoffSwitch(parameters, scope);
            }
            case 22: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorApiAutoConfigurationKt.createApiValidatorConfig(parameters, scope);
            }
            case 23: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorApiAutoConfigurationKt.createDeviceFingerprintSigner(parameters, scope);
            }
            case 24: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorApiAutoConfigurationKt.createDeviceFingerprintComposer(parameters, scope);
            }
            case 25:
                return KtorAutoConfigurationKt.appendRetryCountHeader((HttpRetryModifyRequestContext) p1, (HttpRequestBuilder) p2);
            case 26: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return KtorAutoConfigurationKt.createKtorLogger(parameters, scope);
            }
            case 27:
                // Takes a LazyGridItemSpanScope and a boxed Integer, the argument pair of a lazy
                // grid span callback.
                return LazyGridIntervalContent.j((LazyGridItemSpanScope) p1, (Integer) p2);
            case 28:
                // Branch 28 and the default branch both take a SaverScope and a LazyGridState, the
                // argument pair of a Compose Saver save function.
                return LazyGridState.a((SaverScope) p1, (LazyGridState) p2);
            default:
                // Reached for classId 29 and for every value outside 0 to 28.
                return ((LazyGridState.Companion) null).b((SaverScope) p1, (LazyGridState) p2);
        }
    }

    /**
     * classId is not range checked here, so an unknown value quietly selects the default branch
     * instead of failing.
     */
    public ModuleDispatchFunction2(int classId) {
        this.classId = classId;
    }
}
