package com.yy.myuko.business.videodownload

import com.yy.myuko.feature.mediacrypto.MediaCrypto
import kotlinx.io.files.Path

/** Where a downloaded part plays from. */
sealed class PlaybackSource {
    /** One encrypted media file. */
    data class EncryptedFile(val path: Path, val mediaCrypto: MediaCrypto) : PlaybackSource()

    /** An encrypted HLS playlist with its encrypted segments in [dir]; [skippedSegments] were never stored. */
    data class EncryptedHls(
        val playlistPath: Path,
        val dir: Path,
        val mediaCrypto: MediaCrypto,
        val skippedSegments: List<Int> = emptyList(),
    ) : PlaybackSource()

    /** A plain HLS download of the old downloader. */
    data class PlainHls(val playlistPath: Path, val dir: Path) : PlaybackSource()

    /** A plain mp4 of the old downloader. */
    data class PlainFile(val path: Path) : PlaybackSource()
}
