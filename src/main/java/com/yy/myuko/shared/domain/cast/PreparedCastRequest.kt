/*
 * Bundles the media to cast with an optional playback queue and account owner.
 */
package com.yy.myuko.shared.domain.cast

data class PreparedCastRequest(
    val media: CastMedia,
    val queue: CastPlaybackQueue?,
    val owner: CastAccountOwner?
)
