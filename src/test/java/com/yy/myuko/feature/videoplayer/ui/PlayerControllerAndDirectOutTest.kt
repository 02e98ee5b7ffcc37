/*
 * Checks two separate things. An always-on request keeps PlayerControllerState visible until the
 * request is cancelled. DirectOutBinding drops the direct surface path when frames are released
 * but never presented. The fakes store whatever the binding hands them, so after a fallback the
 * test can see that the binding undid its setup. Time passes on the main looper through idleFor.
 */
package com.yy.myuko.feature.videoplayer.ui

import android.os.Looper
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerControllerAndDirectOutTest {

    @Test
    fun alwaysOnRequestKeepsTheControllerUntilCancelled() {
        val state = PlayerControllerState()
        // The requester is tagged "bottomBar"; holding a request overrides a hide of the full
        // controller.
        val requester = state.createAlwaysOnRequester("bottomBar")

        state.setFullVisible(true)
        requester.request()
        // The hide comes after the request, yet the lockable gesture callback still yields Visible
        // because the request is still held.
        state.setFullVisible(false)
        assertEquals(ControllerVisibility.Visible, state.lockableGestureCallback()())

        requester.cancelRequest()
        // Once the request is cancelled, nothing holds the controller, so the earlier hide takes
        // effect.
        assertEquals(ControllerVisibility.Invisible, state.visibility)
    }

    @Test
    fun releasedFramesThatNeverPresentFallBackToTheGlPath() {
        val faceView = SurfaceView(RuntimeEnvironment.getApplication())
        faceView.layout(0, 0, 160, 90)
        val sink = FakeSink()
        val counter = FakeCounter()
        val fallbacks = mutableListOf<String>()
        val binding = DirectOutBinding(
            faceView = faceView,
            sink = sink,
            disabled = false,
            diag = { _, _ -> },
            frameCounter = counter,
            probe = object : DirectOutProbe {
                // Answers UNKNOWN synchronously, so the binding does not have to wait for a probe
                // result.
                override fun probe(view: SurfaceView, callback: (DirectOutProbeResult) -> Unit) =
                    callback(DirectOutProbeResult.UNKNOWN)
            },
            onFallback = { fallbacks += it },
        )

        binding.onAttached()
        // The sink reports that direct output is on, and the binding responds by making the face
        // view visible.
        sink.listener!!(true)
        assertEquals(View.VISIBLE, faceView.visibility)
        binding.surfaceCreated(faceView.holder)
        // First tick only takes the baseline; 11 released frames with none presented is still fine.
        idle(1_000)
        // Presented stays at 0 throughout; only the released count moves between ticks.
        counter.released = 11
        idle(1_000)
        assertEquals(emptyList<String>(), fallbacks)
        // 12 more released and still none presented: the direct path is dropped.
        counter.released = 23
        idle(1_000)

        assertEquals(listOf("no_present"), fallbacks)
        // The fallback reverses the attach: the sink's surface and listener are set back to null
        // and the view is hidden.
        assertNull(sink.surface)
        assertNull(sink.listener)
        assertEquals(View.INVISIBLE, faceView.visibility)
    }

    /**
     * Runs the main-looper tasks that fall due within ms of virtual time; each call here spans one
     * check tick of the binding.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Keeps the last listener and surface it was given, so the test can fire the listener and
     * later see that both were cleared.
     */
    private class FakeSink : DirectOutSink {
        override val key: Any = Any()
        var listener: ((Boolean) -> Unit)? = null
        var surface: Surface? = null
        override fun setDirectOutListener(listener: ((Boolean) -> Unit)?) {
            this.listener = listener
        }
        override fun setDirectVideoSurface(surface: Surface?) {
            this.surface = surface
        }
    }

    /**
     * The test sets both counts directly; presented is never changed from 0.
     */
    private class FakeCounter : DirectOutFrameCounter {
        var released = 0L
        var presented = 0L
        override fun released(): Long = released
        override fun presented(): Long = presented
    }
}
