/*
 * Maps an int fixed at construction to one of thirty no-argument static calls, so one Function0
 * class covers skins setup, splash state, startup idle work, several lazy initializers and a few
 * library helpers. invoke reads no state besides variant and returns whatever the chosen call
 * returns.
 */
package app.dispatch;

import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.ui.text.SpanStyleKt;

import com.fleeksoft.ksoup.internal.SoftPool;
import com.fleeksoft.ksoup.internal.StringUtil;
import com.fleeksoft.ksoup.select.StructuralEvaluator;
import com.yy.myuko.application.startup.StartupIdle;
import com.yy.myuko.business.skins.cache.SkinsImageLoaderFactoryKt;
import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.business.skins.ui.SkinsCompositionLocalKt;
import com.yy.myuko.component.ktor.addressing.rdic.StartupConnectGrace;
import com.yy.myuko.feature.riskcollector.binding.SoRiskScriptRunner;
import com.yy.myuko.shared.data.category.model.SortOptionApiItem;
import com.yy.myuko.shared.data.category.model.SortOptionApiKey;
import com.yy.myuko.shared.data.notification.model.SubscriptionFeedGroupApi;
import com.yy.myuko.shared.data.notification.model.SubscriptionFeedResponseData;
import com.yy.myuko.shared.data.splash.model.SplashApiData;
import com.yy.myuko.shared.data.splash.model.SplashItem;
import com.yy.myuko.shared.domain.splash.usecase.SplashAdExemptionUseCase;
import com.yy.myuko.shared.domain.splash.usecase.SplashMemoDebugMaxAge;
import com.yy.myuko.shared.presentation.res.icon.SmallWindow1Kt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.splash.SplashLayoutKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashMediaKt;

import io.ktor.util.StatelessHmacNonceManager;

import kotlin.jvm.functions.Function0;

import kotlinx.io.SourcesJvmKt;

// 按 variant 转发到对应的无参静态方法。
public final class StaticFunctionInvoker0 implements Function0 {
    /**
     * Cases 0 to 28 are matched explicitly; 29 and every other value, negative or larger, fall to
     * the default branch.
     */
    public final int variant;

    /**
     * The value is not range-checked, so a mistyped variant does not fail here but later runs
     * SubscriptionFeedResponseData.lazyInitializer.
     */
    public StaticFunctionInvoker0(int i) { this.variant = i; }

    @Override
    public final Object invoke() {
        // Nothing is cached: every invoke makes the call again, so any side effect of the target
        // repeats on each invocation.
        switch (this.variant) {
            case 0:
                return SkinsCompositionLocalKt.requireSkinsConfig();
            case 1:
                return SkinsConfig.lazyInitializer();
            case 2:
                return SkinsImageLoaderFactoryKt.createMemoryCache();
            case 3:
                return SkinsImageLoaderFactoryKt.skinsImageLoaderLogger();
            case 4:
                return SkipPanelKt.initialSkipPanelState();
            case 5:
                return SmallWindow1Kt.buildSmallWindow1();
            case 6:
                return SnackbarHostKt.b();
            case 7:
                // Each case is a plain pass-through; the number alone decides the target, and two
                // numbers never share one.
                return SoRiskScriptRunner.alwaysTrue();
            case 8:
                return SoftPool.a();
            case 9:
                return SortOptionApiItem.lazyInitializer();
            case 10:
                return SortOptionApiKey.lazyInitializer();
            case 11:
                return SourcesJvmKt.a();
            case 12:
                return SpanStyleKt.a();
            case 13:
                return SplashAdExemptionUseCase.defaultExemption();
            case 14:
                return SplashApiData.lazyInitializer();
            case 15:
                return SplashItem.lazyInitializer();
            case 16:
                return SplashLayoutKt.initialSplashLayoutState();
            case 17:
                return SplashMediaKt.splashExistingUserFrameReady();
            case 18:
                return SplashMemoDebugMaxAge.readCurrentMs();
            case 19:
                return StartupConnectGrace.noOpUnit();
            // Variants 20, 21 and 22 all reach StartupIdle, and only the number picks task,
            // fallback or completion, so swapping them compiles yet runs the wrong step.
            case 20:
                return StartupIdle.runIdleTask();
            case 21:
                return StartupIdle.runIdleFallback();
            case 22:
                return StartupIdle.runIdleCompletion();
            case 23:
                return StatelessHmacNonceManager.a();
            case 24:
                return StatelessHmacNonceManager.b();
            case 25:
                return StringUtil.a();
            case 26:
                return StructuralEvaluator.a();
            case 27:
                return StructuralEvaluator.Has.b();
            case 28:
                return SubscriptionFeedGroupApi.lazyInitializer();
            // The default answers every unmatched number, so adding an explicit case 29 for a new
            // call would take that value from SubscriptionFeedResponseData.lazyInitializer; give a
            // new call its own case and keep existing numbers.
            default:
                return SubscriptionFeedResponseData.lazyInitializer();
        }
    }
}
