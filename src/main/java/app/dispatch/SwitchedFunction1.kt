/*
 * Packs many different one-argument callbacks into one class: the two values captured at
 * construction and the int selector pick a static function, and invoke passes it both captured
 * values plus the input it receives. Values are stored untyped and cast only when invoke runs, so
 * a selector paired with wrong values, or an input of the wrong type, throws at call time rather
 * than at construction. Selectors 0 to 28 have branches and all other values run the last one. The
 * secondary constructor fixes selector 14 for the menu-item card.
 */
package app.dispatch

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.GestureConnection
import androidx.compose.foundation.contextmenu.ContextMenuAreaKt
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerKt
import androidx.compose.material3.DefaultModalWideNavigationRailOverride
import androidx.compose.material3.SelectedRangeInfo
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.indirect.IndirectPointerInputChange
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString
import androidx.sqlite.SQLiteConnection

import com.fleeksoft.ksoup.parser.CharacterReader
import com.yy.myuko.application.crash.CrashReportExtender
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.feature.danmaku.ui.SizeSpecifiedDanmaku
import com.yy.myuko.feature.videoplayer.orchestrator.DefaultPlayerOrchestrator
import com.yy.myuko.shared.data.danmaku.local.DanmakuSnapshotDao_Impl
import com.yy.myuko.shared.data.danmaku.model.DanmakuSnapshotEntity
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.domain.cast.CastPlaybackSpeed
import com.yy.myuko.shared.domain.cast.CastRemotePlayback
import com.yy.myuko.shared.domain.cast.error.CastError
import com.yy.myuko.shared.domain.crash.model.UncaughtCrash
import com.yy.myuko.shared.domain.danmaku.model.DanmakuBlockedWordsMutation
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.DownloadEpisodesResult
import com.yy.myuko.shared.domain.favorite.model.FavoriteStatus
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights
import com.yy.myuko.shared.presentation.screen.calendar.CalendarState
import com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel
import com.yy.myuko.shared.presentation.screen.cast.CastAction
import com.yy.myuko.shared.presentation.screen.cast.CastDeviceInfo
import com.yy.myuko.shared.presentation.screen.cast.CastOnlineFallbackPrompt
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt
import com.yy.myuko.shared.presentation.screen.cast.CastState
import com.yy.myuko.shared.presentation.screen.cast.CastStateMachineSpec
import com.yy.myuko.shared.presentation.screen.cast.CastViewModel
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailViewModel
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeUi
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel
import com.yy.myuko.shared.presentation.screen.download.QualitySheetState
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentDetailsKt
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentMenuItem
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.PanelCardItemsScope
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuStateMachine
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentStateMachine
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel

import java.io.IOException
import java.util.ArrayList

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref.BooleanRef

import kotlinx.coroutines.CoroutineScope

import okhttp3.internal.cache.DiskLruCache

