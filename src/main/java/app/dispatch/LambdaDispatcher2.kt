/*
 * Packs many two-argument callbacks into one Function2 class. The constructor captures two values
 * and an integer kind, and invoke uses kind to pick one target, casting the captured values and
 * the two call arguments to the types that target expects. Every cast is unchecked, so pairing a
 * kind with values of other types is only caught when invoke runs, where the cast throws. Most
 * kinds forward to composables and receive the Composer and an Int of flags as p1 and p2. Others
 * receive a Koin Scope and ParametersHolder, a Density and Constraints, or plain data.
 */
package app.dispatch

import androidx.compose.foundation.gestures.AnchoredDragScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.composer.RememberManager
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import com.yy.myuko.application.di.createAddressingAttributes
import com.yy.myuko.component.hotplug.HotplugProperties
import com.yy.myuko.component.hotplug.createHotplugConfiguration
import com.yy.myuko.component.ktor.KtorProperties
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState
import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerPolicy
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.renderComponentNode
import com.yy.myuko.feature.videoplayer.prefetch.AndroidVideoCacheCleaner
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.home.FirstScreenPrewarmOutcome
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.presentation.screen.auth.composeAuthScreenComponents
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemState
import com.yy.myuko.shared.presentation.screen.cardredeem.renderCardRedeem
import com.yy.myuko.shared.presentation.screen.cast.CastSwitchingNotice
import com.yy.myuko.shared.presentation.screen.cast.CastSwitchingToastColors
import com.yy.myuko.shared.presentation.screen.cast.renderCastDeviceList
import com.yy.myuko.shared.presentation.screen.cast.renderCastScaffold
import com.yy.myuko.shared.presentation.screen.cast.showCastSwitchingToast
import com.yy.myuko.shared.presentation.screen.download.CacheListState
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState
import com.yy.myuko.shared.presentation.screen.download.invokeDownloadSelectScreenContentComposable
import com.yy.myuko.shared.presentation.screen.download.renderCacheListScreenContent
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentMenuItem
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.commentMenuItemCard
import com.yy.myuko.shared.presentation.screen.episode.component.renderDanmakuBlockedWords
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListState
import com.yy.myuko.shared.presentation.screen.favoritelist.navBarActionsContent
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel
import com.yy.myuko.shared.presentation.screen.film.renderFilterColumn
import com.yy.myuko.shared.presentation.screen.history.HistoryState
import com.yy.myuko.shared.presentation.screen.history.editToggleText
import com.yy.myuko.shared.presentation.screen.interaction.buildVideoCoverThumbnail
import com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.bannerImageContent
import com.yy.myuko.shared.presentation.widget.ExpandableTextStyle
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import com.yy.myuko.shared.presentation.widget.film.renderFilmGridItem
import com.yy.myuko.shared.presentation.widget.renderExpandableText
import com.yy.myuko.shared.presentation.widget.renderHorizontalMediaListItem
import com.yy.myuko.shared.presentation.widget.invokeAppEdgeIndicatorFirstSlot
import kotlin.jvm.internal.Ref
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Two-argument callback holding two captured values; [kind] selects which target receives them.
 */
