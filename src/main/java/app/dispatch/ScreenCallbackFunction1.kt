/*
 * Packs one of twenty-five call shapes into a one-argument function over three captured values.
 * The caller picks the arity and fills f0 to f2 directly. invoke casts the fields to the chosen
 * target's types and passes the call-time value p1. Most branches put p1 last, often as a Compose
 * scope such as LazyListScope or a text context menu builder. The constructor checks neither the
 * arity nor the field types, so a mismatch surfaces as a cast failure the first time invoke runs.
 */
package app.dispatch

import android.content.Context
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyCommand
import androidx.compose.foundation.text.TextFieldDelegate
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.a
import androidx.compose.foundation.text.input.internal.selection.d
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.g
import androidx.compose.foundation.text.selection.i
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.TextFieldLabelPosition
import androidx.compose.material3.internal.i
import androidx.compose.material3.x
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.unit.Density
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.media3.datasource.DataSource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import coil3.compose.AsyncImagePainter
import coil3.compose.internal.a
import coil3.compose.internal.b
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.TaggedLogger
import com.freeletics.flowredux2.sideeffects.SideEffect
import com.freeletics.flowredux2.sideeffects.a
import com.yy.myuko.business.skins.font.FontsManager
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState
import com.yy.myuko.feature.videoplayer.ui.sheet.sideSheetNavGraph
import com.yy.myuko.shared.data.video.VideoDetailSnapshotRepositoryImpl
import com.yy.myuko.shared.data.video.model.VideoInfoApiItem
import com.yy.myuko.shared.domain.feedback.model.FeedbackType
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.onFastSkipVisibilityChanged
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.PanelCardItemsScope
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.sleepTimerOptionItem
import com.yy.myuko.shared.presentation.screen.feedback.commit.component.feedbackTypeItems
import com.yy.myuko.shared.presentation.screen.skinstore.skinStoreListContent
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionUiState
import com.yy.myuko.shared.presentation.screen.subscription.populateReminderList
import com.yy.myuko.shared.presentation.screen.welfare.handleFollowUpMessage
import com.yy.myuko.shared.presentation.widget.ListFooterState
import com.yy.myuko.shared.presentation.widget.RewardOverlayState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import androidx.datastore.core.SimpleActor

/**
 * Synthetic lambda Function1 whose captured variables (the enclosing
 * scope's variables) are stored as fields. invoke(p1) delegates back
 * to the target member, passing p1 as the trailing parameter.
 * Dispatch is on `arity`; field types are fixed by the arity.
 */