/** One-argument function whose body is chosen by [selector], using the captured [target] and [argument]. */
class SwitchedFunction1(
    val target: Any?,
    val argument: Any?,
    val selector: Int,
) : (Any?) -> Any? {
    /**
     * In every branch the input is passed last; primitive inputs such as Boolean, Char, Float and
     * Long are unboxed by the cast, so a null input throws instead of reaching the target.
     */
    override fun invoke(input: Any?): Any? = when (selector) {
        0 -> CachingEpisodeDetailScreenKt.onEpisodeCheckedChange(
            target as Function1<Long, Unit>,
            argument as CachingEpisodeUi,
            input as Boolean,
        )
        // argument is unboxed to Int, so it must have been captured as a non-null Int.
        1 -> CachingEpisodeDetailViewModel.applyConcurrencyRights(
            target as CachingEpisodeDetailViewModel,
            argument as Int,
            input as DownloadConcurrencyRights,
        )
        // target here is the captured String, not an owner object.
        2 -> CalendarViewModel.applyFavoriteStatus(target as String, argument as FavoriteStatus, input as CalendarState)
        3 -> CastPlaybackSession.setPlaybackSpeedOnRemote(
            target as CastPlaybackSession,
            argument as CastPlaybackSpeed,
            input as CastRemotePlayback,
        )
        // target is a no-argument callback, passed alongside the view model and the action input.
        4 -> CastScreenKt.handleCastScreenAction(
            target as () -> Unit,
            argument as CastViewModel,
            input as CastAction,
        )
        // Branches 5 and 6 pass the spec instance second, after a captured value; branch 7 calls
        // the same owner with a device and an error instead.
        5 -> CastStateMachineSpec.withSelectedDevice(
            target as CastDeviceInfo,
            argument as CastStateMachineSpec,
            input as CastState,
        )
        6 -> CastStateMachineSpec.applyOnlineFallbackSelection(
            target as CastOnlineFallbackPrompt,
            argument as CastStateMachineSpec,
            input as CastState,
        )
        7 -> CastStateMachineSpec.withCastFailurePrompt(
            target as DeviceInfo,
            argument as CastError,
            input as CastState,
        )
        // input must be the Content subtype, and any other CategoryContentState throws here, while
        // branch 9 accepts every CategoryContentState.
        8 -> CategoryContentStateMachine.applyBackfilledBanners(
            target as CategoryContentStateMachine,
            argument as ArrayList<*>,
            input as CategoryContentState.Content,
        )
        // Both captured values share the CategoryContentUiModel type, so their order at
        // construction decides which is passed first.
        9 -> CategoryContentStateMachine.mergeStaleContent(
            target as CategoryContentUiModel,
            argument as CategoryContentUiModel,
            input as CategoryContentState,
        )
        // input is unboxed to a Char, and argument must be a CharArray, not a String.
        10 -> CharacterReader.k(target as CharacterReader, argument as CharArray, input as Char)
        // Branches 11 and 12 differ only in the pointer change type held in target; both take a
        // BooleanRef from argument.
        11 -> ClickableKt.a(
            target as IndirectPointerInputChange,
            argument as BooleanRef,
            input as GestureConnection,
        )
        12 -> ClickableKt.f(
            target as PointerInputChange,
            argument as BooleanRef,
            input as GestureConnection,
        )
        // The two-argument callback in target is forwarded with the captured String and the input
        // String.
        13 -> CommentDetailsKt.dispatchDraftText(
            target as Function2<String, String, Unit>,
            argument as String,
            input as String,
        )
        // Target and argument are passed in swapped order here; the secondary constructor stores
        // the callback in target and the menu item in argument, matching these casts.
        14 -> CommentItemCardKt.addMenuItemCard(
            argument as CommentMenuItem,
            target as Function1<CommentMenuItem, Unit>,
            input as PanelCardItemsScope,
        )
        15 -> CommentViewModel.applyCommentTransform(
            target as DelegatingFunction,
            argument as String,
            input as CommentState,
        )
        16 -> ContextMenuAreaKt.c(target as () -> Unit, argument as ContextMenuState, input as Offset)
        17 -> CoreTextFieldKt.c(
            target as LegacyTextFieldState,
            argument as Brush,
            input as ContentDrawScope,
        )
        18 -> CoreTextFieldSemanticsModifierNode.b(
            target as CoreTextFieldSemanticsModifierNode,
            argument as SemanticsPropertyReceiver,
            input as AnnotatedString,
        )
        19 -> CrashReportExtender.extendCrashReport(
            target as CrashReportExtender,
            argument as KoinBootContext,
            input as UncaughtCrash,
        )
        20 -> DanmakuHostState.onDanmakuSized(
            target as Function1<SizeSpecifiedDanmaku, Unit>,
            argument as DanmakuHostState,
            input as SizeSpecifiedDanmaku,
        )
        // input is the SQLiteConnection given at call time, while the entity is the captured
        // argument.
        21 -> DanmakuSnapshotDao_Impl.runUpsert(
            target as DanmakuSnapshotDao_Impl,
            argument as DanmakuSnapshotEntity,
            input as SQLiteConnection,
        )
        22 -> DanmakuStateMachine.applyBlockedWordsMutation(
            target as DanmakuStateMachine,
            argument as DanmakuBlockedWordsMutation,
            input as DanmakuState,
        )
        23 -> DatePickerKt.A(
            target as SelectedRangeInfo,
            argument as DatePickerColors,
            input as ContentDrawScope,
        )
        // input is unboxed to Float, and the Animatable type arguments are not checked.
        24 -> DefaultModalWideNavigationRailOverride.c(
            target as CoroutineScope,
            argument as Animatable<*, *>,
            input as Float,
        )
        // input is unboxed to Long; the String comes from the captured argument.
        25 -> DefaultPlayerOrchestrator.onPositionReported(
            target as DefaultPlayerOrchestrator,
            argument as String,
            input as Long,
        )
        // target must be the DiskLruCache and argument one of its Editor objects, with the
        // IOException arriving as input.
        26 -> DiskLruCache.Editor.a(
            target as DiskLruCache,
            argument as DiskLruCache.Editor,
            input as IOException,
        )
        // Branches 27 to 29 all take a DownloadSelectState input, each paired with a different
        // pair of captured values.
        27 -> DownloadSelectViewModel.setQualitySheetError(
            target as QualitySheetState,
            argument as DownloadError,
            input as DownloadSelectState,
        )
        // Selector 28 is the highest with its own branch; selectors 29 and above, and negatives,
        // run the branch after it.
        28 -> DownloadSelectViewModel.putPlaySourceEpisodeCount(
            target as VerticalPlaySourcePanelItem,
            argument as DownloadEpisodesResult,
            input as DownloadSelectState,
        )
        else -> DownloadSelectViewModel.applyLoadedEpisodes(
            target as DownloadEpisodesResult,
            argument as String,
            input as DownloadSelectState,
        )
    }

    /** Builds the menu-item card variant (selector 14). */
    constructor(callback: Function1<*, *>, menuItem: CommentMenuItem) : this(callback, menuItem, 14)
}
