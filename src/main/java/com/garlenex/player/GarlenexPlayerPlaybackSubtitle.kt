/*
 * Loads a playback request's subtitle: it guesses the format from the URL, fetches the text as
 * UTF-8, loads it, then attaches it on the main thread.
 */
package com.garlenex.player

import com.garlenex.player.monitor.PlaybackTracer
import com.garlenex.player.subtitle.SubtitleManager
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.garlenex.player.net.SecureNetworkClient

internal suspend fun GarlenexPlayer.loadPlaybackSubtitle(subUrl: String) {
    try {
        val fmt = guessSubtitleFormat(subUrl)
        val manager = SubtitleManager { fetchUrl ->
            BufferedReader(
                InputStreamReader(SecureNetworkClient.openConnection(fetchUrl).inputStream, Charsets.UTF_8),
                8192
            ).use { it.readText() }
        }
        manager.loadSidecar(subUrl, fmt)
        withContext(Dispatchers.Main) {
            attachPlaybackSubtitle(this@loadPlaybackSubtitle, manager)
        }
        // The success entry is logged only after attaching, and the URL goes through sanitizeUrl
        // before it is logged.
        container.tracer.log("subtitle_loaded", "url=${PlaybackTracer.sanitizeUrl(subUrl)} fmt=$fmt")
    } catch (e: Exception) {
        // Errors reach only the trace and leave the player state unchanged.
        container.tracer.log("subtitle_load_failed", e.message ?: "")
    }
}
