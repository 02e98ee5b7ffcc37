/*
 * Lets one Function1 class stand in for thirty single-argument lambdas, selected by the kind fixed
 * at construction. The targets span Koin module declarations and boot configuration,
 * kotlinx.serialization JsonBuilder setup, callbacks over strings and projections of a
 * DanmakuState. They also include Compose text-field layout and placement callbacks, ViewModel
 * creation extras and a Throwable handler. invoke casts its single argument to the type the
 * selected case expects and returns the target's result as is; apart from kind, the class keeps no
 * state.
 */
package app.dispatch;

import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.CoreTextFieldKt$CoreTextField$8$1$1$2;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.CreationExtrasKt;
import androidx.lifecycle.viewmodel.MutableCreationExtras;

import com.yy.myuko.DataStoreBootInitializerKt;
import com.yy.myuko.application.di.CrashModulesKt;
import com.yy.myuko.component.datastore.DataStoreAutoConfigurationKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope;
import com.yy.myuko.feature.danmaku.ui.DanmakuGestureHostKt;
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;
import com.yy.myuko.feature.danmaku.ui.DanmakuPresentation;
import com.yy.myuko.feature.danmaku.ui.DanmakuRepopulator;
import com.yy.myuko.feature.danmaku.ui.StyledDanmaku;
import com.yy.myuko.shared.data.core.di.CoreDataModuleKt;
import com.yy.myuko.shared.data.crash.di.CrashDataModuleKt;
import com.yy.myuko.shared.data.crash.di.CrashPlatformModule_androidKt;
import com.yy.myuko.shared.data.crash.local.CrashReportFileStore;
import com.yy.myuko.shared.data.crash.repository.CrashReportRepositoryImplKt;
import com.yy.myuko.shared.data.danmaku.DanmakuSnapshotCache;
import com.yy.myuko.shared.data.danmaku.di.DanmakuDataModuleKt;
import com.yy.myuko.shared.data.danmaku.local.DanmakuPreferencesSerializer;
import com.yy.myuko.shared.domain.crash.di.CrashDomainModuleKt;
import com.yy.myuko.shared.domain.danmaku.di.DanmakuDomainModuleKt;
import com.yy.myuko.shared.domain.danmaku.model.DanmakuBlockedWordPolicy;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBarKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuState;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuStateMachine;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuStateMachineKt;
import com.yy.myuko.shared.presentation.screen.setting.DarkModeScreenKt;

import io.ktor.network.sockets.DatagramSendChannelKt;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;

/** Dispatches single-argument {@code Function1.invoke(p)} lambda bodies by kind. */
public final class LambdaDispatcher implements Function1 {

    /**
     * Values 0 to 28 pick the explicit cases. Any other value, for example 29 or -1, reaches the
     * default DatagramSendChannelKt.b, which then needs a Throwable argument.
     */
    public final int kind;

    public LambdaDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object a0) {
        // Only the cast in the chosen case runs, so a wrongly typed argument throws
        // ClassCastException for that kind alone. A null argument passes the cast and reaches the
        // target as null.
        switch (kind) {
            // Cases 0, 4, 5, 7, 13 and 14 share one argument type, a Koin Module, and differ only
            // in which declaring function receives it.
            case 0: return CoreDataModuleKt.declareMigrations((org.koin.core.module.Module) a0);
            case 1: return CoreTextFieldKt.s((TextLayoutResult) a0);
            case 2: return CoreTextFieldKt$CoreTextField$8$1$1$2.a((Placeable.PlacementScope) a0);
            case 3: return ((CoroutineDispatcher.Key) null).a((CoroutineContext.Element) a0);
            case 4: return CrashDataModuleKt.declareCrashData((org.koin.core.module.Module) a0);
            case 5: return CrashDomainModuleKt.b((org.koin.core.module.Module) a0);
            // Cases 6 and 28 take a KoinBootDSL, and case 27 takes a KoinAutoConfigurationScope.
            case 6: return CrashModulesKt.configure((com.yy.myuko.component.koin.KoinBootDSL) a0);
            case 7: return CrashPlatformModule_androidKt.declarePlatformCrash((org.koin.core.module.Module) a0);
            // Cases 8, 20 and 22 each receive a kotlinx.serialization JsonBuilder, the receiver
            // type that Json's builder block supplies.
            case 8: return CrashReportFileStore.a((kotlinx.serialization.json.JsonBuilder) a0);
            // Cases 9, 11, 12, 15, 16 and 19 all take a String. Which one runs depends solely on
            // kind, since the argument type cannot tell them apart.
            case 9: return CrashReportRepositoryImplKt.isNativeHeaderLine((String) a0);
            case 10: return CreationExtrasKt.a((MutableCreationExtras) a0);
            case 11: return DanmakuBlockedWordPolicy.trimAndLimit((String) a0);
            case 12: return DanmakuBlockedWordPolicy.isNotEmpty((String) a0);
            case 13: return DanmakuDataModuleKt.a((org.koin.core.module.Module) a0);
            case 14: return DanmakuDomainModuleKt.a((org.koin.core.module.Module) a0);
            case 15: return DanmakuGestureHostKt.acceptDanmakuId((String) a0);
            case 16: return DanmakuGestureHostKt.acceptDanmakuText((String) a0);
            case 17: return DanmakuHostState.e((StyledDanmaku) a0);
            case 18: return DanmakuInputBarKt.ignoreConfig((DanmakuSendConfig) a0);
            case 19: return DanmakuInputBarKt.ignoreText((String) a0);
            case 20: return DanmakuPreferencesSerializer.configureJson((kotlinx.serialization.json.JsonBuilder) a0);
            case 21: return DanmakuRepopulator.a((DanmakuPresentation) a0);
            case 22: return DanmakuSnapshotCache.a((kotlinx.serialization.json.JsonBuilder) a0);
            // Cases 23 and 24 read the same DanmakuState type, so two instances built with kinds
            // 23 and 24 derive two separate values from one state.
            case 23: return DanmakuStateMachine.isLoading((DanmakuState) a0);
            case 24: return DanmakuStateMachine.identityKeyOf((DanmakuState) a0);
            // The argument goes through uncast, so this is the one case that cannot fail on a cast
            // inside invoke.
            case 25: return DanmakuStateMachineKt.toDanmakuAction(a0);
            case 26: return DarkModeScreenKt.f((CreationExtras) a0);
            case 27: return DataStoreAutoConfigurationKt.c((KoinAutoConfigurationScope) a0);
            case 28: return DataStoreBootInitializerKt.a((KoinBootDSL) a0);
            default: return DatagramSendChannelKt.b((Throwable) a0);
        }
    }
}
