// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: reads an HLS
// master playlist before prepare, to size IJK's probe window. Written from IjkEngine.
package com.garlenex.player.internal

import java.net.HttpURLConnection
import java.net.URL

data class HlsProbeHint(
    val isMaster: Boolean,
    val maxWidth: Int,
    val maxHeight: Int,
    val maxBandwidth: Long,
    val declaresAudio: Boolean,
) {
    companion object {
        private val RESOLUTION = Regex("""RESOLUTION=(\d+)x(\d+)""")
        private val BANDWIDTH = Regex("""[^-]BANDWIDTH=(\d+)""")

        /** Only HTTP(S) .m3u8 sources are read ahead. */
        fun shouldPreRead(url: String): Boolean {
            val lower = url.lowercase()
            return (lower.startsWith("http://") || lower.startsWith("https://")) &&
                lower.substringBefore('?').endsWith(".m3u8")
        }

        /** The playlist text, or null on any failure. */
        fun fetch(url: String, headers: Map<String, String>): String? = try {
            val conn = URL(url).openConnection() as HttpURLConnection
            try {
                conn.connectTimeout = 1500
                conn.readTimeout = 1500
                headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
                if (conn.responseCode in 200..299) conn.inputStream.bufferedReader().use { it.readText() } else null
            } finally {
                conn.disconnect()
            }
        } catch (_: Exception) {
            null
        }

        fun parse(playlist: String): HlsProbeHint? {
            if (!playlist.trimStart().startsWith("#EXTM3U")) return null
            val variants = playlist.lines().filter { it.startsWith("#EXT-X-STREAM-INF") }
            var w = 0
            var h = 0
            var bw = 0L
            for (line in variants) {
                RESOLUTION.find(line)?.let { m ->
                    val mw = m.groupValues[1].toInt()
                    val mh = m.groupValues[2].toInt()
                    if (mw * mh > w * h) { w = mw; h = mh }
                }
                BANDWIDTH.find(line)?.let { bw = maxOf(bw, it.groupValues[1].toLong()) }
            }
            val audio = playlist.contains("TYPE=AUDIO") || variants.any { it.contains("mp4a") }
            return HlsProbeHint(variants.isNotEmpty(), w, h, bw, audio)
        }

        /** Bigger streams need a bigger probe window; the default is 3 MB. */
        fun probeSizeFor(hint: HlsProbeHint?): Long = when {
            hint == null -> 3_000_000L
            hint.maxHeight >= 2160 || hint.maxBandwidth >= 15_000_000L -> 8_000_000L
            hint.maxHeight >= 1080 || hint.maxBandwidth >= 5_000_000L -> 5_000_000L
            else -> 3_000_000L
        }
    }
}
