/*
 * Turns a PipAspectRatio into the Android Rational for picture-in-picture, and builds an
 * AndroidPipController from a context and the active-player flow.
 */
package com.yy.myuko.feature.videoplayer.ui.pip

import android.content.Context
import android.util.Rational
import kotlinx.coroutines.flow.StateFlow
import org.tallator.mediamp.MediampPlayer
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

fun createPipController(context: Context, activePlayer: StateFlow<MediampPlayer?>): PipController {
    return AndroidPipController(context, activePlayer)
}

internal fun PipAspectRatio.toAndroidRational(): Rational {
    return Rational(toAndroidPipRatioNumerator(), 1_000)
}

// Keeps the ratio within 1:2.39 .. 2.39:1 and expresses it as a numerator over 1000.
internal fun PipAspectRatio.toAndroidPipRatioNumerator(): Int {
    val clampedValue =
        value.coerceIn(0.41841003f, 2.39f)
    // Rounding can fall below the clamp: 0.41841003 becomes 418, which the second clamp raises to
    // 419. A value of 3.0 clamps to 2.39, giving 2390/1000.
    return (clampedValue * 1_000).roundToInt()
        .coerceIn(ceil(418.41003f).toInt(), floor(2390f).toInt())
}
