/*
 * Captures up to three values and an integer kind as a one-argument function, so code that accepts
 * a Function1 can trigger one of 30 calls with the captured values plus its own argument. The
 * first two constructors store kind, target, firstArg and secondArg as given; the third fixes kind
 * 18 and places a scope, a pager state and an event callback into the same fields. Each branch
 * casts the fields to its own types in its own order, so what a field holds depends entirely on
 * the kind. Kinds 0 to 28 have explicit branches, and any other value reaches the Sentry scope
 * branch.
 */
package app.dispatch

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.text.selection.c
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.SearchBarState
import androidx.compose.material3.d
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.l
import androidx.lifecycle.compose.o
import androidx.lifecycle.compose.p
import androidx.media3.common.Player
import androidx.media3.ui.compose.i
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import arrow.core.Either
import com.yy.myuko.component.hotplug.HotplugProperties
import com.yy.myuko.component.hotplug.registerHotplugModule
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope
import com.yy.myuko.component.ktor.KtorProperties
import com.yy.myuko.component.ktor.addressing.AddressingPluginConfig
import com.yy.myuko.component.ktor.addressing.AddressingProperties
import com.yy.myuko.component.ktor.addressing.AddressingRegistry
import com.yy.myuko.component.ktor.addressing.configurePlugin
import com.yy.myuko.component.sentry.SentryLogWriter
import com.yy.myuko.core.system.window.PlatformWindow
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.core.ui.foundation.widgets.InvisibleCappedLifecycleOwner
import com.yy.myuko.core.ui.foundation.widgets.observeLifecycleState
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSlotTrace
import com.yy.myuko.shared.domain.playback.DecodeCapability
import com.yy.myuko.shared.domain.search.model.AllVideosResult
import com.yy.myuko.shared.domain.search.model.SearchConfig
import com.yy.myuko.shared.domain.video.model.VideoSeason
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel
import com.yy.myuko.shared.presentation.screen.episode.onLifecycleEventChanged
import com.yy.myuko.shared.presentation.screen.episode.openEpisodeWindow
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentMenuItem
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.applyQualityWithDecodeGuard
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.season.seasonTabItems
import com.yy.myuko.shared.presentation.screen.episode.widget.onMenuItemSelected
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListState
import com.yy.myuko.shared.presentation.screen.favoritelist.favoriteListItems
import com.yy.myuko.shared.presentation.screen.main.CappedLifecycleOwner
import com.yy.myuko.shared.presentation.screen.main.observeHostLifecycle
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankTabsEvent
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.addRankItems
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.handleRankTabsEvent
import com.yy.myuko.shared.presentation.screen.search.HotSearchLoadState
import com.yy.myuko.shared.presentation.screen.search.SearchUiState
import com.yy.myuko.shared.presentation.screen.search.SearchViewModel
import com.yy.myuko.shared.presentation.screen.search.component.onSeasonClick
import com.yy.myuko.shared.presentation.screen.search.searchSuggestionItems
import com.yy.myuko.shared.presentation.widget.ExpandableTextPosition
import com.yy.myuko.shared.presentation.widget.placeExpandableContent
import io.ktor.client.plugins.cache.a
import io.ktor.http.content.OutgoingContent
import io.sentry.kotlin.multiplatform.SentryLevel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.scope.Scope

/**
 * One-argument function object that forwards to one of several call targets, chosen by [kind].
 *
 * @property kind selects the forwarded call.
 * @property target the first captured value.
 * @property firstArg the second captured value.
 * @property secondArg the third captured value.
 */
class UnaryCallDispatcher : Function1<Any?, Any?> {

    /**
     * Fixed at construction; it must agree with what the other three fields hold, because nothing
     * compares them until invoke casts them.
     */
    val kind: Int
    /**
     * Usually the receiver or first argument of the forwarded call, but in kind 18 the
     * CoroutineScope passed as the second argument.
     */
    val target: Any?
    val firstArg: Any?
    val secondArg: Any?