class ScreenCallbackFunction1(
    @JvmField val arity: Int,
    @JvmField val f0: Any?,
    @JvmField val f1: Any?,
    @JvmField val f2: Any?,
) : Function1<Any?, Any?> {
    /**
     * Any arity outside 0 to 23, including negative values, falls to the else branch and opens
     * through a LateKeySource. A wrong arity is therefore caught only if the casts there reject
     * the fields.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (arity) {
        // p1 is passed without a cast, so any value, including null, goes through. The several
        // imported a functions are told apart by parameter types, here SideEffect, ChangedState
        // and TaggedLogger.
        0 -> a(
            f0 as SideEffect,
            f1 as ChangedState,
            f2 as TaggedLogger,
            p1,
        )
        // p1 is cast to nullable Throwable, so a null argument is accepted while a non-null value
        // that is not a Throwable throws.
        1 -> SimpleActor.a(
            f0 as Function1<*, *>,
            f1 as SimpleActor<*>,
            f2 as Function2<*, *, *>,
            p1 as Throwable?,
        )
        // The cast to State<*> checks only that f0 and f2 are State instances; the type of the
        // value they hold is not checked here.
        2 -> skinStoreListContent(
            f0 as State<*>,
            f1 as FontsManager,
            f2 as State<*>,
            p1 as LazyListScope,
        )
        3 -> populateReminderList(
            f0 as SubscriptionUiState,
            f1 as ListFooterState,
            f2 as Function1<*, *>,
            p1 as LazyListScope,
        )
        // The only branch that passes p1 before the captured fields. The order follows this
        // target's parameter list, not the p1-last pattern of the other branches.
        4 -> SwipeToDismissBoxState.a(
            p1 as SwipeToDismissBoxValue,
            f0 as Density,
            f1 as Function1<*, *>,
            f2 as Function1<*, *>,
        )
        // f2 is a shared Ref.ObjectRef box, so whatever the call stores in it stays visible to the
        // creator and to later calls.
        5 -> TextFieldDelegate.a(
            f0 as EditProcessor,
            f1 as Function1<*, *>,
            f2 as Ref.ObjectRef<*>,
            p1 as List<*>,
        )
        6 -> i(
            f0 as TextFieldLabelPosition,
            f1 as State<*>,
            f2 as MutableState<*>,
            p1 as Size,
        )
        7 -> TextFieldKeyInput.g(
            f0 as KeyCommand,
            f1 as TextFieldKeyInput,
            f2 as Ref.BooleanRef,
            p1 as TextFieldPreparedSelection,
        )
        // Branches 8 and 9 both take a TextFieldSelectionManager but different scopes: a
        // ContextMenuScope with a ContextMenuState here, a TextContextMenuBuilderScope with a
        // CoroutineScope and Context in branch 9.
        8 -> g(
            f0 as State<*>,
            f1 as TextFieldSelectionManager,
            f2 as ContextMenuState,
            p1 as ContextMenuScope,
        )
        9 -> i(
            f0 as TextFieldSelectionManager,
            f1 as CoroutineScope,
            f2 as Context,
            p1 as TextContextMenuBuilderScope,
        )
        // The two LongRef boxes in f0 and f2 are shared with the creator, so any longs written to
        // them persist between calls for successive Offset values.
        10 -> TextFieldSelectionState.k(
            f0 as Ref.LongRef,
            f1 as TextFieldSelectionState,
            f2 as Ref.LongRef,
            p1 as Offset,
        )
        11 -> a(
            f0 as Function0<*>,
            f1 as TextFieldSelectionState,
            f2 as Function0<*>,
            p1 as Offset,
        )
        // Same captured shape as branch 9 (a CoroutineScope, a Context and a
        // TextContextMenuBuilderScope argument), but it starts from a TextFieldSelectionState
        // instead of a TextFieldSelectionManager.
        12 -> d(
            f0 as TextFieldSelectionState,
            f1 as CoroutineScope,
            f2 as Context,
            p1 as TextContextMenuBuilderScope,
        )
        13 -> x(
            f0 as MutableState<*>,
            f1 as MutableState<*>,
            f2 as MutableState<*>,
            p1 as LayoutCoordinates,
        )
        // As in branch 0, p1 is forwarded uncast, so any value including null reaches
        // Transformations.a. f1 is a shared box kept across calls.
        14 -> Transformations.a(
            f0 as Function1<*, *>,
            f1 as Ref.ObjectRef<*>,
            f2 as MediatorLiveData<*>,
            p1,
        )
        15 -> feedbackTypeItems(
            f0 as List<*>,
            f1 as FeedbackType,
            f2 as Function1<*, *>,
            p1 as PanelCardItemsScope,
        )
        // Branches 16 and 17 both take an AsyncImagePainter.State as p1: this one with three
        // Painter values, the next with three callbacks.
        16 -> a(
            f0 as Painter,
            f1 as Painter,
            f2 as Painter,
            p1 as AsyncImagePainter.State,
        )
        17 -> b(
            f0 as Function1<*, *>,
            f1 as Function1<*, *>,
            f2 as Function1<*, *>,
            p1 as AsyncImagePainter.State,
        )
        // p1 is cast to non-null Boolean, so a null argument throws instead of being read as
        // false.
        18 -> onFastSkipVisibilityChanged(
            f0 as PlayerFastSkipState,
            f1 as MutableState<*>,
            f2 as MutableState<*>,
            p1 as Boolean,
        )
        19 -> sleepTimerOptionItem(
            f0 as SleepTimerOption,
            f1 as Function1<*, *>,
            f2 as MyukoColorScheme,
            p1 as PanelCardItemsScope,
        )
        // Both f1 and p1 are Strings, so swapping the captured string and the call argument would
        // still pass the casts. Their order must match updateSnapshot's parameters.
        20 -> VideoDetailSnapshotRepositoryImpl.updateSnapshot(
            f0 as VideoDetailSnapshotRepositoryImpl,
            f1 as String,
            f2 as VideoInfoApiItem,
            p1 as String,
        )
        // f2 is cast to Function4, a four-argument callback, unlike the Function1 callbacks in
        // other branches.
        21 -> sideSheetNavGraph(
            f0 as List<*>,
            f1 as NavHostController,
            f2 as Function4<*, *, *, *, *>,
            p1 as NavGraphBuilder,
        )
        22 -> handleFollowUpMessage(
            f0 as RewardOverlayState,
            f1 as State<*>,
            f2 as State<*>,
            p1 as String,
        )
        // Branch 23 and the else branch share the gateway, String and nullable Int shape and
        // differ only in the cast of f1: a DataSource.Factory here, a LateKeySource there. A null
        // p1 passes the Int? cast in both.
        23 -> GarlenexPlaybackGateway.openWithDataSource(
            f0 as GarlenexPlaybackGateway,
            f1 as DataSource.Factory,
            f2 as String,
            p1 as Int?,
        )
        else -> GarlenexPlaybackGateway.openWithLateKeySource(
            f0 as GarlenexPlaybackGateway,
            f1 as GarlenexPlaybackGateway.LateKeySource,
            f2 as String,
            p1 as Int?,
        )
    }
}
