/*
 * Adapts one bound object and one call-time argument into a Function1, so a single class can stand
 * in for many different one-argument lambdas. Each instance fixes a target and a mode when it is
 * built. On each call, invoke uses the mode to choose a handler, casts target and the argument to
 * the types that handler takes, and returns whatever the handler returns. Modes 0 to 28 each have
 * their own branch, and every other value falls to the last one. The casts run before the handler,
 * so a wrong type fails with ClassCastException and a null cast to a non-null type fails with
 * NullPointerException.
 */
package app.dispatch

import android.graphics.Bitmap

import androidx.compose.foundation.text.TextFieldScrollKt
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuModifierKt
import androidx.compose.foundation.text.input.internal.TextFieldCoreModifierNode
import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.SelectionGesturesKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.SnapshotMutableDoubleStateImpl
import androidx.compose.runtime.SnapshotMutableFloatStateImpl
import androidx.compose.runtime.SnapshotMutableIntStateImpl
import androidx.compose.runtime.SnapshotMutableLongStateImpl
import androidx.compose.runtime.SnapshotMutableStateImpl
import androidx.compose.runtime.composer.gapbuffer.SlotTable
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLinkStyles
import androidx.media3.common.Player
import androidx.media3.ui.compose.state.ShuffleButtonState
import androidx.sqlite.SQLiteConnection

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl
import com.yy.myuko.component.sentry.SentryExtender
import com.yy.myuko.component.sentry.SentryProperties
import com.yy.myuko.feature.videoplayer.ui.SwitchLastFrameCover
import com.yy.myuko.feature.videoplayer.ui.gesture.SwipeSeekerState
import com.yy.myuko.shared.domain.ad.AdLocalThrottleReason
import com.yy.myuko.shared.domain.ad.SwitchAdPoolTopUp
import com.yy.myuko.shared.domain.engagement.model.VideoEngagement
import com.yy.myuko.shared.domain.notification.error.NotificationError
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedGroup
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedItem
import com.yy.myuko.shared.domain.user.model.UserTitle
import com.yy.myuko.shared.domain.welfare.SignInCellVisual
import com.yy.myuko.shared.domain.welfare.model.MakeupResult
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.applyVideoEngagement
import com.yy.myuko.shared.presentation.screen.subscription.reminderItemKey
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionUiState
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionViewModel
import com.yy.myuko.shared.presentation.screen.welfare.DailySignInCellStyle
import com.yy.myuko.shared.presentation.screen.welfare.applySignInCellSemantics
import com.yy.myuko.shared.presentation.screen.welfare.applySignInCellStyleSemantics
import com.yy.myuko.shared.presentation.screen.welfare.WelfareState
import com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModel
import com.yy.myuko.shared.presentation.widget.applyUserTitleSemantics

import io.ktor.network.sockets.SocketBase
import io.sentry.kotlin.multiplatform.SentryOptions

import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.modules.SerializersModuleCollector

