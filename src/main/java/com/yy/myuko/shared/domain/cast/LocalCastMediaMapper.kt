/*
 * Converts a playable item into media that can be cast from local storage. Plain local files
 * become a File entry with a display name and a MIME type guessed from the extension, local HLS
 * playlists become an Hls entry, and remote items give null.
 */
package com.yy.myuko.shared.domain.cast

import com.yy.myuko.feature.videoplayer.player.Playable

/**
 * Matching ignores case, so ".MP4" maps like ".mp4". Any unlisted extension gets the generic
 * binary type.
 */
private fun inferLocalContainerMimeType(fileName: String): String {
    val fileName = fileName.lowercase()
    return when {
        fileName.endsWith(".mp4") || fileName.endsWith(".m4v") -> "video/mp4"
        fileName.endsWith(".mkv") -> "video/x-matroska"
        fileName.endsWith(".webm") -> "video/webm"
        fileName.endsWith(".mov") -> "video/quicktime"
        fileName.endsWith(".avi") -> "video/x-msvideo"
        fileName.endsWith(".flv") -> "video/x-flv"
        fileName.endsWith(".ts") -> "video/mp2t"
        fileName.endsWith(".mp3") -> "audio/mpeg"
        else -> "application/octet-stream"
    }
}

fun Playable.toCastLocalMediaOrNull(): CastLocalMedia? {
    return when (this) {
        is Playable.Local -> {
            // Strips a trailing .enc so that movie.mp4.enc shows as movie.mp4 and still maps to
            // video/mp4; a name left blank, such as ".enc", becomes "video" and gets the generic
            // binary type.
            val displayName = fsPath.name.removeSuffix(".enc").ifBlank { "video" }
            CastLocalMedia.File(
                contentPath = fsPath,
                mediaCrypto = mediaCrypto,
                displayName = displayName,
                mimeType = inferLocalContainerMimeType(displayName)
            )
        }

        is Playable.LocalHls -> CastLocalMedia.Hls(
            playlistPath = playlistPath,
            mediaCrypto = mediaCrypto
        )

        is Playable.Remote -> null
    }
}
