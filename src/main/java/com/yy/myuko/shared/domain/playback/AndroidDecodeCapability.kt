/*
 * Decides whether a video height is too heavy for this device by comparing it with the largest
 * height any H.264 or H.265 decoder reports. The probe runs once, lazily, on the first check. When
 * the probe finds no such decoder or throws, no height is ever too heavy.
 */
package com.yy.myuko.shared.domain.playback

import android.media.MediaCodecList
import android.media.MediaFormat

/**
 * 以本机视频解码器（H.264/H.265）支持的最大画面高度判断；一个解码器都查不到时不限。
 */
class AndroidDecodeCapability(
    private val maxSupportedHeight: () -> Int? = ::probeMaxDecodeHeight,
) : DecodeCapability {
    /**
     * Lazy, so the codec list is queried at most once per instance and only when a height is first
     * checked.
     */
    private val maxHeight: Int? by lazy { maxSupportedHeight() }

    override fun isTooHeavy(selectedHeight: Int): Boolean {
        // A null result from the probe means no limit.
        val max = maxHeight ?: return false
        return selectedHeight > max
    }
}

private fun probeMaxDecodeHeight(): Int? = runCatching {
    // Encoders are skipped. For each AVC or HEVC type, the decoder's upper supported height is
    // taken, and the largest over all decoders wins, e.g. 1080 and 2160 give 2160. runCatching
    // turns any exception into null.
    MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
        .filter { !it.isEncoder }
        .flatMap { info ->
            info.supportedTypes
                .filter { it == MediaFormat.MIMETYPE_VIDEO_AVC || it == MediaFormat.MIMETYPE_VIDEO_HEVC }
                .mapNotNull { type -> info.getCapabilitiesForType(type).videoCapabilities?.supportedHeights?.upper }
        }
        .maxOrNull()
}.getOrNull()
