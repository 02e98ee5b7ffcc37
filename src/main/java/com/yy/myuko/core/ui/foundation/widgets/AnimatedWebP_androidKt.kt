/*
 * Registers a Coil decoder factory and turns WebP bytes into a DecodeResult. Decoding builds a
 * drawable, prepares its first frame, turns off auto play, applies the loop limit and end callback
 * from the request extras, rejects an empty canvas, samples to the requested size, and wraps the
 * drawable as a non-shareable image.
 */
@file:JvmName("AnimatedWebP_androidKt")

package com.yy.myuko.core.ui.foundation.widgets

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import coil3.ComponentRegistry
import coil3.asImage
import coil3.decode.DecodeResult
import coil3.getExtra
import coil3.request.Options
import coil3.size.Dimension
import com.github.penfeizhou.animation.webp.WebPDrawable
import com.yy.myuko.core.platform.logger

fun ComponentRegistry.Builder.addPlatformAnimatedWebPDecoder(): ComponentRegistry.Builder =
    add(AnimatedWebPDecoder.Factory())

/**
 * 动画 WebP 加载的 Logger。
 */
internal val awebpLog = logger("AnimatedWebP")

/**
 * An undefined dimension becomes 0, the bound passed to sampleToTargetSize when the request sets
 * no size on that axis.
 */
private fun toAnimatedWebPTargetPx(dimension: Dimension): Int =
    when (dimension) {
        is Dimension.Pixels -> dimension.px
        Dimension.Undefined -> 0
    }

fun <T : WebPDrawable> T.configureForComposePlayback(): T {
    // Turns off the drawable's auto play and returns the receiver, so the call fits into the
    // builder chain.
    setAutoPlay(false)
    return this
}

/**
 * 将动画 WebP 字节解码为 Coil 的 [DecodeResult]。
 */
fun decodeAnimatedWebPBytes(
    bytes: ByteArray,
    options: Options,
): DecodeResult {
    val playbackOptions = options.getExtra(animatedWebPPlaybackOptionsKey)
    val drawable =
        AnimatedWebPDrawable(
            AnimatedWebPByteBufferLoader(bytes),
        ).prepareFirstFrame()
            .configureForComposePlayback()
            .apply {
                // The default options value of 0 is passed through unchanged.
                setLoopLimit(playbackOptions.loopCount)
                // The end callback is registered only when the options supply one.
                playbackOptions.onFinished?.let { onFinished ->
                    registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable) {
                            onFinished()
                        }
                    })
                }
            }
    // A canvas with zero or negative width or height fails the decode before any sampling happens.
    if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
        throw IllegalStateException("AWebP 无法解析有效的动画画布")
    }
    // A returned factor above 1 marks the result as sampled; for example, 2 gives isSampled =
    // true.
    val inSampleSize = drawable.sampleToTargetSize(
        maxWidth = toAnimatedWebPTargetPx(options.size.width),
        maxHeight = toAnimatedWebPTargetPx(options.size.height),
    )
    // Not shareable because this drawable carries per-request state, namely its loop limit and
    // callback.
    val image = drawable.asImage(shareable = false)
    return DecodeResult(
        image = image,
        isSampled = inSampleSize > 1,
    )
}

private val awebpStateLog = logger("AWebP")
