/*
 * Covers three pieces of gesture logic. SwipeSeekerState accumulates horizontal drag and passes a
 * whole-second seek to its callback when the swipe ends. calculateSwipeSeekOffsetMillis is the
 * millisecond form of that calculation. PlayerFastSkipState raises the playback speed during a
 * long press and restores the earlier speed on release, unless the lock state is set.
 */
package com.yy.myuko.feature.videoplayer.ui.gesture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.tallator.mediamp.features.PlaybackSpeed

@RunWith(RobolectricTestRunner::class)
class SwipeSeekAndFastSkipTest {

    @Test
    fun swipeDistanceBecomesWholeSecondsOfSeek() {
        val seeks = mutableListOf<Int>()
        // The swipe width is 1,000 px, and each finished swipe appends its seek in seconds to
        // seeks.
        val state = SwipeSeekerState(1000, SwipeSeekerConfig.default) { seeks += it }

        // Half the width of a 1000 s video: the curve gives 0.74 of 2, so 0.37 * 180 s.
        state.onSeekStart(durationSeconds = 1000)
        state.onSeekDelta(300f)
        // The two deltas add up to 500 px, half the width; the resulting 66.6 s reaches the
        // callback as 66.
        state.onSeekDelta(200f)
        state.onSeekEnd()
        // A full-width swipe to the left on a 60 s video is capped at half the duration.
        state.onSeekStart(durationSeconds = 60)
        // A delta of −1,000 px spans the full width to the left, and the seek is capped at 30 s,
        // half of the 60 s duration.
        state.onSeekDelta(-1000f)
        state.onSeekEnd()
        // A cancelled swipe seeks nothing.
        state.onSeekStart(durationSeconds = 1000)
        state.onSeekDelta(800f)
        state.onSeekCancel()
        // After the cancel, the end reports nothing, so seeks holds only the two earlier entries.
        state.onSeekEnd()

        assertEquals(listOf(66, -30), seeks)
    }

    @Test
    fun tinySwipeStillSeeksTheMinimum() {
        // One pixel on a 1,000 px swipe over 1,000 s still seeks 1,000 ms, while a zero duration
        // yields 0 ms even for 100 px.
        assertEquals(1000L, calculateSwipeSeekOffsetMillis(1f, 1000, 1000, SwipeSeekerConfig.default))
        assertEquals(0L, calculateSwipeSeekOffsetMillis(100f, 1000, 0, SwipeSeekerConfig.default))
    }

    @Test
    fun longPressRunsFastAndRestoresTheSpeedUnlessLocked() {
        val speed = FakeSpeed(1.25f)
        val indicator = GestureIndicatorState()
        val lock = PlayerFastSkipLockState()
        // The fast speed is 2; the last lambda writes speeds back to the fake. Unconfined starts
        // any launched work in the caller, so assertions can follow without idling.
        val state = PlayerFastSkipState(speed, indicator, CoroutineScope(Dispatchers.Unconfined), lock, 2f) { speed.set(it) }

        state.startLongPress(SkipDirection.FORWARD)
        assertEquals(2f, speed.value)
        assertEquals(GestureIndicatorState.State.FAST_FORWARDING, indicator.state)
        state.releaseLongPress()
        // Release puts back 1.25, the speed in effect when the press started.
        assertEquals(1.25f, speed.value)
        assertNull(indicator.state)

        lock.isLocked = true
        state.startLongPress(SkipDirection.FORWARD)
        state.releaseLongPress()
        // With the lock set, release keeps the fast speed and still clears the skipping direction.
        assertEquals(2f, speed.value)
        assertNull(state.skippingDirection)

        // A seek during a skip ends it like a cancel.
        lock.clear()
        speed.set(1f)
        state.startLongPress(SkipDirection.FORWARD)
        // The seek restores 1, the speed set before this press.
        state.onSeek(5_000L)
        assertEquals(1f, speed.value)
        assertTrue(state.skippingDirection == null)
    }

    /**
     * value reads through valueFlow, so set and the flow never disagree.
     */
    private class FakeSpeed(initial: Float) : PlaybackSpeed {
        override val valueFlow = MutableStateFlow(initial)
        override val value: Float get() = valueFlow.value
        override fun set(speed: Float) {
            valueFlow.value = speed
        }
    }
}
