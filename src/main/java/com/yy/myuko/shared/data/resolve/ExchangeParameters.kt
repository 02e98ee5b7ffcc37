package com.yy.myuko.shared.data.resolve

/**
 * Immutable bundle of one exchange's inputs; the ad fields and playback scene may be null.
 */
internal data class ExchangeParameters(
    val videoId: String,
    val code: String,
    val episodeNum: Int,
    val quality: String,
    val exchangeToken: String,
    val adSignature: String?,
    val adToken: String?,
    val playbackScene: String?
)