    constructor(kind: Int, target: Any?, firstArg: Any?, secondArg: Any?) {
        // Stores the captures without validation, so a mismatched kind and value set fails only
        // when invoke runs.
        this.kind = kind
        this.target = target
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /** Variant whose last capture is a callback. */
    constructor(kind: Int, target: Any?, firstArg: Any?, function: Function1<*, *>?) {
        // The result is identical to the four-value constructor with the function stored in
        // secondArg; assignment order has no effect.
        this.kind = kind
        this.target = target
        this.secondArg = function
        this.firstArg = firstArg
    }

    /** Rank pager event handler: always kind 18. */
    constructor(coroutineScopeRun: Function1<*, *>?, scopeReceiver: CoroutineScope?, pagerState: PagerState?) {
        // Field placement matches branch 18: target holds the CoroutineScope, firstArg the
        // PagerState and secondArg the event callback. The parameters are nullable, but a null one
        // makes the branch 18 cast throw at invoke.
        this.kind = 18
        this.secondArg = coroutineScopeRun
        this.target = scopeReceiver
        this.firstArg = pagerState
    }

    /**
     * Casts to function types such as (String) -> Unit are checked only against the Function
     * interface, so a callback with the wrong parameter type passes here and fails only when the
     * forwarded code calls it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        // In every branch the runtime argument fills the last parameter, while the captured fields
        // fill the earlier ones in an order chosen per branch.
        0 -> (target as CommentState).onMenuItemSelected(
            firstArg as Comment,
            secondArg as (String) -> Unit,
            arg as CommentMenuItem,
        )

        1 -> (target as CoroutineScope).openEpisodeWindow(
            firstArg as Context,
            secondArg as PlatformWindow,
            arg as () -> Unit,
        )

        2 -> (target as EpisodeViewModel).onLifecycleEventChanged(
            firstArg as DanmakuInputPlaybackController,
            secondArg as ExchangeViewModel,
            arg as Lifecycle.Event,
        )

        3 -> (target as Placeable).placeExpandableContent(
            firstArg as Placeable,
            secondArg as ExpandableTextPosition,
            arg as Placeable.PlacementScope,
        )

        // Here secondArg is passed before firstArg, as in kinds 6, 15 and 22, so the two values
        // swap places compared with how they were stored.
        4 -> (target as FavoriteListState).favoriteListItems(
            secondArg as (Int) -> Any?,
            firstArg as (Int) -> Any?,
            arg as LazyListScope,
        )

        5 -> (target as KoinAutoConfigurationScope).registerHotplugModule(
            firstArg as HotplugProperties,
            secondArg as KtorProperties,
            arg as Module,
        )

        // Both captured callbacks are typed (String) -> Any? and arg is a String, so if the two
        // callbacks were swapped at construction, no cast would catch it.
        6 -> (target as OutgoingContent).a(
            secondArg as (String) -> Any?,
            firstArg as (String) -> Any?,
            arg as String,
        )

        7 -> (target as AddressingRegistry).configurePlugin(
            firstArg as AddressingProperties,
            secondArg as Scope,
            arg as AddressingPluginConfig,
        )

        // Kinds 8 to 11, 14 and 15 all take a DisposableEffectScope as the runtime argument and
        // differ in what the captured fields hold.
        8 -> (target as LifecycleOwner).o(
            firstArg as Lifecycle.Event,
            secondArg as State<*>,
            arg as DisposableEffectScope,
        )

        9 -> (target as LifecycleOwner).p(
            firstArg as LifecycleStartStopEffectScope,
            secondArg as (LifecycleStartStopEffectScope) -> Unit,
            arg as DisposableEffectScope,
        )

        10 -> (target as LifecycleOwner).l(
            firstArg as LifecycleResumePauseEffectScope,
            secondArg as (LifecycleResumePauseEffectScope) -> Unit,
            arg as DisposableEffectScope,
        )

        11 -> (target as CappedLifecycleOwner).observeHostLifecycle(
            firstArg as LifecycleOwner,
            secondArg as Lifecycle.State,
            arg as DisposableEffectScope,
        )

        // The target is passed as the first argument rather than as the receiver; kinds 19 to 21,
        // 24 to 26 and the final Sentry branch follow the same pattern.
        12 -> Navigator.b(
            target as Navigator<*>,
            firstArg as NavOptions,
            secondArg as Navigator.Extras,
            arg as NavBackStackEntry,
        )

        // The cast to Function0<*> checks only that the target is a no-argument function, not what
        // it returns.
        13 -> (target as Function0<*>).d(
            firstArg as PaddingValues,
            secondArg as Alignment.Horizontal,
            arg as ContentDrawScope,
        )

        14 -> (target as InvisibleCappedLifecycleOwner).observeLifecycleState(
            firstArg as LifecycleOwner,
            secondArg as Lifecycle.State,
            arg as DisposableEffectScope,
        )

        15 -> (target as Player).i(
            secondArg as (View) -> Unit,
            firstArg as View,
            arg as DisposableEffectScope,
        )

        // The MutableState<*> and State<*> casts check only the state interfaces; the value types
        // inside are not verified.
        16 -> (target as DecodeCapability).applyQualityWithDecodeGuard(
            firstArg as MutableState<*>,
            secondArg as State<*>,
            arg as VideoQualityUi,
        )

        // firstArg must be some five-parameter function; its parameter and return types go
        // unchecked here.
        17 -> (target as List<*>).addRankItems(
            firstArg as Function5<*, *, *, *, *, *>,
            secondArg as (Int) -> Any?,
            arg as LazyListScope,
        )

        // Built by the three-value constructor. The callback in secondArg, the scope in target and
        // the pager state in firstArg are passed in that order, which differs from how they are
        // stored.
        18 -> handleRankTabsEvent(
            secondArg as (RankTabsEvent) -> Unit,
            target as CoroutineScope,
            firstArg as PagerState,
            arg as RankTabsEvent,
        )

        // In kind 19 the RewardedAdOverlay is the first captured value and the target is an
        // AdSlotTrace, whereas kind 20 takes the overlay as target; both receive an Either as the
        // runtime argument.
        19 -> RewardedAdOverlay.finishSlotTrace(
            target as AdSlotTrace,
            firstArg as RewardedAdOverlay,
            secondArg as AdRequest,
            arg as Either<*, *>,
        )

        20 -> RewardedAdOverlay.handleAdResult(
            target as RewardedAdOverlay,
            firstArg as AdRequest,
            secondArg as (Any?) -> Unit,
            arg as Either<*, *>,
        )

        // target and secondArg are both Strings, so if the two were exchanged at construction,
        // every cast would still pass.
        21 -> SearchBarDefaults.h(
            target as String,
            firstArg as SearchBarState,
            secondArg as String,
            arg as SemanticsPropertyReceiver,
        )

        22 -> (target as BehaviorTracker).onSeasonClick(
            secondArg as (Boolean) -> Unit,
            firstArg as MutableState<*>,
            arg as VideoSeason,
        )

        23 -> (target as List<*>).searchSuggestionItems(
            firstArg as SoftwareKeyboardController,
            secondArg as (String) -> Unit,
            arg as LazyListScope,
        )

        // Kinds 24 to 26 all take a SearchViewModel as target and a UI state as the runtime
        // argument. Kind 26 needs the narrower SearchUiState.Search, so any other SearchUiState
        // subtype throws there.
        24 -> SearchViewModel.applyScheduledSearch(
            target as SearchViewModel,
            firstArg as String,
            secondArg as String,
            arg as SearchUiState,
        )

        25 -> SearchViewModel.applyConfigState(
            target as SearchViewModel,
            firstArg as SearchConfig,
            secondArg as HotSearchLoadState,
            arg as SearchUiState,
        )

        26 -> SearchViewModel.toSuccessResult(
            target as SearchViewModel,
            firstArg as String,
            secondArg as AllVideosResult,
            arg as SearchUiState.Search,
        )

        27 -> (target as List<*>).seasonTabItems(
            firstArg as MyukoColorScheme,
            secondArg as (Int) -> Any?,
            arg as LazyGridScope,
        )

        // secondArg is a Ref.BooleanRef, a mutable box that the code which built this instance may
        // still hold. Any kind outside 0 to 28 falls through to the Sentry branch after this one.
        28 -> (target as MouseSelectionObserver).c(
            firstArg as SelectionAdjustment,
            secondArg as Ref.BooleanRef,
            arg as PointerInputChange,
        )

        else -> SentryLogWriter.configureScopeWithTagAndExtra(
            target as SentryLevel,
            firstArg as String,
            secondArg as String,
            arg as io.sentry.kotlin.multiplatform.Scope,
        )
    }
}
