package com.garlenex.player.internal.p2p

/** Reply of the tracker's channel init call (GET {tracker}/v2/channel/{id}/init); 20000 means success. */
data class ChannelInitResponse(
    val code: Int = 0,
    val message: String? = null,
    val data: Map<String, Any?>? = null,
)
