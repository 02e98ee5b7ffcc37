/*
 * Composes PlayerGestureHost in a 300×200 dp box at density 1, so that dp and px coincide, inside
 * a real ComponentActivity. Synthetic touch drags are then dispatched to the host's view. The
 * volume and brightness are separate Level instances, so whichever one moves shows which side
 * handled the drag. Each touch event is followed by an idle that applies snapshot writes and runs
 * one frame of main-looper work.
 */
package com.yy.myuko.feature.videoplayer.ui.gesture

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.CompositionLocalProvider
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The half-screen call form passes the volume before the brightness: a vertical drag on the left
 * third must still change the brightness and one on the right third the volume.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerGestureHostRenderTest {
    /**
     * Starts at 0.2 in a 0..1 range, which leaves room for a rise of up to 0.5 without hitting the
     * top.
     */
    private class Level : LevelController {
        override var level: Float = 0.2f
        override val range: ClosedRange<Float> = 0f..1f
    }

    private fun idle() {
        // Sends pending snapshot writes to Compose so a recomposition is scheduled, then runs 16
        // ms of looper work, roughly one frame.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    /**
     * Sends a down, then ten evenly spaced moves 16 ms apart, then an up, all with the same
     * downTime and x. From 150 to 50 the moves land at y = 140, 130, … 50.
     */
    private fun drag(view: View, x: Float, fromY: Float, toY: Float) {
        val down = SystemClock.uptimeMillis()
        var time = down
        view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, x, fromY, 0))
        idle()
        val steps = 10
        for (i in 1..steps) {
            time += 16
            val y = fromY + (toY - fromY) * i / steps
            view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, y, 0))
            idle()
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, time + 16, MotionEvent.ACTION_UP, x, toY, 0))
        idle()
    }

    @Test
    fun verticalDragsReachBrightnessOnTheLeftAndVolumeOnTheRight() {
        val volume = Level()
        val brightness = Level()
        val controller = PlayerControllerState()
        // The progress slider sits at position 0 of a 60,000 ms duration, and its callbacks do
        // nothing.
        val slider = PlayerProgressSliderState({ 0L }, { 60_000L }, {}, {})
        // Gives the seeker the host's 300 px width.
        val seeker = SwipeSeekerState(300, SwipeSeekerConfig.default) {}
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // At density 1 the box is 300×200 px, so x = 30 lies in the left third (0–100) and x =
            // 270 lies in the right third (200–300).
            CompositionLocalProvider(LocalDensity provides Density(1f)) {
                Box(Modifier.size(300.dp, 200.dp)) {
                    PlayerGestureHost(
                        controller, seeker, slider, GestureIndicatorState(), true,
                        volume, brightness, null,
                        family = GestureFamily.Touch,
                        onTogglePause = {},
                        onFullscreenClick = {},
                        onExitFullscreen = {},
                    ) {}
                }
            }
        }
        // Several idle rounds let composition and layout finish before the first touch.
        repeat(5) { idle() }
        // The host's root view is the first child of the activity's content frame.
        val view = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

        // 100px up over a 200px high host raises the level by up to 0.5 (less the touch slop).
        drag(view, x = 30f, fromY = 150f, toY = 50f)
        // The left-third drag leaves the volume at its starting 0.2.
        assertEquals(0.2f, volume.level, 0.001f)
        assertTrue(brightness.level in 0.55f..0.71f)
        // Saved so that the second drag can show the brightness is left alone.
        val brightnessAfter = brightness.level

        drag(view, x = 270f, fromY = 150f, toY = 50f)
        assertTrue(volume.level in 0.55f..0.71f)
        assertEquals(brightnessAfter, brightness.level, 0.001f)
    }
}
