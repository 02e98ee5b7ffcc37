// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: sidecar
// subtitles (SRT / WebVTT), written from GarlenexPlayer's progress loop and subtitle loaders.
package com.garlenex.player.subtitle

enum class SubtitleFormat {
    SRT, VTT;

    companion object {
        /** The format a subtitle URL names by its suffix; SRT when it names none. */
        @JvmStatic
        fun fromUrl(url: String): SubtitleFormat =
            if (url.substringBefore('?').lowercase().endsWith(".vtt")) VTT else SRT
    }
}

/** Loads a sidecar file through [fetch] and answers the cue shown at a position. */
class SubtitleManager(private val fetch: (String) -> String) {
    data class Cue(val startMs: Long, val endMs: Long, val text: String)

    @Volatile
    var cues: List<Cue> = emptyList()
        private set

    fun loadSidecar(url: String, format: SubtitleFormat) {
        cues = parse(fetch(url), format)
    }

    fun getCueAt(positionMs: Long): Cue? = cues.firstOrNull { positionMs >= it.startMs && positionMs < it.endMs }

    companion object {
        private val TIMING = Regex("""(\d+:)?(\d{1,2}):(\d{2})[,.](\d{3})\s*-->\s*(\d+:)?(\d{1,2}):(\d{2})[,.](\d{3})""")

        /** SRT and WebVTT share the cue shape: a timing line, then text lines up to a blank line. */
        @JvmStatic
        fun parse(body: String, @Suppress("UNUSED_PARAMETER") format: SubtitleFormat): List<Cue> {
            val out = ArrayList<Cue>()
            val lines = body.replace("\r\n", "\n").split('\n')
            var i = 0
            while (i < lines.size) {
                val m = TIMING.find(lines[i])
                if (m == null) { i++; continue }
                val g = m.groupValues
                fun ms(h: String, mi: String, s: String, f: String) =
                    (h.trimEnd(':').toLongOrNull() ?: 0L) * 3_600_000 + mi.toLong() * 60_000 + s.toLong() * 1000 + f.toLong()
                val start = ms(g[1], g[2], g[3], g[4])
                val end = ms(g[5], g[6], g[7], g[8])
                val text = StringBuilder()
                i++
                while (i < lines.size && lines[i].isNotBlank()) {
                    if (text.isNotEmpty()) text.append('\n')
                    text.append(lines[i])
                    i++
                }
                out += Cue(start, end, text.toString())
            }
            return out.sortedBy { it.startMs }
        }
    }
}
