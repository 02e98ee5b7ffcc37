// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the options
// of one play call, written from the engines (Media3Engine) and the app's player.
package com.garlenex.player

import androidx.media3.datasource.DataSource

data class PlayOption(
    val headers: Map<String, String> = emptyMap(),
    val playbackSpeed: Float = 1f,
    val subtitleUrl: String? = null,
    val backupHosts: List<String> = emptyList(),
    val drmToken: String? = null,
    /** Start position in ms; 0 plays from the start. */
    val startPosition: Long = 0L,
    /** Upstream factory to read the media with instead of the engine's own HTTP client. */
    val upstreamDataSourceFactory: DataSource.Factory? = null,
) {
    class Builder {
        private var option = PlayOption()

        fun headers(headers: Map<String, String>) = apply { option = option.copy(headers = headers) }
        fun playbackSpeed(speed: Float) = apply { option = option.copy(playbackSpeed = speed) }
        fun subtitleUrl(url: String) = apply { option = option.copy(subtitleUrl = url) }
        fun backupHosts(hosts: List<String>) = apply { option = option.copy(backupHosts = hosts) }
        fun drmToken(token: String?) = apply { option = option.copy(drmToken = token) }
        fun startPosition(positionMs: Long) = apply { option = option.copy(startPosition = positionMs) }
        fun upstreamDataSourceFactory(factory: DataSource.Factory?) =
            apply { option = option.copy(upstreamDataSourceFactory = factory) }

        fun build(): PlayOption = option
    }

    companion object {
        @JvmField
        val DEFAULT = PlayOption()
    }
}
