/*
 * Downloads a sidecar subtitle as UTF-8 text and loads it into a new SubtitleManager on the
 * calling coroutine, then attaches it on the main thread; any failure is only traced.
 */
package com.garlenex.player

import com.garlenex.player.net.SecureNetworkClient
import com.garlenex.player.subtitle.SubtitleFormat
import com.garlenex.player.subtitle.SubtitleManager
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GarlenexPlayer.loadSubtitleSidecar(url: String, fmt: SubtitleFormat) {
    try {
        // The fetcher reads the whole response body into one string and closes the reader even
        // when reading throws.
        val manager = SubtitleManager { fetchUrl ->
            BufferedReader(
                InputStreamReader(SecureNetworkClient.openConnection(fetchUrl).inputStream, Charsets.UTF_8),
                8192
            ).use { it.readText() }
        }
        manager.loadSidecar(url, fmt)
        // Hand the loaded subtitles to the player on the main thread.
        withContext(Dispatchers.Main) {
            attachLoadedSubtitle(this@loadSubtitleSidecar, manager)
        }
    } catch (e: Exception) {
        container.tracer.log("subtitle_load_failed", e.message ?: "")
    }
}
