package com.yy.myuko.shared.domain.cast

import com.yy.myuko.feature.mediacrypto.MediaCrypto
import kotlinx.io.files.Path

/**
 * What is pushed to the TV: a remote [url] with its request [headers], or, with [localMedia],
 * a downloaded file served by the local proxy ([url] is then empty and [onlineMedia] is the
 * online address to fall back to).
 */
data class CastMedia(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
    val title: String = "",
    val startPositionMs: Long = 0L,
    val localMedia: CastLocalMedia? = null,
    val onlineMedia: CastOnlineMedia? = null,
) {
    /** Local media (with no headers) is the form `CastMedia("", title = t, position, local, online)`. */
    constructor(
        url: String,
        title: String,
        startPositionMs: Long,
        localMedia: CastLocalMedia?,
        onlineMedia: CastOnlineMedia?,
    ) : this(url, emptyMap(), title, startPositionMs, localMedia, onlineMedia)

    val isLocal: Boolean get() = localMedia != null

    val startPositionMillis: Long get() = startPositionMs
}

/** The online address of a locally cast episode. */
data class CastOnlineMedia(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
)

/** A downloaded episode, served to the TV by the local proxy. */
sealed interface CastLocalMedia {
    val mediaCrypto: MediaCrypto?

    data class File(
        val contentPath: Path,
        override val mediaCrypto: MediaCrypto?,
        val displayName: String,
        val mimeType: String,
    ) : CastLocalMedia {
        val path: Path get() = contentPath

        /** The file's name under the proxy: one safe path segment. */
        val virtualPath: String
            get() = displayName.map { if (it == '/' || it == '\\' || it == ':') '_' else it }
                .joinToString("").trim('.').ifBlank { "video" }
    }

    data class Hls(
        val playlistPath: Path,
        override val mediaCrypto: MediaCrypto?,
    ) : CastLocalMedia
}

/** A playback rate the TV declares, with the TransportPlaySpeed string it is sent as. */
data class CastPlaybackSpeed(
    val value: Float,
    val upnpValue: String = value.toUpnpSpeed(),
) {
    companion object {
        /** Parses a TransportPlaySpeed value such as "1", "2", "1/2" or "1.5"; null if not a positive rate. */
        fun parse(upnpValue: String): CastPlaybackSpeed? {
            val text = upnpValue.trim()
            val value = if ('/' in text) {
                val num = text.substringBefore('/').trim().toFloatOrNull() ?: return null
                val den = text.substringAfter('/').trim().toFloatOrNull() ?: return null
                if (den == 0f) return null
                num / den
            } else {
                text.toFloatOrNull() ?: return null
            }
            if (value <= 0f) return null
            return CastPlaybackSpeed(value, text)
        }
    }
}

private fun Float.toUpnpSpeed(): String =
    if (this == toInt().toFloat()) toInt().toString() else toString()

/** The auto-play countdown before [next] is pushed, [remainingSeconds] left. */
data class CastAutoPlayCountdown(
    val next: CastQueueEpisode,
    val remainingSeconds: Int,
) {
    val nextEpisode: CastQueueEpisode get() = next
}

/** Counts cast events (connect, switch, entitlement checks, ...). */
interface CastEventReporter {
    fun report(name: String, attributes: Map<String, String> = emptyMap())
}

/** Reports nothing; for sessions built without telemetry. */
object NoOpCastEventReporter : CastEventReporter {
    override fun report(name: String, attributes: Map<String, String>) = Unit
}

/** Milliseconds since the epoch. */
typealias Time = Long

/** Wall-clock time source of the cast session. */
object NowProvider {
    fun nowMillis(): Time = System.currentTimeMillis()
}

/**
 * Durations from devices and players are milliseconds; a missing (non-positive) one is 0.
 */
fun normalizeCastDurationMillis(durationMillis: Long): Long = durationMillis.normalizeCastDurationMillis()

@JvmName("normalizeCastDurationMillisExt")
fun Long.normalizeCastDurationMillis(): Long = if (this > 0L) this else 0L
