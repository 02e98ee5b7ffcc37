/*
 * Renders DanmakuGestureHost in a Robolectric ComponentActivity at density 1. It then sends a real
 * down/up touch pair, held past the long-press timeout, over the user's own top danmaku, and reads
 * the Compose semantics tree. The host state is filled before composition. idle pushes snapshot
 * changes and advances the main looper between steps so that recomposition and layout run. The
 * test checks that the pressed danmaku becomes the paused one and that Copy and Delete measure 40
 * by 40 px.
 */
package com.yy.myuko.feature.danmaku

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.yy.myuko.feature.danmaku.api.DanmakuContent
import com.yy.myuko.feature.danmaku.api.DanmakuInfo
import com.yy.myuko.feature.danmaku.api.DanmakuLocation
import com.yy.myuko.feature.danmaku.ui.DanmakuGestureHost
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.feature.danmaku.ui.DanmakuPresentation
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A long press on one's own danmaku opens the popup with Copy and Delete at their full size. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DanmakuGestureHostRenderTest {
    /**
     * Sends pending snapshot apply notifications so state writes schedule recomposition, then runs
     * the main looper for ms of looper time, one 16 ms frame by default.
     */
    private fun idle(ms: Long = 16) {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /**
     * Depth-first search that returns the first node whose content descriptions include the text.
     */
    private fun SemanticsNode.find(description: String): SemanticsNode? =
        if (config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true) this
        else children.firstNotNullOfOrNull { it.find(description) }

    @Test
    fun longPressOnOwnDanmakuShowsCopyAndDeleteAtFullSize() {
        val state = DanmakuHostState().apply { setHostSize(400, 300) }
        // "hello" is 90 x 27 px at density 1: a top danmaku sits centred at x 155..245, y 0..27.
        state.trySend(DanmakuPresentation(DanmakuInfo("d1", DanmakuContent(0L, -1, "hello", DanmakuLocation.TOP), isSelf = true)))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // At density 1, dp equals px, so the expected button size of 40 px is 40 dp.
            CompositionLocalProvider(LocalDensity provides Density(1f)) {
                Box(Modifier.size(400.dp, 300.dp)) {
                    DanmakuGestureHost(state, showDelete = true, copyIcon = Icons.Filled.Add, deleteIcon = Icons.Filled.Add, reportIcon = Icons.Filled.Add)
                }
            }
        }
        repeat(5) { idle() }
        // The Compose view that setContent placed under the content frame receives the raw
        // touches.
        val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup

        val down = SystemClock.uptimeMillis()
        // The point 200, 10 falls inside the "hello" box placed above.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200f, 10f, 0))
        // The long-press timeout runs on the real clock.
        repeat(40) { Thread.sleep(25); idle() }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200f, 10f, 0))
        repeat(30) { idle() }

        // The Compose view's first child is the root that exposes the semantics owner.
        val root = (view.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode
        assertEquals("d1", state.pausedDanmakuId)
        assertEquals(IntSize(40, 40), root.find("Copy")?.size)
        assertEquals(IntSize(40, 40), root.find("Delete")?.size)
    }
}
