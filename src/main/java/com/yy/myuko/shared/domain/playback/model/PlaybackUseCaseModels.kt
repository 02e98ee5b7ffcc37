/*
 * Builds a Playable from a resolved quality option and records its UHD flag in UhdSourceRegistry.
 * The flag comes from isUhdQuality applied to the quality's code and label. toPlayable picks a
 * local playable when localSource is set, otherwise a remote one, and then marks it under
 * uhdRegistryKey.
 */
package com.yy.myuko.shared.domain.playback.model

import com.yy.myuko.business.videodownload.PlaybackSource
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.UhdSourceRegistry

val VideoQuality.isUhd: Boolean
    get() = isUhdQuality(code, label)

/** Records the option's UHD flag under its play URL and its local source path. */
fun ResolvedQualityOption.markUhdSource() {
    // Computed once, so every key marked below gets the same flag.
    val uhd = quality.isUhd
    // A blank play URL is not recorded, so an option without a URL marks only its local path.
    if (playUrl.isNotBlank()) UhdSourceRegistry.mark(playUrl, uhd)
    when (val local = localSource) {
        is PlaybackSource.EncryptedFile -> UhdSourceRegistry.mark(local.path.toString(), uhd)
        is PlaybackSource.EncryptedHls -> UhdSourceRegistry.mark(local.playlistPath.toString(), uhd)
        is PlaybackSource.PlainFile -> UhdSourceRegistry.mark(local.path.toString(), uhd)
        is PlaybackSource.PlainHls -> UhdSourceRegistry.mark(local.playlistPath.toString(), uhd)
        // With no local source, only the play URL is marked, and only if it is not blank.
        null -> {}
    }
}

fun ResolvedQualityOption.toPlayable(): Playable {
    val playable = toPlayableUnmarked()
    // Marks the result of uhdRegistryKey, so a lookup by the playable's own URL or path finds the
    // flag.
    UhdSourceRegistry.mark(playable.uhdRegistryKey(), quality.isUhd)
    return playable
}

/**
 * Each local variant requires localPartId, and requireNotNull throws IllegalArgumentException when
 * it is missing; encrypted variants pass their mediaCrypto, plain ones pass null.
 */
private fun ResolvedQualityOption.toPlayableUnmarked(): Playable = when (val local = localSource) {
    is PlaybackSource.EncryptedFile ->
        Playable.Local(
            requireNotNull(localPartId) { "localPartId must be set when localSource is present" },
            local.path,
            local.mediaCrypto,
        )

    is PlaybackSource.EncryptedHls ->
        Playable.LocalHls(
            requireNotNull(localPartId) { "localPartId must be set when localSource is present" },
            local.playlistPath,
            local.mediaCrypto,
        )

    is PlaybackSource.PlainFile ->
        Playable.Local(
            requireNotNull(localPartId) { "localPartId must be set when localSource is present" },
            local.path,
            null,
        )

    is PlaybackSource.PlainHls ->
        Playable.LocalHls(
            requireNotNull(localPartId) { "localPartId must be set when localSource is present" },
            local.playlistPath,
            null,
        )

    // A Remote playable is built only without a local source, and playUrl is passed even when
    // blank.
    null -> Playable.Remote(playUrl, headers)
}

/** Key under which [UhdSourceRegistry] records this playable's UHD flag. */
internal fun Playable.uhdRegistryKey(): String = when (this) {
    is Playable.Remote -> url
    is Playable.Local -> fsPath.toString()
    is Playable.LocalHls -> playlistPath.toString()
}