/** Forwards [invoke] to the handler chosen by [mode], passing the bound [target] first. */
@Suppress("UNCHECKED_CAST")
class ArgBoundFunction(
    val target: Any?,
    val mode: Int,
) : Function1<Any?, Any?> {
    /**
     * Mode is a val, so an instance takes the same branch on every call. Arguments are always
     * passed target first, then p1.
     */
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> SelectionGesturesKt.a(target as MouseSelectionObserver, p1 as PointerInputChange)
        1 -> SentryExtender.applyOptions(target as SentryProperties, p1 as SentryOptions)
        // Only the raw KSerializer and List types are checked at runtime. The Any? type arguments
        // are erased, so wrong element types are not caught here.
        2 -> SerializersModuleCollector.a(target as KSerializer<Any?>, p1 as List<Any?>)
        3 -> ShuffleButtonState.a(target as ShuffleButtonState, p1 as Player)
        4 -> SlotTable.a(target as SlotTable, p1 as MovableContentStateReference)
        // Modes 5 to 8 unbox p1 to their own primitive for the call. A null, or a differently
        // typed number such as an Int reaching the Double branch, throws before the handler runs.
        5 -> SnapshotMutableDoubleStateImpl.c(target as SnapshotMutableDoubleStateImpl, p1 as Double)
        6 -> SnapshotMutableFloatStateImpl.c(target as SnapshotMutableFloatStateImpl, p1 as Float)
        7 -> SnapshotMutableIntStateImpl.c(target as SnapshotMutableIntStateImpl, p1 as Int)
        8 -> SnapshotMutableLongStateImpl.c(target as SnapshotMutableLongStateImpl, p1 as Long)
        // Modes 9 and 10 pass p1 with no cast, so any value, null included, reaches the handler;
        // target must still be the named type.
        9 -> SnapshotMutableStateImpl.c(target as SnapshotMutableStateImpl<Any?>, p1)
        10 -> SnapshotStateObserver.c(target as SnapshotStateObserver, p1)
        11 -> SocketBase.a(target as SocketBase, p1 as Throwable)
        12 -> reminderItemKey(target as SubscriptionFeedGroup, p1 as SubscriptionFeedItem)
        // The bound target is the error and the call-time argument is the UI state. The error is
        // therefore fixed when the function is built, and each invocation supplies the current
        // state.
        13 -> SubscriptionViewModel.showError(target as NotificationError, p1 as SubscriptionUiState)
        14 -> SwipeSeekerState.Companion.fillInspectorInfo(target as SwipeSeekerState, p1 as InspectorInfo)
        15 -> SwitchAdPoolTopUp.handleThrottle(target as SwitchAdPoolTopUp, p1 as AdLocalThrottleReason)
        // The callback is the bound target; the captured Bitmap is what the caller passes in.
        16 -> SwitchLastFrameCover.deliverCapture(target as FrameCaptureCallback, p1 as Bitmap)
        // Only Function1 itself is checked; its parameter and return types are not.
        17 -> TextContextMenuModifierKt.b(target as TextContextMenuBuilderScope, p1 as Function1<*, *>)
        18 -> TextFieldCoreModifierNode.a(target as TextFieldCoreModifierNode, p1 as LayoutCoordinates)
        19 -> TextFieldScrollKt.a(target as TextFieldScrollerPosition, p1 as Float)
        20 -> TextKt.g(target as TextLinkStyles, p1 as AnnotatedString.Range<*>)
        // As in mode 2, the three type arguments are erased and go unchecked.
        21 -> TripleSerializer.a(target as TripleSerializer<Any?, Any?, Any?>, p1 as ClassSerialDescriptorBuilder)
        22 -> TypeReference.a(target as TypeReference, p1 as KTypeProjection)
        23 -> applyUserTitleSemantics(target as UserTitle, p1 as SemanticsPropertyReceiver)
        // The DAO instance is bound and the SQLiteConnection arrives per call, so one function
        // object can be invoked with different connections.
        24 -> VideoDownloadDao_Impl.runOnConnection(target as VideoDownloadDao_Impl, p1 as SQLiteConnection)
        25 -> applyVideoEngagement(target as VideoEngagement, p1 as EpisodeState.Active)
        26 -> applySignInCellStyleSemantics(target as DailySignInCellStyle, p1 as SemanticsPropertyReceiver)
        27 -> applySignInCellSemantics(target as SignInCellVisual, p1 as SemanticsPropertyReceiver)
        // The MakeupResult is bound and the WelfareState arrives per call. Any mode above 28 or
        // below 0 goes to the next branch, which needs a WelfareViewModel target and a String
        // argument.
        28 -> WelfareViewModel.submitSignInMakeupState(target as MakeupResult, p1 as WelfareState)
        else -> WelfareViewModel.handleText(target as WelfareViewModel, p1 as String)
    }
}
