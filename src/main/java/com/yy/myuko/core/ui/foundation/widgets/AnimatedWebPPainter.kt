/*
 * Shows an animated image as a Compose painter whose frame is held in observed state, so each
 * assignment triggers a redraw. onRemembered opens a playback in a new coroutine scope and loops:
 * it waits for the current frame's duration, moves the index forward with wraparound, and decodes
 * the next frame into that state. onForgotten and onAbandoned call stopPlayback, which cancels the
 * job and the scope and closes any playback left in activePlayback. Failures from opening,
 * decoding or closing are passed to onError rather than thrown.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.IntSize
import app.dispatch.PlatformInteropUtils
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Compose 原生 WebP 动图 Painter。
 *
 * 进入组合后才打开 [image] 的回放，离开组合后关闭回放。
 */
internal class AnimatedWebPPainter(
    private val image: AnimatedWebPImage,
    private val onError: (Throwable) -> Unit,
) : Painter(), RememberObserver {
    /**
     * Set only when the loop fails with a non-cancellation error; getAndSet in closeActivePlayback
     * ensures that only one caller closes the parked playback.
     */
    private val activePlayback = atomic<AnimatedWebPPlayback?>(null)
    private var playbackJob: Job? = null

    /**
     * 回放协程所在的作用域。
     */
    private var playbackScope: CoroutineScope? = null
    /**
     * Assigning this Compose state invalidates drawing, while the index is a plain field touched
     * only by onRemembered and the loop.
     */
    private var currentFrame by mutableStateOf(image.firstFrame)
    private var currentFrameIndex = 0

    /**
     * Fixed from the image's pixel width and height and never changes with the frame.
     */
    override val intrinsicSize: Size = Size(image.width.toFloat(), image.height.toFloat())

    /**
     * 关闭当前 active 回放，返回关闭时抛出的异常。
     */
    private fun closeActivePlayback(): Throwable? {
        val playback = activePlayback.getAndSet(null) ?: return null
        return closePlayback(playback)
    }

    /**
     * 关闭回放，返回关闭时抛出的异常。
     */
    private fun closePlayback(playback: AnimatedWebPPlayback): Throwable? {
        // Close failures are returned instead of thrown, so teardown continues and callers decide
        // whether to report them.
        return runCatching { playback.close() }.exceptionOrNull()
    }

    /**
     * 停止回放：取消回放协程和作用域，并关闭 active 回放。
     */
    private fun stopPlayback() {
        val job = playbackJob
        playbackJob = null
        // With no job there is no loop that could still park a playback, so it is closed right
        // away.
        if (job == null) {
            closeActivePlayback()?.let(onError)
        } else {
            // Closing waits for job completion so that a playback parked by the loop's error
            // handler is closed afterwards and not missed.
            job.invokeOnCompletion {
                closeActivePlayback()?.let(onError)
            }
            job.cancel()
        }
        playbackScope?.cancel()
        playbackScope = null
    }

    override fun onRemembered() {
        // Tears down any earlier run first, so at most one loop writes the frame state.
        stopPlayback()
        currentFrameIndex = 0
        currentFrame = image.firstFrame
        playbackScope = PlatformInteropUtils.createCoroutineScope(SupervisorJob())
        playbackJob = playbackScope?.launch {
            val playback = try {
                image.openPlayback()
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Throwable) {
                onError(throwable)
                return@launch
            }
            try {
                // With zero or one frame duration the loop never runs, firstFrame stays drawn, and
                // the playback is closed at the end.
                while (isActive && image.frameDurationsMillis.size > 1) {
                    // Waits at least 16 ms, so a frame listed as 0 ms still waits 16 ms.
                    delay(image.frameDurationsMillis[currentFrameIndex].toLong().coerceAtLeast(16L))
                    // With 3 durations, index 2 becomes (2 + 1) % 3 = 0, which starts the next
                    // cycle.
                    currentFrameIndex = (currentFrameIndex + 1) % image.frameDurationsMillis.size
                    // Index 0 reuses the stored firstFrame instead of decoding it again.
                    currentFrame = if (currentFrameIndex == 0) {
                        image.firstFrame
                    } else {
                        playback.decodeFrame(currentFrameIndex)
                    }
                }
            } catch (throwable: CancellationException) {
                // On cancellation the playback is not parked, so it is closed here before
                // cancellation continues.
                closePlayback(playback)?.let(onError)
                throw throwable
            } catch (throwable: Throwable) {
                // If resetting to the first frame throws, the playback is not parked yet, so it is
                // closed here and the new error propagates.
                try {
                    currentFrame = image.firstFrame
                } catch (closeThrowable: Throwable) {
                    closePlayback(playback)?.let(onError)
                    throw closeThrowable
                }
                // 回放交给 activePlayback，由 stopPlayback 负责关闭。
                activePlayback.value = playback
                onError(throwable)
                return@launch
            }
            // Reached when the job stops being active without an error, or when the image has a
            // single frame.
            closePlayback(playback)?.let(onError)
        }
    }

    override fun onForgotten() {
        stopPlayback()
    }

    override fun onAbandoned() {
        stopPlayback()
    }

    override fun DrawScope.onDraw() {
        // Each destination axis is rounded and clamped to at least 1 px; for example, a width of
        // 0.4 rounds to 0 and becomes 1.
        drawImage(
            image = currentFrame,
            dstSize = IntSize(
                width = size.width.roundToInt().coerceAtLeast(1),
                height = size.height.roundToInt().coerceAtLeast(1),
            ),
        )
    }
}
