package com.yy.myuko.feature.videoplayer.player

import android.net.Uri

/** Which resource of a source failed to load. */
enum class PlayerFailedResourceKind { Manifest, Segment, Key, Other }

/** One failed media load as shown to the playback screen. */
data class PlayerLoadFailure(
    val httpStatusCode: Int?,
    val resourceKind: PlayerFailedResourceKind,
    val resourceUrl: String? = null,
    val requestAttempt: Int = 1,
)

/** Classifies by the path's extension: playlists, segments and key files; anything else is Other. */
fun classifyPlayerFailedResourceKind(path: String?): PlayerFailedResourceKind {
    val p = path?.substringBefore('?')?.lowercase() ?: return PlayerFailedResourceKind.Other
    return when {
        p.endsWith(".m3u8") || p.endsWith(".mpd") -> PlayerFailedResourceKind.Manifest
        p.endsWith(".key") || p.contains("/key/") -> PlayerFailedResourceKind.Key
        p.endsWith(".ts") || p.endsWith(".m4s") || p.endsWith(".mp4") || p.endsWith(".aac") ||
            p.endsWith(".m4a") || p.endsWith(".fmp4") -> PlayerFailedResourceKind.Segment
        else -> PlayerFailedResourceKind.Other
    }
}

/** Extension form of [toDiagnosticResourceUrl]. */
internal fun Uri.toDiagnosticResourceUrl(): String? = toDiagnosticResourceUrl(this)
