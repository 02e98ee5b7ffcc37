/*
 * Acts as a no-argument supplier whose variant picks one of thirty static factory or default-value
 * calls and returns that call's result. Nothing is captured except the variant, so each invoke
 * calls the chosen target again. Whether that yields a new object or a shared one depends on the
 * target. Variants 0 through 28 each map to one call, and any other value, whether negative or
 * above 28, falls to emptySessionAction.
 */
package app.dispatch;

import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;

import com.yy.myuko.feature.advertising.AdPlatform;
import com.yy.myuko.feature.honeyad.sdk.runtime.AbstractHoneyAdKt;
import com.yy.myuko.shared.data.account.AccountScopedCacheRegistryKt;
import com.yy.myuko.shared.data.ad.di.AdDataModuleKt;
import com.yy.myuko.shared.data.auth.AccessTokenDebugTtl;
import com.yy.myuko.shared.domain.ad.AdBootPrewarm;
import com.yy.myuko.shared.domain.ad.AdBootPrewarmTiming;
import com.yy.myuko.shared.domain.ad.AdForceSourceRuntime;
import com.yy.myuko.shared.domain.ad.AdSdkThrottleBackoff;
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase;
import com.yy.myuko.shared.presentation.ad.NoopAdHostOrientationLock;
import com.yy.myuko.shared.presentation.ad.AdSdkRenderHostKt;
import com.yy.myuko.shared.presentation.navigation.AboutUsRouter;
import com.yy.myuko.shared.presentation.screen.aboutus.AboutUsKt;

import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage;

import kotlin.jvm.functions.Function0;

public final class FactorySupplier implements Function0 {
    // Selects which factory call invoke runs.
    public final int variant;

    /**
     * There is no range check, so an out-of-range variant is accepted and only lands in the
     * default branch when invoke runs.
     */
    public FactorySupplier(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Cases are grouped by owning class: 6 and 7 go to AccountScopedCacheRegistryKt, 8 and 9
        // to AdBootPrewarm, 10 and 11 to AdBootPrewarmTiming, 13 and 14 to AdForceSourceRuntime,
        // 17 to 24 to AdSdkRenderHostKt, and 26 onward to AdSessionUseCase.
        switch (variant) {
            case 0:
                return AboutUsKt.getFakeAppIcon();
            case 1:
                return AboutUsRouter.createDefault();
            case 2:
                return AbstractHoneyAdKt.defaultProvider();
            case 3:
                return AcceptAllCookiesStorage.c();
            case 4:
                return AccessTokenDebugTtl.defaultCurrentTtlMs();
            case 5:
                return AccessibilityServiceStateProvider_androidKt.d();
            case 6:
                return AccountScopedCacheRegistryKt.guestOwnerKey();
            case 7:
                return AccountScopedCacheRegistryKt.anonymousUserId();
            case 8:
                return AdBootPrewarm.prewarmPrimary();
            case 9:
                return AdBootPrewarm.prewarmSecondary();
            case 10:
                return AdBootPrewarmTiming.defaultTimingFlag();
            case 11:
                return AdBootPrewarmTiming.fallbackTimingFlag();
            case 12:
                return AdDataModuleKt.defaultAdDataValue();
            case 13:
                // Unlike the neighbouring cases, which return values or empty callbacks by their
                // names, this one goes through a method named createController. Each invoke calls
                // it again.
                return AdForceSourceRuntime.createController();
            case 14:
                return AdForceSourceRuntime.readDebugProperty();
            case 15:
                return NoopAdHostOrientationLock.noopLock();
            case 16:
                return AdPlatform.defaultOnInitSuccess();
            case 17:
                return AdSdkRenderHostKt.unknownCloseProbeResult();
            case 18:
                return AdSdkRenderHostKt.emptyCallbackUnit();
            case 19:
                return AdSdkRenderHostKt.readNavReentryDebugProperty();
            case 20:
                return AdSdkRenderHostKt.returnFalseDefault();
            case 21:
                return AdSdkRenderHostKt.unknownForegroundState();
            case 22:
                return AdSdkRenderHostKt.returnFalseFlag();
            case 23:
                return AdSdkRenderHostKt.emptyUnitAction();
            case 24:
                return AdSdkRenderHostKt.emptyUnitCallbackB();
            case 25:
                return AdSdkThrottleBackoff.defaultBackoff();
            case 26:
                return AdSessionUseCase.defaultSession();
            case 27:
                return AdSessionUseCase.emptySessionCallback();
            case 28:
                return AdSessionUseCase.defaultSessionCount();
            // Handles variant 29 and every unlisted value, so a mistyped variant yields this
            // result instead of raising an error.
            default:
                return AdSessionUseCase.emptySessionAction();
        }
    }
}
