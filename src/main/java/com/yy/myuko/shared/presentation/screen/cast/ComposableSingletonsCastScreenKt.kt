/*
 * Holds Compose lambdas as object fields, so each one is created once and reused rather than
 * rebuilt on every recomposition. They fall into two groups: slot contents for the cast screen
 * (dialog bodies, button labels and icons), and preview fixtures. The fixtures render CastContent,
 * CastAutoPlayDialogContent or CastRecoveryOverlayContent with fixed states and no-op callbacks.
 * Colours and typography are read from MyukoTheme when a lambda composes, not when the field is
 * created, so they follow whichever theme wraps the caller.
 */
package com.yy.myuko.shared.presentation.screen.cast

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.OnDarkSurface
import com.yy.myuko.shared.domain.cast.CastAutoPlayCountdown
import com.yy.myuko.shared.domain.cast.CastEntitlement
import com.yy.myuko.shared.domain.cast.CastQueueEpisode
import com.yy.myuko.shared.domain.cast.CastRemoteExitReason
import com.yy.myuko.shared.domain.cast.CastSessionNotice
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.castVipPicture
import com.yy.myuko.shared.presentation.res.icon.closeCircle
import com.yy.myuko.shared.presentation.res.icon.closeSmall
import com.yy.myuko.shared.presentation.widget.DialogMessageText

/** Shared composable lambdas of the cast screen and its previews. */
internal object `ComposableSingletons$CastScreenKt` {
    /**
     * Column-scoped so it can fill a ColumnScope slot, such as a dialog body, with the guide card.
     */
    internal val `lambda$635659237`: @Composable ColumnScope.() -> Unit = {
        CastGuideCard()
    }

    /**
     * Column-scoped dialog body holding one message paragraph set with DialogMessageText.
     */
    internal val `lambda$_1064449453`: @Composable ColumnScope.() -> Unit = {
        DialogMessageText("\u9000\u51fa\u540e\u6295\u5c4f\u8bbe\u5907\u5c06\u505c\u6b62\u64ad\u653e\uff0c\u624b\u673a\u53ef\u4ece\u5f53\u524d\u8fdb\u5ea6\u7ee7\u7eed\u89c2\u770b")
    }

    /**
     * Button label in textAndIconColorAnti with bodyMedium; its sibling at the next field differs
     * only in using textAndIconColorBrand.
     */
    internal val `lambda$498279857`: @Composable () -> Unit = {
        Text(
            "\u91cd\u65b0\u641c\u7d22",
            color = MyukoTheme.colorScheme.textAndIconColorAnti,
            style = MyukoTheme.typography.bodyMedium
        )
    }

    internal val `lambda$1349623642`: @Composable () -> Unit = {
        Text(
            "\u67e5\u770b\u5e2e\u52a9",
            color = MyukoTheme.colorScheme.textAndIconColorBrand,
            style = MyukoTheme.typography.bodyMedium
        )
    }

    /**
     * Column-scoped dialog body with a longer message; it pairs with the Wi-Fi settings label that
     * follows.
     */
    internal val `lambda$564503786`: @Composable ColumnScope.() -> Unit = {
        DialogMessageText("\u8bf7\u786e\u8ba4\u624b\u673a\u548c\u7535\u89c6\u8fde\u63a5\u540c\u4e00 Wi-Fi\uff0c\u7535\u89c6\u6216\u76d2\u5b50\u5df2\u5f00\u673a\uff0c\u5e76\u5df2\u5f00\u542f DLNA \u6216\u65e0\u7ebf\u6295\u5c4f\u529f\u80fd\u3002\u786e\u8ba4\u540e\u8fd4\u56de\u91cd\u65b0\u641c\u7d22\u3002")
    }

    internal val `lambda$168180977`: @Composable () -> Unit = {
        Text(
            "\u6253\u5f00 Wi-Fi \u8bbe\u7f6e",
            color = MyukoTheme.colorScheme.textAndIconColorAnti,
            style = MyukoTheme.typography.bodyMedium
        )
    }

