/*
 * Packs two captured values and a mode number into one one-argument function that can stand in for
 * thirty branch targets. On invoke, the mode picks a branch and first and second are cast to the
 * types that branch expects. The runtime argument fills the last parameter, and whatever the
 * target returns is passed straight back. Nothing is checked at construction, so a mismatched mode
 * and values only fail, with a cast error, when the function is finally called.
 */
package app.dispatch

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.view.SurfaceView
import androidx.activity.ComponentActivity
import androidx.collection.MutableScatterSet
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.b
import androidx.compose.foundation.text.selection.h
import androidx.compose.foundation.text.selection.l
import androidx.compose.material3.SearchBarState
import androidx.compose.material3.adaptive.layout.a
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.saveable.serialization.a
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.media3.ui.compose.d
import androidx.savedstate.serialization.SavedStateConfiguration
import androidx.sqlite.SQLiteConnection
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope
import com.yy.myuko.component.room.RoomProperties
import com.yy.myuko.component.room.configureRoomModule
import com.yy.myuko.component.sentry.SentryLogWriter
import com.yy.myuko.core.system.window.PlatformWindow
import com.yy.myuko.core.system.window.attachPlatformWindow
import com.yy.myuko.core.ui.foundation.layout.registerConfigurationListener
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe
import com.yy.myuko.shared.data.advertising.AdBackend
import com.yy.myuko.shared.data.advertising.createAdClientForBackend
import com.yy.myuko.shared.data.playhistory.local.PlayHistoryRecordDao_Impl
import com.yy.myuko.shared.data.playhistory.local.PlayHistorySyncOutboxDao_Impl
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryRecordEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistorySyncOutboxEntity
import com.yy.myuko.shared.data.playhistory.model.PlayHistoryTombstoneEntity
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedItem
import com.yy.myuko.shared.domain.review.model.ReviewSubmission
import com.yy.myuko.shared.domain.review.model.ReviewSummaryUpdate
import com.yy.myuko.shared.domain.review.model.VideoReview
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.phoneconfirm.PhoneConfirmController
import com.yy.myuko.shared.presentation.phoneconfirm.onPhoneConfirmResult
import com.yy.myuko.shared.presentation.screen.episode.component.PlaybackPauseSession
import com.yy.myuko.shared.presentation.screen.episode.component.onPlaybackStateChangedEffect
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.PanelCardItemsScope
import com.yy.myuko.shared.presentation.screen.episode.player.status.registerBatteryReceiver
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewStateMachineSpec
import com.yy.myuko.shared.presentation.screen.episode.review.forwardPanelCardItems
import com.yy.myuko.shared.presentation.screen.episode.season.EpisodeSeasonsHost
import com.yy.myuko.shared.presentation.screen.episode.season.onSeasonTabSelected
import com.yy.myuko.shared.presentation.screen.profileedit.applyRangeSelection
import com.yy.myuko.shared.presentation.screen.subscription.handleEpisodeClick
import io.sentry.kotlin.multiplatform.Scope
import io.sentry.kotlin.multiplatform.SentryLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import org.koin.core.module.Module
import org.tallator.mediamp.MediampPlayer
import kotlin.jvm.internal.Ref
import kotlin.ranges.IntRange

/**
 * first and second are stored untyped, and their meaning comes entirely from mode. Any mode
 * outside 0 to 28, negatives included, falls through to the episode-click branch.
 */
