package com.yy.myuko.feature.videoplayer.player

import com.yy.myuko.feature.mediacrypto.MediaCrypto
import kotlinx.io.files.Path

/**
 * What a player is handed to play: a downloaded file, a downloaded HLS playlist, or a remote URL
 * with its request headers. Local variants carry the [MediaCrypto] of encrypted downloads.
 */
sealed interface Playable {
    /** One downloaded media file of part [partId]. */
    data class Local(
        val partId: Long,
        val fsPath: Path,
        val mediaCrypto: MediaCrypto?,
    ) : Playable

    /** A downloaded HLS playlist of part [partId]. */
    data class LocalHls(
        val partId: Long,
        val playlistPath: Path,
        val mediaCrypto: MediaCrypto?,
    ) : Playable

    /** A remote source read from [url] with [headers]. */
    data class Remote(
        val url: String,
        val headers: Map<String, String> = emptyMap(),
    ) : Playable
}

/** The identity of this playable: the part for local ones, URL and headers for remote ones. */
@get:JvmName("stableKeyOf")
val Playable.stableKey: PlayableKey
    get() = when (this) {
        is Playable.Local -> PlayableKey.Local(partId)
        is Playable.LocalHls -> PlayableKey.LocalHls(partId)
        is Playable.Remote -> PlayableKey.Remote(url, headers)
    }

/** Same as [stableKey], for callers that use the function form. */
fun Playable.getStableKey(): PlayableKey = stableKey
