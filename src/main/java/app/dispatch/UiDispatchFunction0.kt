/*
 * Turns one of thirty no-argument calls into a Function0 over two captured values. The caller
 * stores the values in f0 and f1 together with an arity, and invoke casts both back and hands them
 * to the chosen target. Because invoke takes no argument, every call on the same instance goes to
 * the same target with the same two objects. Only the contents of those objects, where they are
 * mutable, can differ between calls.
 */
package app.dispatch

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.b
import androidx.compose.foundation.lazy.layout.a
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.a
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.d
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.x
import androidx.compose.material3.c
import androidx.compose.runtime.LinkComposer
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.NextFrameEndCallbackQueue
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.yy.myuko.component.ktor.addressing.AddressingProperties
import com.yy.myuko.component.ktor.addressing.createAddressingClient
import com.yy.myuko.core.ui.foundation.widgets.dismissIfAllowed
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.shared.domain.login.LoginEvent
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.playhistory.model.ContinueWatchingItem
import com.yy.myuko.shared.presentation.ad.InterstitialEscapeController
import com.yy.myuko.shared.presentation.ad.`InterstitialEscapeController$probeTick$1`
import com.yy.myuko.shared.presentation.screen.auth.component.clearFocusAndRun
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.openComment
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.openFilm
import com.yy.myuko.shared.presentation.screen.episode.statemachine.LineSwitchFollowUpRelay
import com.yy.myuko.shared.presentation.screen.main.bindToaster
import com.yy.myuko.shared.presentation.screen.main.MainViewModel
import com.yy.myuko.shared.presentation.screen.main.home.onContinueWatchingItemClicked
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderShortcut
import com.yy.myuko.shared.presentation.screen.main.home.component.header.emitShortcutEvent
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.dispatchLoadMoreRequested
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.screen.main.me.bindStateFlow
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterViewModel
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterResumeLoadGate
import com.yy.myuko.shared.presentation.screen.membercenter.loadOnResume
import com.yy.myuko.shared.presentation.screen.membercenter.selectMembershipLevel
import com.yy.myuko.shared.presentation.widget.PageLoadingDrawnSignal
import com.yy.myuko.shared.presentation.widget.PageLoadingPhase
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import com.yy.myuko.shared.presentation.widget.markPageLoadingDrawn
import com.yy.myuko.shared.presentation.widget.onCleanClick
import kotlin.jvm.internal.Ref
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.a
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import org.koin.core.scope.Scope
import org.tallator.mediamp.source.SeekableInputMediaData

/**
 * Synthetic lambda Function0 whose captured variables (the enclosing
 * scope's variables) are stored as fields. invoke() delegates back
 * to the target member, passing the captured values as its arguments.
 * Dispatch is on `arity`; field types are fixed by the arity.
 */
