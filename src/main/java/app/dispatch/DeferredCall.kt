/*
 * Stores two values and a kind number, then, when invoked with no arguments, casts the values and
 * passes them to the one target that the kind selects. Most kinds pass arg1 then arg2. Kinds 2, 7
 * and 26 pass arg2 first because those targets take the state before the callback. The kinds run
 * from 0 to 28, and every other value falls through to the banner target. Nothing is cast until
 * invoke runs, so a wrong value surfaces only then, as ClassCastException or, on a null, as
 * NullPointerException.
 */
package app.dispatch

import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.adaptive.layout.DockedEdge
import androidx.compose.material3.adaptive.layout.DragToResizeState
import androidx.compose.material3.adaptive.layout.a
import androidx.compose.material3.adaptive.layout.e
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.LayoutDirection
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.d

import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState
import com.yy.myuko.feature.videoplayer.ui.gesture.SkipDirection
import com.yy.myuko.feature.videoplayer.ui.gesture.applySkipDirection
import com.yy.myuko.shared.domain.coin.model.CoinRecordFilter
import com.yy.myuko.shared.domain.device.model.LoginDevice
import com.yy.myuko.shared.domain.download.model.DownloadQualityOption
import com.yy.myuko.shared.domain.feedback.model.FeedbackRecord
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyOption
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.presentation.component.exchange.onExchangePlanGroupClick
import com.yy.myuko.shared.presentation.component.exchange.showExchangeToast
import com.yy.myuko.shared.presentation.screen.coin.CoinDetailState
import com.yy.myuko.shared.presentation.screen.coin.coinDetailFilterAction
import com.yy.myuko.shared.presentation.screen.coin.onRecordFilterSelected
import com.yy.myuko.shared.presentation.screen.device.DeviceManageState
import com.yy.myuko.shared.presentation.screen.device.DeviceManageViewModel
import com.yy.myuko.shared.presentation.screen.device.onDeviceRemoveClick
import com.yy.myuko.shared.presentation.screen.device.sendCodeButtonAction
import com.yy.myuko.shared.presentation.screen.device.showRenameDialog
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailState
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailViewModel
import com.yy.myuko.shared.presentation.screen.download.bindDetailViewModel
import com.yy.myuko.shared.presentation.screen.download.invokeDownloadSelectScreenContentState
import com.yy.myuko.shared.presentation.screen.download.onConcurrencyOptionSelected
import com.yy.myuko.shared.presentation.screen.download.onDetailStateChange
import com.yy.myuko.shared.presentation.screen.download.onQualityOptionClick
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component.DoubleTapLikeEffectState
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component.HeartData
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component.onHeartFinished
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelState
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.isPanelShown
import com.yy.myuko.shared.presentation.screen.episode.loadCommentsFor
import com.yy.myuko.shared.presentation.screen.episode.widget.onInputOpened
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListViewModel
import com.yy.myuko.shared.presentation.screen.favoritelist.confirmBatchDeleteAction
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailViewModel
import com.yy.myuko.shared.presentation.screen.feedback.detail.bindReplyInput
import com.yy.myuko.shared.presentation.screen.feedback.list.onFeedbackRecordClick
import com.yy.myuko.shared.presentation.screen.history.HistoryViewModel
import com.yy.myuko.shared.presentation.screen.history.confirmClearAll
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.clearBannerReport
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeImmersiveScaffoldState

import kotlin.jvm.internal.Ref

import kotlinx.serialization.internal.EnumSerializer

import org.tallator.mediamp.exoplayer.ExoPlayerMediampPlayer
import org.tallator.mediamp.source.SeekableInputMediaData

/**
 * Deferred call that forwards the two captured values to the target selected by [kind];
 * any kind not listed falls through to the last target.
 */
class DeferredCall(val arg1: Any?, val arg2: Any?, val kind: Int) : () -> Any? {

    /**
     * Takes the kind between the two values and stores them as arg1 = function, arg2 = value; for
     * example DeferredCall(f, 5, option) later calls onConcurrencyOptionSelected(f, option).
     */
    constructor(function: Function1<*, *>, kind: Int, value: Any?) : this(function, value, kind)

