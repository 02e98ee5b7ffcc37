package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import coil3.Canvas
import coil3.Image
import com.github.penfeizhou.animation.loader.ByteBufferLoader
import java.nio.ByteBuffer

/**
 * Animated WebP held as a Coil [Image]: the first frame is decoded up front, further frames come
 * from a playback opened while the painter is remembered ([AnimatedWebPPainter]).
 */
class AnimatedWebPImage(
    override val width: Int,
    override val height: Int,
    val frameDurationsMillis: List<Int>,
    val firstFrame: ImageBitmap,
    private val playbackFactory: suspend () -> AnimatedWebPPlayback,
) : Image {
    override val size: Long get() = 4L * width * height
    override val shareable: Boolean get() = false

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(firstFrame.asAndroidBitmap(), 0f, 0f, null)
    }

    suspend fun openPlayback(): AnimatedWebPPlayback = playbackFactory()
}

/** An open frame decoder; [close] releases it. */
interface AnimatedWebPPlayback : AutoCloseable {
    fun decodeFrame(index: Int): ImageBitmap
}

/** Serves the whole WebP file from memory to the frame decoder. */
internal class AnimatedWebPByteBufferLoader(private val bytes: ByteArray) : ByteBufferLoader() {
    override fun getByteBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
}

/** The first frame did not arrive within the wait at [stage]. */
class AnimatedWebPFirstFrameTimeoutException(val stage: String) :
    IllegalStateException("AWebP first frame timed out at $stage")

/** Pause/resume surface that [HiddenPauseController] drives. */
interface PausableAnimation {
    val isPaused: Boolean
    val isRunning: Boolean
    fun pause()
    fun resume()
}

/**
 * Pauses a running animation while its host is hidden and resumes only what it paused itself,
 * so a pause made by someone else is left alone.
 */
class HiddenPauseController(private val animation: PausableAnimation) {
    private var pausedByHidden = false

    fun onVisibilityChanged(visible: Boolean, enabled: Boolean) {
        if (!visible && enabled) {
            if (animation.isRunning && !animation.isPaused) {
                animation.pause()
                pausedByHidden = true
            }
        } else if (pausedByHidden) {
            pausedByHidden = false
            if (animation.isPaused) animation.resume()
        }
    }
}

/** 总闸：为 true 时宿主不可见的动图暂停、延迟启动。 */
object AnimatedImageHiddenPause {
    @Volatile
    var enabled: Boolean = true
}

fun showsAnimatedImages(state: androidx.lifecycle.Lifecycle.State): Boolean = state.showsAnimatedImages()

/** [image] 为空或不是动画 WebP 时什么也不做。 */
@androidx.compose.runtime.Composable
fun PauseAnimatedImageWhileHidden(image: Image?) {
    if (image != null) PauseAnimatedImageWhileHidden(image)
}
