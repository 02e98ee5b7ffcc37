/*
 * Compares a current playlist with a renewed one and produces a map from old addresses to new
 * ones. Encryption compatibility is checked first. Segments are then paired by index, and only
 * changed segment URLs and a changed key URI are recorded.
 */
@file:JvmName("RenewPlaybackSourceUseCaseKt")

package com.yy.myuko.shared.domain.playback.usecase

import com.yy.myuko.shared.domain.playback.model.PlaybackPlaylistAddresses

/**
 * A playlist counts as encrypted when any of key URI, method or IV is set. Encrypted pairs also
 * need both key URIs present, both methods present and equal, and equal IVs. Two null IVs count as
 * equal. Key URIs may differ, because that difference becomes a rewrite.
 */
private fun arePlaylistEncryptionModesCompatible(current: PlaybackPlaylistAddresses, renewed: PlaybackPlaylistAddresses): Boolean {
  val currentEncrypted = current.keyUri != null || current.keyMethod != null || current.keyIv != null
  val renewedEncrypted = renewed.keyUri != null || renewed.keyMethod != null || renewed.keyIv != null
  if (currentEncrypted != renewedEncrypted) return false
  if (!currentEncrypted) return true
  return current.keyUri != null &&
    renewed.keyUri != null &&
    current.keyMethod != null &&
    renewed.keyMethod != null &&
    current.keyMethod == renewed.keyMethod &&
    current.keyIv == renewed.keyIv
}

// Returns null when the playlists cannot be matched segment by segment.
internal fun buildPlaylistRewrites(current: PlaybackPlaylistAddresses, renewed: PlaybackPlaylistAddresses): Map<String, String>? {
  if (renewed.segments.size != current.segments.size) return null
  if (!arePlaylistEncryptionModesCompatible(current, renewed)) return null
  val rewrites = buildMap {
    current.segments.forEachIndexed { index, currentUrl ->
      val renewedUrl = renewed.segments[index]
      // With current [a, b] and renewed [a, c], this yields {b→c}. If the same current URL appears
      // twice, the later pair overwrites the earlier one.
      if (renewedUrl != currentUrl) put(currentUrl, renewedUrl)
    }
    val currentKeyUri = current.keyUri
    val renewedKeyUri = renewed.keyUri
    if (currentKeyUri != null && renewedKeyUri != null && renewedKeyUri != currentKeyUri) put(currentKeyUri, renewedKeyUri)
  }
  return rewrites
}