    /**
     * The return value is whatever the selected target returns, passed on unchanged.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // The Function1 cast checks only the erased interface, so a callback with a different
            // parameter type fails later, when it is called with the LoginDevice.
            0 -> onDeviceRemoveClick(
                arg1 as Function1<LoginDevice, Unit>, arg2 as LoginDevice,
            )
            1 -> showRenameDialog(
                arg1 as MutableState<Boolean>, arg2 as DeviceManageViewModel,
            )
            // The arguments are swapped: arg2 holds the DeviceManageState and arg1 holds the
            // callback, matching the target's parameter order.
            2 -> sendCodeButtonAction(
                arg2 as DeviceManageState, arg1 as Function1<String, Unit>,
            )
            // Only the cast types are shown for d, so its behaviour is not described here.
            3 -> d(
                arg1 as DialogNavigator, arg2 as NavBackStackEntry,
            )
            4 -> onHeartFinished(
                arg1 as DoubleTapLikeEffectState, arg2 as HeartData,
            )
            5 -> onConcurrencyOptionSelected(
                arg1 as Function1<DownloadConcurrencyOption, Unit>, arg2 as DownloadConcurrencyOption,
            )
            6 -> onQualityOptionClick(
                arg1 as Function1<DownloadQualityOption, Unit>, arg2 as DownloadQualityOption,
            )
            // Like kind 2, the state (arg2) goes before the callback (arg1).
            7 -> invokeDownloadSelectScreenContentState(
                arg2 as DownloadSelectState, arg1 as Function1<Boolean, Unit>,
            )
            8 -> onDetailStateChange(
                arg1 as Function1<DownloadedEpisodeDetailState, Unit>, arg2 as DownloadedEpisodeDetailState,
            )
            // The MutableState cast does not check its type argument, so any MutableState passes
            // this line.
            9 -> bindDetailViewModel(
                arg1 as DownloadedEpisodeDetailViewModel, arg2 as MutableState<DownloadedEpisodeDetailViewModel?>,
            )
            10 -> e(
                arg1 as DockedEdge, arg2 as LayoutDirection,
            )
            // The second argument is the nested DragToResizeState.State type, not the outer
            // DragToResizeState.
            11 -> a(
                arg1 as DragToResizeState, arg2 as DragToResizeState.State,
            )
            12 -> isPanelShown(
                arg1 as DraggablePanelState, arg2 as State<Float>,
            )
            // arg1 is a star-projected EnumSerializer, so the cast accepts a serializer for any
            // enum type.
            13 -> EnumSerializer.a(
                arg1 as EnumSerializer<*>, arg2 as String,
            )
            14 -> onInputOpened(
                arg1 as Function1<String, Unit>, arg2 as DanmakuInputPlaybackController,
            )
            // Here arg1 holds the String and arg2 the view model, the reverse of the
            // callback-first kinds.
            15 -> loadCommentsFor(
                arg1 as String, arg2 as CommentViewModel,
            )
            16 -> EpisodeViewModel.awaitPreload(
                arg1 as EpisodeViewModel, arg2 as String,
            )
            17 -> showExchangeToast(
                arg1 as Toaster, arg2 as String,
            )
            18 -> onExchangePlanGroupClick(
                arg1 as Function1<ExchangePlanGroup, Unit>, arg2 as ExchangePlanGroup,
            )
            // arg1 is a Ref.ObjectRef cell, not the player itself, so the target reads whatever
            // the cell holds when invoke runs, not when the call was created.
            19 -> ExoPlayerMediampPlayer.b(
                arg1 as Ref.ObjectRef<ExoPlayerMediampPlayer>, arg2 as SeekableInputMediaData,
            )
            20 -> applySkipDirection(
                arg1 as PlayerFastSkipState, arg2 as SkipDirection,
            )
            21 -> confirmBatchDeleteAction(
                arg1 as FavoriteListViewModel, arg2 as MutableState<Boolean?>,
            )
            22 -> bindReplyInput(
                arg1 as TextFieldState, arg2 as FeedbackDetailViewModel,
            )
            23 -> onFeedbackRecordClick(
                arg1 as Function1<FeedbackRecord, Unit>, arg2 as FeedbackRecord,
            )
            // The ObjectRef is star-projected, so its content type is not checked here.
            24 -> FocusableNode.b(
                arg1 as Ref.ObjectRef<*>, arg2 as FocusableNode,
            )
            25 -> GapComposer.c(
                arg1 as GapComposer, arg2 as MovableContentStateReference,
            )
            // The third branch that passes arg2 before arg1.
            26 -> coinDetailFilterAction(
                arg2 as CoinDetailState, arg1 as Function1<CoinRecordFilter, Unit>,
            )
            27 -> onRecordFilterSelected(
                arg1 as Function1<CoinRecordFilter, Unit>, arg2 as CoinRecordFilter,
            )
            // The MutableState<Boolean> cast cannot tell it apart from the MutableState<Boolean?>
            // expected by kind 21, because the type argument is erased.
            28 -> confirmClearAll(
                arg1 as HistoryViewModel, arg2 as MutableState<Boolean>,
            )
            else -> clearBannerReport(
                arg1 as HomeImmersiveScaffoldState, arg2 as String,
            )
        }
    }
}
