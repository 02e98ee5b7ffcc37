/*
 * Holds diagnostic details about a playback attempt; only identity is required, and each other
 * field is null when unknown.
 */
package com.yy.myuko.shared.domain.playback.model

data class PlaybackDiagnosticContext(
    val identity: String,
    val videoId: Long? = null,
    val episodeId: Long? = null,
    val sourceName: String? = null,
    val quality: String? = null,
    val playUrlHost: String? = null,
    val sourceTag: String? = null,
)