class UiDispatchFunction0(
    @JvmField val f0: Any?,
    @JvmField val f1: Any?,
    @JvmField val arity: Int,
) : Function0<Any?> {
    /**
     * Builds the arity 28 wrapper with callback stored in f0 and drawerValue in f1, the reverse of
     * this parameter list. Branch 28 swaps them back when calling x.
     */
    constructor(
        drawerValue: DrawerValue,
        callback: Function1<*, *>,
    ) : this(callback, drawerValue, 28)

    /**
     * Here arity is the last primary constructor parameter, unlike in the other dispatch classes.
     * Any value outside 0 to 28 reaches the else branch and runs NextFrameEndCallbackQueue.a.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (arity) {
        // Branches 0, 1, 2, 20, 24 and 25 share one shape: a Function1 in f0 and the item it acts
        // on in f1. Only the cast of f1 tells them apart, so a wrong arity with a correct callback
        // fails at the second cast.
        0 -> dispatchLoadMoreRequested(
            f0 as Function1<*, *>,
            f1 as CategoryContentUiModel,
        )
        1 -> emitShortcutEvent(
            f0 as Function1<*, *>,
            f1 as HomeHeaderShortcut,
        )
        2 -> onContinueWatchingItemClicked(
            f0 as Function1<*, *>,
            f1 as ContinueWatchingItem,
        )
        // Branches 3 and 4 both start from an Http2Connection. Branch 3 pairs it with an
        // Http2Stream, branch 4 with a shared ObjectRef box whose contents stay visible to the
        // creator.
        3 -> Http2Connection.ReaderRunnable.c(
            f0 as Http2Connection,
            f1 as Http2Stream,
        )
        4 -> Http2Connection.ReaderRunnable.a(
            f0 as Http2Connection,
            f1 as Ref.ObjectRef<*>,
        )
        5 -> onCleanClick(
            f0 as Function0<*>,
            f1 as TextFieldState,
        )
        6 -> `InterstitialEscapeController$probeTick$1`.isRewardVideoEnded(
            f0 as `InterstitialEscapeController$probeTick$1`,
            f1 as InterstitialEscapeController,
        )
        // The a calls in branches 7, 11 and 12 are separate imports chosen by argument types:
        // SerialDescriptor with Json, SaveableStateRegistry with SaveableStateHolder, and State
        // with LazyStaggeredGridState.
        7 -> a(
            f0 as SerialDescriptor,
            f1 as Json,
        )
        8 -> createAddressingClient(
            f0 as AddressingProperties,
            f1 as Scope,
        )
        // Branches 9, 10 and 12 pair a State with the state of a lazy grid, a pager or a staggered
        // grid. State<*> is checked only as State, not by the type of its value.
        9 -> b(
            f0 as State<*>,
            f1 as LazyGridState,
        )
        10 -> d(
            f0 as State<*>,
            f1 as PagerState,
        )
        11 -> a(
            f0 as SaveableStateRegistry,
            f1 as SaveableStateHolder,
        )
        12 -> a(
            f0 as State<*>,
            f1 as LazyStaggeredGridState,
        )
        // f1 is cast to non-null Long, so the captured value is held boxed. A null f1 throws when
        // invoke runs, not when the wrapper is created.
        13 -> LineSwitchFollowUpRelay.dispatchFollowUp(
            f0 as String,
            f1 as Long,
        )
        14 -> LinkComposer.d(
            f0 as LinkComposer,
            f1 as MovableContentStateReference,
        )
        15 -> markPageLoadingDrawn(
            f0 as PageLoadingDrawnSignal,
            f1 as PageLoadingPhase,
        )
        16 -> LoginOverlay.handleLoginEvent(
            f0 as Function0<*>,
            f1 as LoginEvent,
        )
        // Here the callback is the second value, after the FocusManager, reversing the
        // callback-first order of most branches.
        17 -> clearFocusAndRun(
            f0 as FocusManager,
            f1 as Function0<*>,
        )
        18 -> bindToaster(
            f0 as MainViewModel,
            f1 as Toaster,
        )
        19 -> bindStateFlow(
            f0 as Function2<*, *, *>,
            f1 as State<*>,
        )
        20 -> selectMembershipLevel(
            f0 as Function1<*, *>,
            f1 as MembershipLevel,
        )
        21 -> loadOnResume(
            f0 as MemberCenterViewModel,
            f1 as MemberCenterResumeLoadGate,
        )
        // Also callback-second: DialogProperties first, then the Function0 passed to
        // dismissIfAllowed.
        22 -> dismissIfAllowed(
            f0 as DialogProperties,
            f1 as Function0<*>,
        )
        // The cast checks only for ConcurrentHashMap.KeySetView, not its key or value types. The
        // set is the same instance the creator holds.
        23 -> MyukoGarlenexMediampPlayer.onGarlenexDataReady(
            f0 as java.util.concurrent.ConcurrentHashMap.KeySetView<*, *>,
            f1 as SeekableInputMediaData,
        )
        24 -> openComment(
            f0 as Function1<*, *>,
            f1 as CommentState,
        )
        25 -> openFilm(
            f0 as Function1<*, *>,
            f1 as FilmUiModel,
        )
        26 -> NavController.NavControllerNavigatorState.a(
            f0 as NavController.NavControllerNavigatorState,
            f1 as NavBackStackEntry,
        )
        // Branches 27 and 28 both deal with a drawer: 27 passes a DrawerState with a
        // MutableFloatState, 28 a DrawerValue with a callback.
        27 -> c(
            f0 as DrawerState,
            f1 as MutableFloatState,
        )
        // Reads f1 before f0 to undo the swap made by the DrawerValue constructor. An arity 28
        // wrapper built through the primary constructor must therefore also store the callback in
        // f0.
        28 -> x(
            f1 as DrawerValue,
            f0 as Function1<*, *>,
        )
        else -> NextFrameEndCallbackQueue.a(
            f0 as NextFrameEndCallbackQueue,
            f1 as Function0<*>,
        )
    }
}
