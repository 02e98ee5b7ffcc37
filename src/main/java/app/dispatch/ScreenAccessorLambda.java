/*
 * Wraps one of thirty zero-argument static accessors in a Function0, so one class can serve as
 * many suppliers chosen by an int kind. The only state is kind, and each invoke calls the chosen
 * accessor again and returns its result, with nothing cached. Kinds 0 through 28 each name one
 * accessor, and 29 or any value outside that range, including a negative one, falls to
 * NoticeDialogKt.callNoopAction.
 */
package app.dispatch;

import androidx.compose.material3.NavigationBarKt;
import androidx.compose.material3.NavigationRailKt;
import androidx.navigation.internal.NavBackStackEntryImpl;

import coil3.network.NetworkFetcher;

import com.yy.myuko.api.secure.encryption.NegotiateClient;
import com.yy.myuko.core.ui.foundation.animate.NavigationMotionSchemeKt;
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer;
import com.yy.myuko.shared.domain.notice.model.NoticeContentType;
import com.yy.myuko.shared.presentation.navigation.NavReentryDebugMode;
import com.yy.myuko.shared.presentation.navigation.NavReentryTrace;
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalBottomBarKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeDialogKt;

import kotlin.jvm.functions.Function0;

public final class ScreenAccessorLambda implements Function0 {

    /**
     * Not validated; it only selects the switch branch, so an out-of-range value still gives a
     * working function that calls the default accessor.
     */
    public final int kind;

    public ScreenAccessorLambda(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Kinds 0 to 4 call MyukoGarlenexMediampPlayer, 5 to 15 the episode layout files,
                // and 16 onward the navigation, network, serializer and notice accessors.
                return MyukoGarlenexMediampPlayer.isPreferredEngineTypeFallback();
            }
            case 1: {
                return MyukoGarlenexMediampPlayer.isNativeEngineAvailable();
            }
            case 2: {
                return MyukoGarlenexMediampPlayer.currentFallbackPin();
            }
            case 3: {
                return MyukoGarlenexMediampPlayer.getFirstFrameStallWatchMs();
            }
            case 4: {
                return MyukoGarlenexMediampPlayer.fallbackReportTimestamp();
            }
            // Kinds 5 to 11 go to seven NarrowFullLayoutKt accessors, and 12 to 15 go to one
            // bottom-bar accessor, one normal-layout accessor and two normal-player-content
            // accessors.
            case 5: {
                return NarrowFullLayoutKt.requireNarrowFullLayoutCollapsedFlag();
            }
            case 6: {
                return NarrowFullLayoutKt.requireNarrowFullLayoutState();
            }
            case 7: {
                return NarrowFullLayoutKt.requireNarrowFullLayoutControllerVisible();
            }
            case 8: {
                return NarrowFullLayoutKt.requireNarrowFullLayoutInnerPadding();
            }
            case 9: {
                return NarrowFullLayoutKt.requireNarrowFullLayoutNow();
            }
            case 10: {
                return NarrowFullLayoutKt.requireNarrowFullLayoutDefaults();
            }
            case 11: {
                return NarrowFullLayoutKt.requireNarrowFullLayoutQuickAction();
            }
            case 12: {
                return NarrowNormalBottomBarKt.requireNarrowNormalBottomBarActionAuditContext();
            }
            case 13: {
                return NarrowNormalLayoutKt.requireNarrowNormalLayoutLandscape();
            }
            case 14: {
                return NarrowNormalPlayerContentKt.narrowNormalPlayerContentDefaultState();
            }
            case 15: {
                return NarrowNormalPlayerContentKt.narrowNormalPlayerContentFallbackState();
            }
            // Kinds 16 and 17 call two NavBackStackEntryImpl members, c and then b.
            case 16: {
                return NavBackStackEntryImpl.c();
            }
            case 17: {
                return NavBackStackEntryImpl.b();
            }
            case 18: {
                return NavReentryDebugMode.resolveDefault();
            }
            case 19: {
                return NavReentryTrace.defaultTrace();
            }
            // Kinds 20 and 22 use the material3 NavigationBarKt and NavigationRailKt, and kind 21
            // between them calls NavigationMotionSchemeKt.getNavigationMotionScheme.
            case 20: {
                return NavigationBarKt.j();
            }
            case 21: {
                return NavigationMotionSchemeKt.getNavigationMotionScheme();
            }
            case 22: {
                return NavigationRailKt.d();
            }
            case 23: {
                return NegotiateClient.getDefaultRouteThroughMmtls();
            }
            // Kinds 24 and 25 call two coil3 NetworkFetcher.Factory members, c and then b.
            case 24: {
                return NetworkFetcher.Factory.c();
            }
            case 25: {
                return NetworkFetcher.Factory.b();
            }
            // Kinds 26 to 28 and the default branch cover the notice feature: one serializer
            // factory followed by three NoticeDialogKt accessors.
            case 26: {
                return NoticeContentType.createSerializer();
            }
            case 27: {
                return NoticeDialogKt.callNoop();
            }
            case 28: {
                return NoticeDialogKt.callNoopDismiss();
            }
            // Reached for 29 and for every kind not listed above, so an unlisted kind calls
            // callNoopAction rather than throwing.
            default: {
                return NoticeDialogKt.callNoopAction();
            }
        }
    }
}
