/*
 * Routes a two-argument call to one of thirty static targets, chosen by the kind passed to the
 * constructor, so one class can stand in for many different Function2 values. Most kinds are Koin
 * definitions that get a Scope and a ParametersHolder and build skins, splash, storage,
 * subscription, telemetry or video objects. The others are Saver save steps, a draw callback, a
 * list key function, coroutine context steps and the StartupSafeguards handlers. Apart from kind,
 * instances hold no state, so one instance can serve any number of calls.
 */
package app.dispatch;

import androidx.compose.foundation.text.TextFieldScrollerPosition;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.material3.TopAppBarState;
import androidx.compose.material3.adaptive.layout.TwoPaneExpansionStateKeyImpl;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.text.input.TextFieldValue;

import com.yy.myuko.app.tinker.StartupSafeguards;
import com.yy.myuko.application.di.StorageManagerModuleKt;
import com.yy.myuko.business.skins.di.SkinsModuleKt;
import com.yy.myuko.component.telemetry.TelemetryAutoConfigurationKt;
import com.yy.myuko.feature.videoplayer.ui.SwitchLastFrameCover;
import com.yy.myuko.shared.data.splash.di.SplashDataModuleKt;
import com.yy.myuko.shared.data.subscription.di.SubscriptionDataModuleKt;
import com.yy.myuko.shared.data.video.di.VideoDataModuleKt;
import com.yy.myuko.shared.domain.splash.di.SplashDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSleepTimerPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.search.SuggestUiItem;
import com.yy.myuko.shared.presentation.screen.search.component.SuggestedWordsKt;

import java.io.IOException;
import java.net.SocketAddress;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.ThreadContextElement;
import kotlinx.coroutines.internal.ThreadContextKt;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

// 多个两参 lambda 合并成的分发类：kind 选择把两个参数转交给哪个静态方法
// （Koin 的 (scope, params) 定义、Saver 的 save、绘制回调等）。
public final class DefinitionLambda implements Function2 {
    /**
     * Set once at construction. Values 0 to 28 pick a named case, and any other value, negative
     * ones included, runs the default createVideoDetailSnapshotRepository branch.
     */
    public final int kind;

