package com.garlenex.player.codec

import java.util.Locale

object RungSelector {

    /**
     * Normalize codec name to the internal key used by DeviceCapability:
     *   "avc" → "h264", "avc1" → "h264", "hev1"/"hvc1" → "hevc", etc.
     * Unknown values fall through to lowercase.
     */
    private fun codecKey(codec: String): String = when (codec.lowercase(Locale.ROOT)) {
        "avc", "avc1" -> "h264"
        "hev1", "hvc1", "h265" -> "hevc"
        "av01" -> "av1"
        else -> codec.lowercase(Locale.ROOT)
    }

    /**
     * List order is the priority: av1, then hevc, then h264. Codecs without hardware decode are
     * never preferred.
     */
    private fun preferredCodecs(cap: DeviceCapability): List<String> = buildList {
        if (cap.av1HwDecode) add("av1")
        if (cap.hevcHwDecode) add("hevc")
        if (cap.h264HwDecode) add("h264")
    }

    /**
     * Non-empty input never gives an empty result. When no preferred codec has rungs, or the
     * height filter drops every rung, all input rungs come back.
     */
    fun select(rungs: List<Rung>, cap: DeviceCapability): List<Rung> {
        if (rungs.isEmpty()) return rungs
        // Rungs are grouped by normalized key, so "avc1" and "h264" rungs land in the same group.
        val grouped = rungs.groupBy { codecKey(it.codec) }
        // Try preferred codecs in priority order; first one with content wins
        var selectedCodec: String? = null
        for (codec in preferredCodecs(cap)) {
            if (grouped[codec]?.isNotEmpty() == true) {
                selectedCodec = codec
                break
            }
        }
        if (selectedCodec == null) return rungs  // no match, return all
        val selected = grouped[selectedCodec] ?: emptyList()
        val maxHeight = cap.maxHeightFor(selectedCodec)
        return selected.filter { rung ->
            val h = QualityGate.heightOf(rung.label) ?: QualityGate.heightOf(rung.resolution)
            // A rung is kept when its height can't be read or maxHeight is 0 or less. With
            // maxHeight 1080, a 2160 rung is dropped.
            if (h != null && maxHeight > 0 && h > maxHeight) false else true
        }.ifEmpty { rungs }
    }
}