    /**
     * Draws nothing, so it can fill a required composable parameter while leaving that slot
     * visually empty.
     */
    internal val `lambda$409794352`: @Composable () -> Unit = {}

    /**
     * Gives the close icon a content description so accessibility services can announce it.
     */
    internal val `lambda$1776042936`: @Composable () -> Unit = {
        Icon(AppIcons.closeSmall, contentDescription = "\u5173\u95ed")
    }

    private val `lambda$_898953971`: @Composable RowScope.() -> Unit = {
        Text("\u5151\u6362\u4f1a\u5458")
    }

    /**
     * Tints the circular close icon with textAndIconColorSecondary, unlike the untinted small
     * close icon above.
     */
    internal val `lambda$_2041332110`: @Composable () -> Unit = {
        Icon(
            AppIcons.closeCircle,
            contentDescription = "\u5173\u95ed\u81ea\u52a8\u8fde\u64ad",
            tint = MyukoTheme.colorScheme.textAndIconColorSecondary
        )
    }

    internal val `lambda$322438630`: @Composable () -> Unit = {
        Text("\u7acb\u5373\u64ad\u653e")
    }

    /**
     * A null content description marks the icon as decorative, and Color.Unspecified keeps the
     * vector's own colours instead of tinting it.
     */
    internal val `lambda$175024523`: @Composable () -> Unit = {
        Icon(AppIcons.castVipPicture, contentDescription = null, tint = Color.Unspecified)
    }

    /**
     * This field and the next two form one family of bodyLarge labels. They differ only in text
     * colour: anti, primary and average.
     */
    internal val `lambda$_1981267462`: @Composable () -> Unit = {
        Text(
            "\u91cd\u65b0\u8fde\u63a5",
            color = MyukoTheme.colorScheme.textAndIconColorAnti,
            style = MyukoTheme.typography.bodyLarge
        )
    }

    internal val `lambda$1306030997`: @Composable () -> Unit = {
        Text(
            "\u91cd\u65b0\u9009\u62e9\u8bbe\u5907",
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.bodyLarge
        )
    }

    internal val `lambda$1463705201`: @Composable () -> Unit = {
        Text(
            "\u9000\u51fa\u6295\u5c4f",
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            style = MyukoTheme.typography.bodyLarge
        )
    }

    /**
     * Preview of CastContent fed with the fake discovered and remembered device lists.
     */
    private val `lambda$_1933999902`: @Composable ColumnScope.() -> Unit = {
        CastContent(
            CastState(devices = fakeCastDevices, rememberedDevices = fakeRememberedCastDevices),
            onAction = {}
        )
    }

    /**
     * Preview using every CastState default, giving a baseline to compare the other fixtures
     * against.
     */
    private val `lambda$1307631018`: @Composable ColumnScope.() -> Unit = {
        CastContent(CastState(), onAction = {})
    }

    /**
     * Same as the default fixture except that isSearching is false.
     */
    private val `lambda$_2094091565`: @Composable ColumnScope.() -> Unit = {
        CastContent(CastState(isSearching = false), onAction = {})
    }

    /**
     * Builds an EntitlementRequired notice from a positional CastEntitlement. It is shown with
     * isConnected = true, so the notice is previewed during a connected session.
     */
    private val `lambda$_906527273`: @Composable ColumnScope.() -> Unit = {
        val required = CastSessionNotice.EntitlementRequired(
            CastEntitlement(
                false, false, 360L, 360L, 0L, false, "\u666e\u901a\u7528\u6237", "need_entitlement", true,
                "watch_ad_casting", 360L, 3
            )
        )
        CastContent(CastState(notice = required, isConnected = true), onAction = {})
    }

    /**
     * This field and the next two vary only fakeConnectedCastState's first flag and whether the
     * playback speed list is empty.
     */
    private val `lambda$_795244741`: @Composable ColumnScope.() -> Unit = {
        CastContent(fakeConnectedCastState(true, emptyList()), onAction = {})
    }