class LambdaDispatcher2(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val kind: Int) :
    Function2<Any?, Any?, Any?> {

    /**
     * Callers pass kind in the middle here, and the arguments are reordered into the primary
     * constructor. LambdaDispatcher2(f, 9, state) stores first=f, second=state and kind=9, which
     * routes to renderCacheListScreenContent(state, f, ...).
     */
    constructor(function: Function1<*, *>, kind: Int, second: Any?) : this(function, second, kind)

    /**
     * Each branch casts and forwards; the result of the chosen target becomes the result of
     * invoke, and for composables this is whatever that call returns.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // With Scope and ParametersHolder as its arguments, this works as a Koin definition
        // lambda, and the two captured functions are passed along with them.
        0 -> createAddressingAttributes(
            first as Function1<*, *>,
            second as Function1<*, *>,
            p1 as Scope,
            p2 as ParametersHolder
        )

        1 -> renderFilterColumn(
            first as State<*>,
            second as AllFilmViewModel,
            p1 as Composer,
            p2 as Int
        )

        // Here p1 and p2 must be Floats rather than Composer and Int, and the captured FloatRef is
        // passed along with them.
        2 -> androidx.compose.foundation.gestures.f(
            first as AnchoredDragScope,
            second as Ref.FloatRef,
            p1 as Float,
            p2 as Float
        )

        // The captured cleaner and String come first, and the String and Throwable given at call
        // time follow them.
        3 -> AndroidVideoCacheCleaner.handleCleanupError(
            first as AndroidVideoCacheCleaner,
            second as String,
            p1 as String,
            p2 as Throwable
        )

        4 -> invokeAppEdgeIndicatorFirstSlot(
            first as LodeEdge,
            second as EdgeDisplayState,
            p1 as Composer,
            p2 as Int
        )

        5 -> composeAuthScreenComponents(
            first as EventRouter,
            second as State<*>,
            p1 as Composer,
            p2 as Int
        )

        // first is passed without a cast, so any value reaches bannerImageContent unchanged.
        6 -> bannerImageContent(
            first,
            second as ImageShimmerPolicy,
            p1 as Composer,
            p2 as Int
        )

        7 -> androidx.compose.foundation.g(
            first as String,
            second as Function2<Composer, Int, Unit>,
            p1 as Composer,
            p2 as Int
        )

        // SubcomposeMeasureScope and Constraints as arguments match the shape of a subcompose
        // measure lambda. The captured MeasurePolicy and Function3 are passed along with them.
        8 -> androidx.compose.foundation.layout.c(
            first as MeasurePolicy,
            second as Function3<*, *, *, *>,
            p1 as SubcomposeMeasureScope,
            p2 as Constraints
        )

        // The captured values are swapped here: second is the state and goes first, and first is
        // the callback. Kinds 10, 11, 12, 14, 15, 17, 20 and 23 use the same order.
        9 -> renderCacheListScreenContent(
            second as CacheListState,
            first as Function1<*, *>,
            p1 as Composer,
            p2 as Int
        )

        10 -> renderCardRedeem(
            second as CardRedeemState,
            first as Function1<*, *>,
            p1 as Composer,
            p2 as Int
        )

        11 -> renderCastScaffold(
            second as CastSessionState.Connected,
            first as Function1<*, *>,
            p1 as Composer,
            p2 as Int
        )

        12 -> renderCastDeviceList(
            second as ArrayList<*>,
            first as Function1<*, *>,
            p1 as Composer,
            p2 as Int
        )

        13 -> showCastSwitchingToast(
            first as CastSwitchingToastColors,
            second as CastSwitchingNotice,
            p1 as Composer,
            p2 as Int
        )

        14 -> commentMenuItemCard(
            second as CommentMenuItem,
            first as Function1<*, *>,
            p1 as Composer,
            p2 as Int
        )

        15 -> renderDanmakuBlockedWords(
            second as String,
            first as Function1<*, *>,
            p1 as Composer,
            p2 as Int
        )

        16 -> androidx.compose.foundation.text.contextmenu.internal.f(
            first as TextContextMenuDataProvider,
            second as TextContextMenuSession,
            p1 as Composer,
            p2 as Int
        )

        17 -> invokeDownloadSelectScreenContentComposable(
            second as DownloadSelectState,
            first as Function1<*, *>,
            p1 as Composer,
            p2 as Int
        )

        18 -> renderComponentNode(
            first as Modifier,
            second as ComponentNode,
            p1 as Composer,
            p2 as Int
        )

        19 -> renderExpandableText(
            first as ExpandableTextStyle,
            second as String,
            p1 as Composer,
            p2 as Int
        )

        20 -> navBarActionsContent(
            second as FavoriteListState,
            first as Function1<*, *>,
            p1 as Composer,
            p2 as Int
        )

        // first must be a Function3 taking a Long and two Booleans. A lambda of another arity
        // fails the cast.
        21 -> renderFilmGridItem(
            first as Function3<Long, Boolean, Boolean, Unit>,
            second as FilmUiModel,
            p1 as Composer,
            p2 as Int
        )

        // p1 must be an Int, while p2 is passed through uncast.
        22 -> androidx.compose.runtime.b(
            first as RememberManager,
            second as SlotWriter,
            p1 as Int,
            p2
        )

        23 -> editToggleText(
            second as HistoryState,
            first as Function1<*, *>,
            p1 as Composer,
            p2 as Int
        )

        // p1 carries the prewarm outcome and p2 a Boolean, with the view model and a String
        // captured.
        24 -> HomeViewModel.prewarmOnCacheHit(
            first as HomeViewModel,
            second as String,
            p1 as FirstScreenPrewarmOutcome,
            p2 as Boolean
        )

        // As in kind 6, first is passed uncast and only second is cast, here to String.
        25 -> renderHorizontalMediaListItem(
            first,
            second as String,
            p1 as Composer,
            p2 as Int
        )

        // The Scope and ParametersHolder come from the Koin resolution, and the captured
        // properties objects come from where this dispatcher was created.
        26 -> createHotplugConfiguration(
            first as HotplugProperties,
            second as KtorProperties,
            p1 as Scope,
            p2 as ParametersHolder
        )

        27 -> buildVideoCoverThumbnail(
            first as NoticePayload.Reply,
            second as () -> Unit,
            p1 as Composer,
            p2 as Int
        )

        // Kinds 28 and the else branch differ only in taking a horizontal or a vertical
        // Arrangement. Every kind not matched above, including negative values, ends in the else
        // branch.
        28 -> androidx.compose.foundation.lazy.grid.f(
            first as GridCells,
            second as Arrangement.Horizontal,
            p1 as Density,
            p2 as Constraints
        )

        else -> androidx.compose.foundation.lazy.grid.e(
            first as GridCells,
            second as Arrangement.Vertical,
            p1 as Density,
            p2 as Constraints
        )
    }
}