    public DefinitionLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            // Koin hands the scope first and the parameters second, while the module factories
            // take them the other way round, so every definition case swaps the two before
            // calling.
            case 0:
                {
                    Scope scope = (Scope) first;
                    return SkinsModuleKt.createImageLoaderFactory((ParametersHolder) second, scope);
                }
            case 1:
                {
                    Scope scope = (Scope) first;
                    return SkinsModuleKt.createDefaultSkinSource((ParametersHolder) second, scope);
                }
            case 2:
                {
                    Scope scope = (Scope) first;
                    return SkinsModuleKt.createSkinsRepository((ParametersHolder) second, scope);
                }
            case 3:
                {
                    Scope scope = (Scope) first;
                    return SkinsModuleKt.createSkinsManager((ParametersHolder) second, scope);
                }
            case 4:
                {
                    Scope scope = (Scope) first;
                    return SkinsModuleKt.createFontsManager((ParametersHolder) second, scope);
                }
            case 5:
                // Draw callback: first is the DrawScope receiver and second the Offset. A wrong
                // type fails with ClassCastException here, before drawSkipIndicator is entered.
                return SkipPanelKt.drawSkipIndicator((DrawScope) first, (Offset) second);
            case 6:
                // 伴生对象的方法以 null 接收者调用
                return ((SliderState.Companion) null).b((SaverScope) first, (SliderState) second);
            case 7:
                {
                    Scope scope = (Scope) first;
                    return SplashDataModuleKt.createSplashRepository((ParametersHolder) second, scope);
                }
            case 8:
                {
                    Scope scope = (Scope) first;
                    return SplashDomainModuleKt.createAdExemptionUseCase((ParametersHolder) second, scope);
                }
            case 9:
                // Unlike the Koin cases, the arguments keep their order: the socket address comes
                // first and the IOException second.
                return StartupSafeguards.onConnectFailed((SocketAddress) first, (IOException) second);
            case 10:
                // Thread first, then Throwable, the same order as
                // Thread.UncaughtExceptionHandler.uncaughtException.
                return StartupSafeguards.onUncaughtException((Thread) first, (Throwable) second);
            case 11:
                {
                    Scope scope = (Scope) first;
                    return StorageManagerModuleKt.createStorageManager((ParametersHolder) second, scope);
                }
            case 12:
                {
                    Scope scope = (Scope) first;
                    return SubscriptionDataModuleKt.createSubscriptionApi((ParametersHolder) second, scope);
                }
            case 13:
                // The index is cast to Integer and the item to SuggestUiItem. Both arrive as
                // Object, so a wrong element type shows up as a ClassCastException at this line.
                return SuggestedWordsKt.suggestItemKey((Integer) first, (SuggestUiItem) second);
            case 14:
                // Two different companion methods, d and b, serve the same SwipeToDismissBoxState
                // type, so kinds 14 and 15 are not interchangeable.
                return ((SwipeToDismissBoxState.Companion) null).d((SaverScope) first, (SwipeToDismissBoxState) second);
            case 15:
                return ((SwipeToDismissBoxState.Companion) null).b((SaverScope) first, (SwipeToDismissBoxState) second);
            case 16:
                // Both arguments are Strings, so the casts cannot catch a swapped order; callers
                // must pass them in the order resolveCoverKey expects.
                return SwitchLastFrameCover.resolveCoverKey((String) first, (String) second);
            case 17:
                {
                    Scope scope = (Scope) first;
                    return TelemetryAutoConfigurationKt.createTelemetryPipeline((ParametersHolder) second, scope);
                }
            case 18:
                {
                    Scope scope = (Scope) first;
                    return TelemetryAutoConfigurationKt.createSpanCollector((ParametersHolder) second, scope);
                }
            case 19:
                {
                    Scope scope = (Scope) first;
                    return TelemetryAutoConfigurationKt.createMetricCollector((ParametersHolder) second, scope);
                }
            case 20:
                {
                    Scope scope = (Scope) first;
                    return TelemetryAutoConfigurationKt.createLogCollector((ParametersHolder) second, scope);
                }
            case 21:
                // Like the other Saver save steps (kinds 6, 14, 15, 22, 25, 26 and 27), this takes
                // the SaverScope first and the value being saved second.
                return TextFieldScrollerPosition.a((SaverScope) first, (TextFieldScrollerPosition) second);
            case 22:
                return TextFieldValue.a((SaverScope) first, (TextFieldValue) second);
            case 23:
                // Kinds 23 and 24 always take a CoroutineContext.Element second. Their first
                // argument is passed on uncast here, but in kind 24 it is cast to
                // ThreadContextElement.
                return ThreadContextKt.b(first, (CoroutineContext.Element) second);
            case 24:
                return ThreadContextKt.a((ThreadContextElement) first, (CoroutineContext.Element) second);
            case 25:
                return TopAppBarState.a((SaverScope) first, (TopAppBarState) second);
            case 26:
                return ((TwoPaneExpansionStateKeyImpl.Companion) null)
                        .a((SaverScope) first, (TwoPaneExpansionStateKeyImpl) second);
            case 27:
                return VerticalSleepTimerPanelKt.saveSleepTimerOption((SaverScope) first, (SleepTimerOption) second);
            case 28:
                {
                    Scope scope = (Scope) first;
                    return VideoDataModuleKt.createVideoApi((ParametersHolder) second, scope);
                }
            default:
                {
                    Scope scope = (Scope) first;
                    return VideoDataModuleKt.createVideoDetailSnapshotRepository((ParametersHolder) second, scope);
                }
        }
    }
}