    private val `lambda$_546702638`: @Composable ColumnScope.() -> Unit = {
        CastContent(fakeConnectedCastState(false, fakeCastPlaybackSpeeds), onAction = {})
    }

    private val `lambda$542851255`: @Composable ColumnScope.() -> Unit = {
        CastContent(fakeConnectedCastState(true, fakeCastPlaybackSpeeds), onAction = {})
    }

    /**
     * Adds a third argument of false plus the FirstSuccessGuide notice to the connected fake
     * state.
     */
    private val `lambda$_1616410468`: @Composable ColumnScope.() -> Unit = {
        CastContent(
            fakeConnectedCastState(true, fakeCastPlaybackSpeeds, false, notice = CastSessionNotice.FirstSuccessGuide),
            onAction = {}
        )
    }

    /**
     * Uses the same arguments as the fixture at lambda$542851255.
     */
    private val `lambda$1245367980`: @Composable ColumnScope.() -> Unit = {
        CastContent(fakeConnectedCastState(true, fakeCastPlaybackSpeeds), onAction = {})
    }

    private val `lambda$1219600318`: @Composable ColumnScope.() -> Unit = {
        CastContent(fakeConnectedCastState(true, fakeCastPlaybackSpeeds, false), onAction = {})
    }

    /**
     * Previews a remote exit, giving CastRemoteExitReason.Stopped as the reason.
     */
    private val `lambda$542385321`: @Composable ColumnScope.() -> Unit = {
        CastContent(
            fakeConnectedCastState(
                true,
                fakeCastPlaybackSpeeds,
                false,
                notice = CastSessionNotice.RemoteExited(CastRemoteExitReason.Stopped)
            ),
            onAction = {}
        )
    }

    /**
     * Previews an auto-play failure for the queued episode numbered 4.
     */
    private val `lambda$_577564020`: @Composable ColumnScope.() -> Unit = {
        CastContent(
            fakeConnectedCastState(
                true,
                fakeCastPlaybackSpeeds,
                false,
                notice = CastSessionNotice.AutoPlayFailed(CastQueueEpisode("\u7b2c 4 \u96c6", 4))
            ),
            onAction = {}
        )
    }

    /**
     * Countdown of 5 toward the episode numbered 3, while the current episode title names episode
     * 2. Both buttons are no-ops.
     */
    private val `lambda$_423730909`: @Composable ColumnScope.() -> Unit = {
        CastAutoPlayDialogContent(
            countdown = CastAutoPlayCountdown(CastQueueEpisode("\u7b2c 3 \u96c6", 3), 5),
            currentEpisodeTitle = "\u7b2c 2 \u96c6",
            coverUrl = "",
            onPlayNow = {},
            onCancel = {}
        )
    }

    /**
     * Reconnecting state with a device label and a second argument of 1. The two empty lambdas
     * fill the overlay's callbacks.
     */
    private val `lambda$_1516862746`: @Composable () -> Unit = {
        CastRecoveryOverlayContent(CastSessionState.Reconnecting("\u5ba2\u5385\u7535\u89c6", 1), {}, {})
    }

    /**
     * Reads the sibling field when this lambda runs, then renders that overlay through
     * OnDarkSurface.
     */
    private val `lambda$_794290797`: @Composable ColumnScope.() -> Unit = {
        OnDarkSurface(`lambda$_1516862746`)
    }

    /**
     * RecoveryAvailable state with a device label and 0L, using the same empty callbacks as the
     * reconnecting fixture.
     */
    private val `lambda$2111554285`: @Composable () -> Unit = {
        CastRecoveryOverlayContent(CastSessionState.RecoveryAvailable("\u5ba2\u5385\u7535\u89c6", 0L), {}, {})
    }

    /**
     * Wraps the recovery-available overlay in OnDarkSurface, in the same way as the reconnecting
     * preview.
     */
    private val `lambda$718495322`: @Composable ColumnScope.() -> Unit = {
        OnDarkSurface(`lambda$2111554285`)
    }
}
