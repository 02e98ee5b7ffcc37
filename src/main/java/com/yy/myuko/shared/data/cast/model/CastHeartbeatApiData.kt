package com.yy.myuko.shared.data.cast.model

import kotlinx.serialization.Serializable

/** Params of the cast.heartbeat op: one heartbeat of a cast session. */
@Serializable
data class CastHeartbeatRequest(
    val sessionId: String,
    val clientTsMs: Long,
    val tvState: String,
    val videoId: String? = null,
    val episodeNum: Int? = null,
    val episodeName: String? = null,
    val positionSeconds: Int? = null,
    val tvDeviceId: String? = null,
    val tvModel: String? = null,
    val protocol: String = "dlna",
    val phoneDevice: String? = null,
    val source: String = "poll",
    val playingSeconds: Long = 0L,
)

/** The answer to a heartbeat; accepted false means casting time is used up. */
@Serializable
data class CastHeartbeatApiData(
    val accepted: Boolean = true,
    val nextHeartbeatSeconds: Long = 30L,
    val reason: String = "",
)
