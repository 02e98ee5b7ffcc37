/*
 * Pure helpers for animated WebP: a Coil extras key that defaults to a fresh
 * AnimatedWebPPlaybackOptions, a power-of-two downsampling calculator, and a check on a byte
 * prefix for an animated WebP container.
 */
package com.yy.myuko.core.ui.foundation.widgets

import coil3.Extras

val animatedWebPPlaybackOptionsKey: Extras.Key<AnimatedWebPPlaybackOptions> =
    Extras.Key(AnimatedWebPPlaybackOptions())

/**
 * 取不超过 源尺寸/目标尺寸 比值的最大 2 的幂作为 sampleSize；
 * 源尺寸无效或未给出目标尺寸时返回 1。
 */
fun animatedWebPSampleSize(srcWidth: Int, srcHeight: Int, maxWidth: Int, maxHeight: Int): Int {
    var sampleSize = 1
    if (srcWidth <= 0 || srcHeight <= 0) return sampleSize
    val ratio = when {
        // Integer division truncates. For example, 1000x600 into 300x300 gives min(3, 2) = 2, and
        // the loop stops at sampleSize 2 because 4 > 2. A source smaller than the target gives
        // ratio 0 and sampleSize 1.
        maxWidth > 0 && maxHeight > 0 -> minOf(srcWidth / maxWidth, srcHeight / maxHeight)
        maxWidth > 0 -> srcWidth / maxWidth
        maxHeight > 0 -> srcHeight / maxHeight
        else -> return sampleSize
    }
    while (sampleSize * 2 <= ratio) {
        sampleSize *= 2
    }
    return sampleSize
}

/**
 * 判断是否为 `RIFF....WEBPVP8X` 头，且 VP8X 标志字节的动画位（0x02）置位。
 */
fun isAnimatedWebPHeader(header: ByteArray): Boolean {
    // Index 20 is the VP8X flags byte, after the four-byte chunk size at 16..19, so 21 bytes is
    // the minimum needed.
    if (header.size < 21) return false
    return header[0] == 'R'.code.toByte() &&
        header[1] == 'I'.code.toByte() &&
        header[2] == 'F'.code.toByte() &&
        header[3] == 'F'.code.toByte() &&
        header[8] == 'W'.code.toByte() &&
        header[9] == 'E'.code.toByte() &&
        header[10] == 'B'.code.toByte() &&
        header[11] == 'P'.code.toByte() &&
        header[12] == 'V'.code.toByte() &&
        header[13] == 'P'.code.toByte() &&
        header[14] == '8'.code.toByte() &&
        header[15] == 'X'.code.toByte() &&
        (header[20].toInt() and 2) != 0
}
