/*
 * Wraps one captured target and an integer kind as a two-argument function, so code that accepts a
 * Function2 can trigger one of 22 distinct calls. On each invoke the kind picks a branch, the
 * target and both arguments are cast to the types that branch needs, and the call's result is
 * returned as Any?. Kind and target are fixed at construction, so one instance always makes the
 * same call. Values 0 to 20 select explicit branches; any other value, negative ones included,
 * lands in the final map-entry branch.
 */
package app.dispatch

import androidx.compose.foundation.gestures.Scrollable2DNode
import androidx.compose.foundation.gestures.ScrollableNode
import androidx.compose.foundation.layout.WrapContentElement
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.material3.p
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.Alignment
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.ClipMetadata
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.media3.common.Player
import androidx.media3.ui.compose.state.PlayerStateObserver
import arrow.core.Either
import com.yy.myuko.application.playhistory.PlayHistoryCloudSyncExtender
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.component.ktor.addressing.GarlenexFrameEngine
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.shared.data.welfare.WelfareRepositoryImpl
import com.yy.myuko.shared.data.welfare.local.WelfarePageCacheSettings
import com.yy.myuko.shared.data.welfare.model.TaskListApiData
import com.yy.myuko.shared.data.welfare.model.VipCenterInfoApiData
import com.yy.myuko.shared.data.welfare.model.VipPlansApiData
import com.yy.myuko.shared.data.welfare.model.WatchProgressApiData
import com.yy.myuko.shared.domain.playhistory.usecase.PendingSyncTrigger
import com.yy.myuko.shared.presentation.screen.episode.player.renderControllerBackground
import com.yy.myuko.shared.presentation.screen.episode.widget.recordTabCoordinates
import com.yy.myuko.shared.presentation.screen.scan.ScanViewModel
import com.yy.myuko.shared.presentation.screen.scan.onPermissionsGranted
import com.yy.myuko.shared.presentation.screen.welfare.TaskRowUi
import com.yy.myuko.shared.presentation.screen.welfare.renderTaskRow
import io.ktor.http.URLBuilder
import io.ktor.http.a
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.a
import kotlinx.datetime.internal.format.SignedFormatStructure

/** Two-argument function object that forwards to one of several call targets, chosen by [kind]. */
class BinaryCallDispatcher(val target: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Casts run only in the branch that is chosen, so a null or wrongly typed target or argument
     * throws at invoke, not at construction. Star-projected casts such as Either<*, *>, List<*> or
     * LinkedHashMap<*, *> check only the outer class, never the element types.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // Here the target is the first argument of a call on its own class; in other branches,
        // such as 7 and 16 to 19, the target is data handed to a call on a different class.
        0 -> PlayHistoryCloudSyncExtender.logTriggerOutcome(target as PlayHistoryCloudSyncExtender,
            p1 as PendingSyncTrigger, p2 as Either<*, *>)

        1 -> (target as PlayerControllerState).renderControllerBackground(p1 as Composer,
            p2 as Int)

        2 -> PlayerStateObserver.a(target as PlayerStateObserver, p1 as Player, p2 as Player.Events)
        3 -> (target as SafeCollector<*>).a(p1 as Int, p2 as CoroutineContext.Element)
        4 -> (target as ScanViewModel).onPermissionsGranted(p1 as List<*>, p2 as List<*>)
        5 -> Scrollable2DNode.c(target as Scrollable2DNode, p1 as Float, p2 as Float)
        6 -> ScrollableNode.c(target as ScrollableNode, p1 as Float, p2 as Float)
        // The target is a LayoutCoordinates, not the SelectionRegistrarImpl that owns the call,
        // and it is passed alongside the two Selectable arguments.
        7 -> SelectionRegistrarImpl.a(target as LayoutCoordinates, p1 as Selectable, p2 as Selectable)
        // p1 is passed through uncast, so this branch accepts any value for it, null included.
        8 -> SignedFormatStructure.a(target as SignedFormatStructure<*>, p1, p2 as Boolean)
        // The target is a Ref.FloatRef, a mutable float box that other code holding the same
        // reference can also read and write.
        9 -> (target as Ref.FloatRef).p(p1 as PointerInputChange, p2 as Float)
        10 -> SnapshotStateObserver.b(target as SnapshotStateObserver, p1 as Set<*>, p2 as Snapshot)
        11 -> (target as SnapshotStateMap<*, *>).recordTabCoordinates(p1 as Int,
            p2 as LayoutCoordinates)

        12 -> TextFieldDecoratorModifierNode.b(target as TextFieldDecoratorModifierNode,
            p1 as ClipEntry, p2 as ClipMetadata)

        13 -> (target as URLBuilder).a(p1 as String, p2 as List<*>)
        14 -> VideoDownloadManager.handleForegroundDownloadFailure(target as VideoDownloadManager,
            p1 as Throwable, p2 as Long)

        15 -> (target as TaskRowUi).renderTaskRow(p1 as Composer, p2 as Int)
        // Kinds 16 to 19 share one shape: the target is an API data object, p1 the cache settings
        // and p2 a String, each sent to its own write method on WelfareRepositoryImpl.
        16 -> WelfareRepositoryImpl.writeWatchProgress(target as WatchProgressApiData,
            p1 as WelfarePageCacheSettings, p2 as String)

        17 -> WelfareRepositoryImpl.writeTaskList(target as TaskListApiData,
            p1 as WelfarePageCacheSettings, p2 as String)

        18 -> WelfareRepositoryImpl.writeVipPlans(target as VipPlansApiData,
            p1 as WelfarePageCacheSettings, p2 as String)

        19 -> WelfareRepositoryImpl.writeVipCenterInfo(target as VipCenterInfoApiData,
            p1 as WelfarePageCacheSettings, p2 as String)

        // IntSize is a value class, so p1 arrives boxed and this cast unboxes it.
        20 -> WrapContentElement.Companion.b(target as Alignment, p1 as IntSize,
            p2 as LayoutDirection)

        else -> GarlenexFrameEngine.putEntry(target as LinkedHashMap<*, *>, p1 as String, p2 as String)
    }
}
