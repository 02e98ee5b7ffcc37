/*
 * Decides whether a cached episode can be played from this device. localAvailabilityOf checks
 * platform support for plain sources and whether the file or playlist exists. isLocallyPlayable
 * adds cache status and completeness checks on top.
 */
package com.yy.myuko.shared.domain.playback.usecase

import com.yy.myuko.business.videodownload.PlaybackSource
import com.yy.myuko.shared.domain.cache.model.CacheStatus
import com.yy.myuko.shared.domain.cache.model.CachedEpisodeEntry
import kotlinx.io.files.FileSystem
import kotlinx.io.files.SystemFileSystem

/** 本地播放源能否在本机打开。 */
enum class LocalAvailability { AVAILABLE, MISSING_FILE, UNSUPPORTED_PLATFORM }

/**
 * 明文本地源只在 [plainLocalPlaybackSupported] 时可播；加密源总可播。文件（HLS 为清单）不在时为 MISSING_FILE。
 */
fun localAvailabilityOf(
    source: PlaybackSource,
    plainLocalPlaybackSupported: Boolean,
    fileSystem: FileSystem = SystemFileSystem,
): LocalAvailability {
    val path = when (source) {
        is PlaybackSource.EncryptedFile -> source.path
        is PlaybackSource.EncryptedHls -> source.playlistPath
        is PlaybackSource.PlainFile -> source.path
        is PlaybackSource.PlainHls -> source.playlistPath
    }
    val plain = source is PlaybackSource.PlainFile || source is PlaybackSource.PlainHls
    return when {
        // Platform support is checked before the file, so a plain source on an unsupported
        // platform reports UNSUPPORTED_PLATFORM even when its file is missing.
        plain && !plainLocalPlaybackSupported -> LocalAvailability.UNSUPPORTED_PLATFORM
        !fileSystem.exists(path) -> LocalAvailability.MISSING_FILE
        else -> LocalAvailability.AVAILABLE
    }
}

/**
 * 已完成、文件在且本机能打开。[presentDownloads] 为 false（联网前的本地短路）时还要求没有缺失分片；
 * 为 true（本地独有或远端失败的兜底）时缺分片的缓存也算可播。
 */
fun isLocallyPlayable(
    entry: CachedEpisodeEntry,
    presentDownloads: Boolean,
    plainLocalPlaybackSupported: Boolean,
): Boolean {
    // A missing source or a status other than COMPLETED returns false before any file-system
    // lookup is made.
    val source = entry.playbackSource ?: return false
    if (entry.status != CacheStatus.COMPLETED) return false
    if (!presentDownloads && entry.isIncomplete) return false
    return localAvailabilityOf(source, plainLocalPlaybackSupported) == LocalAvailability.AVAILABLE
}

/**
 * Passes plainLocalPlaybackSupported as true, so plain sources are not ruled out by platform in
 * this form.
 */
fun CachedEpisodeEntry.isLocallyPlayable(presentDownloads: Boolean): Boolean =
    isLocallyPlayable(this, presentDownloads, plainLocalPlaybackSupported = true)