class MultiTargetInvoker(
    private val first: Any?,
    private val second: Any?,
    private val mode: Int,
) : Function1<Any?, Any?> {
    /**
     * Erased generic arguments such as List<PlayHistorySyncOutboxEntity> or MutableState<Int?> are
     * not checked by these casts. A wrong element type therefore surfaces later inside the target
     * rather than here.
     */
    override fun invoke(arg: Any?): Any? {
        return when (mode) {
            // Both captured values must be Ref.ObjectRef instances and arg must be a
            // Modifier.Element. A null arg fails its non-null cast before the target runs.
            0 -> a(first as Ref.ObjectRef<*>, second as Ref.ObjectRef<*>, arg as Modifier.Element)
            // Modes 1, 3, 9, 11 and 17 all take a DisposableEffectScope as the runtime argument,
            // with their other inputs captured in advance.
            1 -> onPlaybackStateChangedEffect(
                first as PlaybackPauseSession,
                second as MediampPlayer,
                arg as DisposableEffectScope
            )

            // arg is cast to a nullable Int, so a null value reaches onPhoneConfirmResult instead
            // of failing here. Mode 28 does the same.
            2 -> onPhoneConfirmResult(first as CoroutineScope, second as PhoneConfirmController, arg as Int?)
            3 -> attachPlatformWindow(first as PlatformWindow, second as Context, arg as DisposableEffectScope)
            // In modes 4 to 7, the DAO and its entity or entity list are captured up front and
            // only the SQLiteConnection arrives at call time. One invoker can therefore run
            // against whichever connection the caller supplies.
            4 -> PlayHistoryRecordDao_Impl.runUpsert(
                first as PlayHistoryRecordDao_Impl,
                second as PlayHistoryRecordEntity,
                arg as SQLiteConnection
            )

            5 -> PlayHistoryRecordDao_Impl.runUpsertDeleteTombstone(
                first as PlayHistoryRecordDao_Impl,
                second as PlayHistoryTombstoneEntity,
                arg as SQLiteConnection
            )

            // Only the List type of second is checked; its elements are not.
            6 -> PlayHistorySyncOutboxDao_Impl.runInsertAll(
                first as PlayHistorySyncOutboxDao_Impl,
                second as List<PlayHistorySyncOutboxEntity>,
                arg as SQLiteConnection
            )

            7 -> PlayHistorySyncOutboxDao_Impl.runInsert(
                first as PlayHistorySyncOutboxDao_Impl,
                second as PlayHistorySyncOutboxEntity,
                arg as SQLiteConnection
            )

            8 -> d(first as CoroutineScope, second as MutableState<*>, arg as SurfaceView)
            9 -> registerBatteryReceiver(
                first as Context,
                second as MutableState<Int?>,
                arg as DisposableEffectScope
            )

            // Here the argument is a List, while an IntRange and a function are captured.
            10 -> applyRangeSelection(first as IntRange, second as Function1<*, *>, arg as List<*>)
            11 -> registerConfigurationListener(
                first as ComponentActivity,
                second as MutableState<Int>,
                arg as DisposableEffectScope
            )

            // second and arg must both be Throwables, with the Recomposer captured first.
            12 -> Recomposer.f(first as Recomposer, second as Throwable, arg as Throwable)
            // This is the only branch that forwards arg uncast, so any value, null included,
            // reaches Recomposer.b unchanged.
            13 -> Recomposer.b(first as ControlledComposition, second as MutableScatterSet<Any>, arg)
            // The String callback is only checked as a Function1 at runtime.
            14 -> forwardPanelCardItems(
                first as VideoReview,
                second as Function1<String, Unit>,
                arg as PanelCardItemsScope
            )

            // Unlike mode 16, no spec instance is captured here. first is a ReviewSummaryUpdate
            // and second is a String, with the ReviewState as the argument.
            15 -> ReviewStateMachineSpec.applyDeleteUpdate(first as ReviewSummaryUpdate, second as String, arg as ReviewState)
            16 -> ReviewStateMachineSpec.applyDraftSubmission(
                first as ReviewStateMachineSpec,
                second as ReviewSubmission,
                arg as ReviewState
            )

            17 -> RewardedAdOverlay.startLoadEffect(
                first as RewardedAdOverlay,
                second as AdRequest,
                arg as DisposableEffectScope
            )

            // The Koin Module is the runtime argument, and the configuration scope and Room
            // properties are captured beforehand.
            18 -> configureRoomModule(first as KoinAutoConfigurationScope, second as RoomProperties, arg as Module)
            19 -> createAdClientForBackend(first as Context, second as AdPagePresenceProbe, arg as AdBackend)
            // Two Float animation specs are captured and a List<Int> is the argument, its element
            // type unchecked.
            20 -> SearchBarState.Companion.b(first as AnimationSpec<Float>, second as AnimationSpec<Float>, arg as List<Int>)
            21 -> onSeasonTabSelected(first as EpisodeSeasonsHost, second as MutableState<*>, arg as String)
            22 -> l(first as CoroutineScope, second as Clipboard, arg as AnnotatedString)
            // Modes 23 to 25 all capture a SelectionManager first, each with a different second
            // value and argument type.
            23 -> SelectionManager.b(
                first as SelectionManager,
                second as Function1<*, *>,
                arg as Selection
            )

            24 -> b(first as SelectionManager, second as ContextMenuState, arg as ContextMenuScope)
            25 -> h(first as SelectionManager, second as Context, arg as TextContextMenuBuilderScope)
            26 -> SentryLogWriter.configureScopeWithTag(first as SentryLevel, second as String, arg as Scope)
            // This shares its name with the mode 0 target but has a different parameter list,
            // chosen by the KSerializer, SavedStateConfiguration and Bundle types.
            27 -> a(first as KSerializer<Any?>, second as SavedStateConfiguration, arg as Bundle)
            // The else branch below covers mode 29 and every other unmatched value, casting first
            // to Toaster and second to a four-argument callback.
            28 -> `SnapshotStateList$Companion$CREATOR$1`.a(first as Parcel, second as ClassLoader, arg as Int?)
            else -> handleEpisodeClick(
                first as Toaster,
                second as Function4<Long, String, String, Long, Unit>,
                arg as SubscriptionFeedItem
            )
        }
    }
}
