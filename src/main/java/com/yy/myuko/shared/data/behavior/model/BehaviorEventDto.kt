package com.yy.myuko.shared.data.behavior.model

import kotlinx.serialization.Serializable

/**
 * One behaviour event of a `behavior.report` batch. [eventTimestamp] is epoch milliseconds;
 * [extra] carries an event's own fields (for example a channel anomaly's reason and count).
 */
@Serializable
data class BehaviorEventDto(
    val eventType: String,
    val videoId: String? = null,
    val episodeNum: Int? = null,
    val durationMs: Int? = null,
    val position: Int? = null,
    val sceneId: String? = null,
    val eventTimestamp: Long,
    val deviceId: String? = null,
    val platform: String? = null,
    val appVersion: String? = null,
    val deviceModel: String? = null,
    val osVersion: String? = null,
    val networkType: String? = null,
    val extra: Map<String, String>? = null,
)

/** Params of `behavior.report`. */
@Serializable
data class BehaviorReportRequest(
    val events: List<BehaviorEventDto>,
)
