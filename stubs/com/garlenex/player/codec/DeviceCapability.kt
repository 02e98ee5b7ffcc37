// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: what the
// device decodes in hardware, written from RungSelector.
package com.garlenex.player.codec

data class DeviceCapability(
    val av1HwDecode: Boolean = false,
    val hevcHwDecode: Boolean = false,
    val h264HwDecode: Boolean = true,
    /** Highest decodable height per codec key ("av1", "hevc", "h264"); missing = no limit (0). */
    val maxHeights: Map<String, Int> = emptyMap(),
) {
    fun maxHeightFor(codec: String): Int = maxHeights[codec] ?: 0
}

/** Reads a picture height from a quality label ("1080P", "4K") or a resolution ("1920x1080"). */
object QualityGate {
    fun heightOf(text: String?): Int? {
        val t = text?.trim()?.lowercase() ?: return null
        if (t.isEmpty()) return null
        when (t) {
            "4k", "uhd" -> return 2160
            "2k" -> return 1440
        }
        Regex("^\\d+\\s*[x*]\\s*(\\d+)$").find(t)?.let { return it.groupValues[1].toIntOrNull() }
        return Regex("^(\\d+)\\s*p").find(t)?.groupValues?.get(1)?.toIntOrNull()
    }
}
