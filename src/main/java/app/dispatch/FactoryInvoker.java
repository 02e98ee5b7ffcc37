/*
 * Defers one call into a set of thirty static functions until invoke runs, passing each its single
 * captured target. Kind picks the function. Cases 0 to 28 are listed, and 29 together with every
 * out-of-range value falls to the default case. The target is kept as Object and cast only inside
 * the chosen case. A kind paired with a target of the wrong type therefore fails with
 * ClassCastException on each invoke, not when the object is built.
 */
package app.dispatch;

import android.app.ApplicationExitInfo;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.material.ripple.AndroidRippleIndicationInstance;
import androidx.compose.material.ripple.AndroidRippleNode;
import androidx.compose.ui.text.AnnotatedString;

import coil3.decode.BitmapFactoryDecoder;

import com.multiplatform.webview.web.AccompanistWebViewKt;
import com.multiplatform.webview.web.IWebView;
import com.yy.myuko.component.ktor.addressing.AddressingPluginKt;
import com.yy.myuko.core.ui.foundation.widgets.AsyncImageKt;
import com.yy.myuko.core.ui.foundation.widgets.AvifDecoder;
import com.yy.myuko.core.ui.foundation.widgets.BlobCryptDecoder;
import com.yy.myuko.core.ui.foundation.widgets.CoverRequestLimitMark;
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdClient;
import com.yy.myuko.feature.advertising.types.interstitial.AndroidInterstitialAdState;
import com.yy.myuko.feature.advertising.types.interstitial.AndroidInterstitialAdState$2;
import com.yy.myuko.feature.deviceinfo.AndroidDeviceProvider;
import com.yy.myuko.feature.videoplayer.prefetch.AndroidVideoCacheCleaner;
import com.yy.myuko.shared.data.behavior.di.BehaviorDataModuleKt;
import com.yy.myuko.shared.data.crash.exitinfo.AndroidExitInfoSource;
import com.yy.myuko.shared.data.network.report.BackgroundNetworkBlockGuard;
import com.yy.myuko.shared.data.network.report.IpSwitchReportNetworkFields;
import com.yy.myuko.shared.data.perf.AdBackoffConfigRepository;
import com.yy.myuko.shared.domain.auth.model.LoginState;
import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinCatalog;
import com.yy.myuko.shared.domain.challenge.CaptchaStateMachine;
import com.yy.myuko.shared.domain.playback.AndroidDecodeCapability;
import com.yy.myuko.shared.domain.playback.AndroidQualityRelayDeviceProbe;
import com.yy.myuko.shared.presentation.ad.AdSdkRenderHostKt;
import com.yy.myuko.shared.presentation.ad.AndroidAdOverlayMonitor;
import com.yy.myuko.shared.presentation.ad.SdkRenderBridge;
import com.yy.myuko.shared.presentation.ad.di.AdUiModuleKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarState;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel;
import com.yy.myuko.shared.presentation.screen.download.CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeUi;
import com.yy.myuko.shared.presentation.screen.download.CachingSummaryUi;

import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.http.cio.CIOHeaders;

import kotlin.jvm.functions.Function0;

public final class FactoryInvoker implements Function0 {

    @Override
    public final Object invoke() {
        // Both fields are final, so repeated invocations call the same function with the same
        // target each time. Whatever that function returns is handed back as the result.
        switch (this.kind) {
            case 0:
                return AccompanistWebViewKt.d((IWebView) this.target);
            case 1:
                return AdSdkRenderHostKt.settleBridgeUserAbandoned((SdkRenderBridge) this.target);
            case 2:
                return AdUiModuleKt.isAdBackoffEnabled((AdBackoffConfigRepository) this.target);
            case 3:
                return AddressingPluginKt.createRaceClient((ClientPluginBuilder) this.target);
            case 4:
                return AdvertisingAdClient.resolveDeferred((AdvertisingAdClient) this.target);
            case 5:
                return AndroidAdOverlayMonitor.currentRewardWatch((AndroidAdOverlayMonitor) this.target);
            case 6:
                return AndroidDecodeCapability.computeDecodeCapability((AndroidDecodeCapability) this.target);
            case 7:
                return AndroidDeviceProvider.readDeviceValue((AndroidDeviceProvider) this.target);
            case 8:
                // This case expects a platform ApplicationExitInfo, not one of the app's own
                // types, as its target.
                return AndroidExitInfoSource.openTraceStream((ApplicationExitInfo) this.target);
            case 9:
                // The target is an AndroidInterstitialAdState, although the called method belongs
                // to AndroidInterstitialAdState$2.
                return AndroidInterstitialAdState$2.reloadInterstitial((AndroidInterstitialAdState) this.target);
            case 10:
                return AndroidQualityRelayDeviceProbe.probeDevice((AndroidQualityRelayDeviceProbe) this.target);
            case 11:
                return AndroidRippleIndicationInstance.b((AndroidRippleIndicationInstance) this.target);
            case 12:
                return AndroidRippleNode.a((AndroidRippleNode) this.target);
            case 13:
                return AndroidTextContextMenuToolbarProvider.g((TextContextMenuDataProvider) this.target);
            case 14:
                return AndroidVideoCacheCleaner.computeCacheState((AndroidVideoCacheCleaner) this.target);
            case 15:
                return AsyncImageKt.releaseCoverRequestMark((CoverRequestLimitMark) this.target);
            case 16:
                return AvifDecoder.decodeBlocking((AvifDecoder) this.target);
            case 17:
                return BasicTextKt.c((AnnotatedString) this.target);
            case 18:
                // Cases 18 and 19 call the same BehaviorDataModuleKt owner but need different
                // target types, so their kind values cannot be swapped.
                return BehaviorDataModuleKt.isBackgroundNetworkBlocked((BackgroundNetworkBlockGuard) this.target);
            case 19:
                return BehaviorDataModuleKt.readNetField((IpSwitchReportNetworkFields) this.target);
            case 20:
                return BindEmailOverlay.onOverlayAction((BindEmailOverlay) this.target);
            case 21:
                return BitmapFactoryDecoder.a((BitmapFactoryDecoder) this.target);
            case 22:
                return BlobCryptDecoder.decodeBlocking((BlobCryptDecoder) this.target);
            case 23:
                return BubbleSkinCatalog.computeCatalogIndex((BubbleSkinCatalog) this.target);
            case 24:
                return CIOHeaders.b((CIOHeaders) this.target);
            case 25:
                // Cases 25 and 26 take a CachingSummaryUi and a CachingEpisodeUi respectively.
                // Each is cast to its own type, so the two targets are not interchangeable.
                return CacheListScreenKt.getCachingProgress((CachingSummaryUi) this.target);
            case 26:
                return CachingEpisodeDetailScreenKt.getEpisodeCachingProgress((CachingEpisodeUi) this.target);
            case 27:
                return CalendarScreenKt.calendarDerivedState((CalendarState) this.target);
            case 28:
                // The target must be the LoggedIn subtype. Any other LoginState value throws
                // ClassCastException here.
                return CalendarViewModel.initialStateFor((LoginState.LoggedIn) this.target);

            // Also catches negative kinds and values above 28, so a wrong kind runs
            // getInitializeState instead of failing. The target must still be a
            // CaptchaStateMachine.
            default:
                return CaptchaStateMachine.getInitializeState((CaptchaStateMachine) this.target);
        }
    }
    public final int kind;

    public final Object target;

    /**
     * Nothing checks the kind against the target type here. Whoever builds the object must pair
     * them to match a case.
     */
    public FactoryInvoker(
        final Object target,
        final int kind
    ) {
        this.kind = kind;
        this.target = target;
    }
}
