/*
 * Routes one argument to one of thirty static helpers, chosen by an integer fixed at construction,
 * so one class can stand in for many distinct Function1 values. The argument arrives untyped and
 * is cast to the parameter type of the chosen helper before the call. The helper's return value is
 * passed back unchanged. Instances hold no state besides the selector, so one instance can be
 * shared and invoked any number of times.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;
import androidx.compose.material3.internal.AccessibilityUtilKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.ActivityNavigator;

import com.multiplatform.webview.web.AccompanistWebViewKt;
import com.yy.myuko.AdAdapterAdvertisingBootInitializerKt;
import com.yy.myuko.AdAdapterHoneyBootInitializerKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.feature.ad.facade.AdEventHub;
import com.yy.myuko.feature.advertising.ActivityHolder;
import com.yy.myuko.feature.cast.upnp.ActionKt;
import com.yy.myuko.shared.data.ad.di.AdDataModuleKt;
import com.yy.myuko.shared.domain.ad.AdForceSourceKt;
import com.yy.myuko.shared.domain.ad.AdForceSourceRuntime;
import com.yy.myuko.shared.domain.ad.AdSlot;
import com.yy.myuko.shared.domain.ad.di.AdDomainModuleKt;
import com.yy.myuko.shared.domain.ad.usecase.AdPreloadCoordinator;
import com.yy.myuko.shared.presentation.ad.di.AdOverlayGuardPlatformModule_androidKt;
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveDialogKt;
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveState;
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveViewModel;
import com.yy.myuko.shared.presentation.screen.episode.widget.ActionButtonsRowKt;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.plugins.HttpTimeoutConfig;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

// Shared stateless one-argument lambda; the selector picks which body runs.
public final class DispatchFunction14 implements Function1 {
    /**
     * Fixed at construction. Values 0 through 28 each select a dedicated case, and every other
     * value, negative or above 28, falls through to the default branch.
     */
    public final int selector;

    public DispatchFunction14(int selector) {
        this.selector = selector;
    }

    /**
     * Each case casts the argument to the type its helper takes, so an argument of the wrong type
     * for the selector throws ClassCastException. A null argument passes the cast itself and
     * reaches the helper as is.
     */
    @Override
    public final Object invoke(Object value) {
        switch (selector) {
            case 0: return AccessibilityServiceStateProvider_androidKt.c((Lifecycle.Event) value);
            case 1: return AccessibilityUtilKt.c((SemanticsPropertyReceiver) value);
            case 2: return AccessibilityUtilKt.a((SemanticsPropertyReceiver) value);
            case 3: return AccompanistWebViewKt.j((WebView) value);
            case 4: return AccompanistWebViewKt.h((WebView) value);
            case 5: return AccompanistWebViewKt.e((WebView) value);
            case 6: return AccompanistWebViewKt.g((WebView) value);
            case 7: return AccompanistWebViewKt.c((WebView) value);
            case 8: return ActionButtonsRowKt.applyActionButtonSemantics((SemanticsPropertyReceiver) value);
            case 9: return ActionKt.formatArgument((Pair) value);
            // Cases 10 and 11 take the Ktor HttpClientConfig, while 12 and 13 take the nested
            // HttpTimeoutConfig. The selector must match which builder the caller is configuring,
            // because the casts differ.
            case 10: return ActionKt.installActionTimeout((HttpClientConfig) value);
            case 11: return ActionKt.installQueryTimeout((HttpClientConfig) value);
            case 12: return ActionKt.configureActionTimeout((HttpTimeoutConfig) value);
            case 13: return ActionKt.configureQueryTimeout((HttpTimeoutConfig) value);
            case 14: return ActivityHolder.classNameOf((Activity) value);
            case 15: return ActivityNavigator.c((Context) value);
            // Cases 16 to 19 and 26 receive a Koin boot DSL or a Koin Module, so instances with
            // these selectors act as definition blocks for those builders.
            case 16: return AdAdapterAdvertisingBootInitializerKt.configureAdvertisingBoot((KoinBootDSL) value);
            case 17: return AdAdapterHoneyBootInitializerKt.configureHoneyBoot((KoinBootDSL) value);
            case 18: return AdDataModuleKt.defineAdDataModule((org.koin.core.module.Module) value);
            case 19: return AdDomainModuleKt.defineAdDomainModule((org.koin.core.module.Module) value);
            // The only case that forwards the argument without a cast, so an object of any type
            // reaches the event hub.
            case 20: return AdEventHub.onEvent(value);
            // Cases 21 and 22 cast to the boxed Integer, so the caller must pass an Integer rather
            // than another numeric box such as Long.
            case 21: return AdForceSourceKt.networkLabelSummary((Integer) value);
            case 22: return AdForceSourceKt.networkLabelText((Integer) value);
            case 23: return AdForceSourceRuntime.logLine((String) value);
            case 24: return AdFreeIncentiveDialogKt.createAdFreeIncentiveViewModel((CreationExtras) value);
            case 25: return AdFreeIncentiveViewModel.updateState((AdFreeIncentiveState) value);
            case 26: return AdOverlayGuardPlatformModule_androidKt.defineAdOverlayGuardPlatformModule((org.koin.core.module.Module) value);
            case 27: return AdPreloadCoordinator.preloadSlot((AdSlot) value);
            case 28: return AdPreloadCoordinator.formatPreloadKey((String) value);
            // Reached for selector 29 and for any selector outside 0..28. A non-String argument
            // fails the cast here.
            default: return AdPreloadCoordinator.formatPreloadReason((String) value);
        }
    }
}
