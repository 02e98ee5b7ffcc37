/*
 * Bundles thirty unrelated two-argument function bodies into one Function2 class, so each instance
 * stands in for a distinct lambda chosen by its selector value. The constructor fixes the
 * selector. Each invoke call switches on it, casts the two untyped arguments to the types the
 * chosen target expects, and returns that target's result unchanged. Selectors 0 to 2 render
 * composable content from a Composer and an Integer. Selectors 3 to 13 and 20 to 29 build
 * definitions from a Koin Scope and ParametersHolder. Selectors 14 to 19 forward to Ktor and
 * coroutine-context helpers.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.component.datastore.DataStoreAutoConfigurationKt;
import com.yy.myuko.feature.videoplayer.ui.ComposableSingletons$VideoScaffoldKt;
import com.yy.myuko.shared.data.config.di.ConfigDataModuleKt;
import com.yy.myuko.shared.data.crash.di.CrashDataModuleKt;
import com.yy.myuko.shared.data.crash.di.CrashPlatformModule_androidKt;
import com.yy.myuko.shared.data.danmaku.di.DanmakuDataModuleKt;
import com.yy.myuko.shared.domain.crash.di.CrashDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.welfare.hub.ComposableSingletons$WelfareHubScreenKt;

import io.ktor.http.cio.ConnectionOptions;

import kotlin.Pair;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineContextKt;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

// Shared two-argument lambda; the selector picks which body runs.
public final class ComposeLambdaDispatch2B implements Function2 {
    /**
     * Chooses the branch of invoke, and since it is final an instance always runs the same body;
     * any value outside 0 to 28, including a negative one, falls through to the default branch.
     */
    public final int selector;

    public ComposeLambdaDispatch2B(int selector) {
        this.selector = selector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        // Argument order differs by group: composable branches take the Composer first and the
        // Integer second, while the Koin branches receive the Scope as first and the
        // ParametersHolder as second but hand them to the target reversed. A wrong argument type
        // for the selected branch throws ClassCastException at the cast, before the target runs.
        switch (this.selector) {
            case 0:
                return ComposableSingletons$VideoScaffoldKt.firstScaffoldSlot((Composer) first, (Integer) second);
            case 1:
                return ComposableSingletons$VideoScaffoldKt.secondScaffoldSlot((Composer) first, (Integer) second);
            case 2:
                return ComposableSingletons$WelfareHubScreenKt.welfareHubContent((Composer) first, (Integer) second);
            case 3:
                // Eleven config definitions share the same shape, and selector n calls
                // provideConfigDefinition(n - 2): selector 3 gives provideConfigDefinition1 and
                // selector 13 gives provideConfigDefinition11.
                return ConfigDataModuleKt.provideConfigDefinition1((ParametersHolder) second, (Scope) first);
            case 4:
                return ConfigDataModuleKt.provideConfigDefinition2((ParametersHolder) second, (Scope) first);
            case 5:
                return ConfigDataModuleKt.provideConfigDefinition3((ParametersHolder) second, (Scope) first);
            case 6:
                return ConfigDataModuleKt.provideConfigDefinition4((ParametersHolder) second, (Scope) first);
            case 7:
                return ConfigDataModuleKt.provideConfigDefinition5((ParametersHolder) second, (Scope) first);
            case 8:
                return ConfigDataModuleKt.provideConfigDefinition6((ParametersHolder) second, (Scope) first);
            case 9:
                return ConfigDataModuleKt.provideConfigDefinition7((ParametersHolder) second, (Scope) first);
            case 10:
                return ConfigDataModuleKt.provideConfigDefinition8((ParametersHolder) second, (Scope) first);
            case 11:
                return ConfigDataModuleKt.provideConfigDefinition9((ParametersHolder) second, (Scope) first);
            case 12:
                return ConfigDataModuleKt.provideConfigDefinition10((ParametersHolder) second, (Scope) first);
            case 13:
                return ConfigDataModuleKt.provideConfigDefinition11((ParametersHolder) second, (Scope) first);
            case 14:
                // Unlike the Koin branches, selectors 14 to 19 keep the first argument in first
                // position when calling the target.
                return ConnectionOptions.a((Pair) first, (Integer) second);
            case 15:
                return ((ConnectionOptions.Companion) null).b((Character) first, (Integer) second);
            case 16:
                return ((ConnectionOptions.Companion) null).a((Character) first, (Integer) second);
            case 17:
                // Selectors 17 and 19 take a CoroutineContext and an Element, while selector 18
                // takes a Boolean in place of the context.
                return CoroutineContext.DefaultImpls.a((CoroutineContext) first, (CoroutineContext.Element) second);
            case 18:
                return CoroutineContextKt.c((Boolean) first, (CoroutineContext.Element) second);
            case 19:
                return CoroutineContextKt.b((CoroutineContext) first, (CoroutineContext.Element) second);
            case 20:
                return CrashDataModuleKt.provideCrashReportApi((ParametersHolder) second, (Scope) first);
            case 21:
                return CrashDataModuleKt.provideCrashReportFileStore((ParametersHolder) second, (Scope) first);
            case 22:
                return CrashDataModuleKt.provideCrashReportRepository((ParametersHolder) second, (Scope) first);
            case 23:
                return CrashDataModuleKt.provideCrashEnvironment((ParametersHolder) second, (Scope) first);
            case 24:
                return CrashDomainModuleKt.provideCrashDomainDefinition((ParametersHolder) second, (Scope) first);
            case 25:
                return CrashPlatformModule_androidKt.provideExitInfoCollector((ParametersHolder) second, (Scope) first);
            case 26:
                return DanmakuDataModuleKt.createDanmakuApi((ParametersHolder) second, (Scope) first);
            case 27:
                return DanmakuDataModuleKt.createDanmakuRepository((ParametersHolder) second, (Scope) first);
            case 28:
                return DataStoreAutoConfigurationKt.provideDataStoreDefinition1((ParametersHolder) second, (Scope) first);
            // Covers selector 29 and every unmatched value, so an out-of-range selector builds the
            // second DataStore definition instead of failing.
            default:
                return DataStoreAutoConfigurationKt.provideDataStoreDefinition2((ParametersHolder) second, (Scope) first);
        }
    }
}
