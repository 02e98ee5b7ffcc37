package com.yy.myuko.shared.data.network.report

import com.yy.myuko.shared.data.behavior.model.BehaviorEventDto

/**
 * One channel anomaly: [count] signals of [kind] between [firstAtMs] and [lastAtMs], with the
 * device and network [fields] seen when it was recorded.
 */
data class ChannelAnomalyEvent(
    val id: String,
    val kind: ChannelAnomalyKind,
    val reason: String,
    val count: Int,
    val firstAtMs: Long,
    val lastAtMs: Long,
    val fields: Map<String, String> = emptyMap(),
)

/** What became of one upload of pending events. */
enum class ChannelAnomalyUploadResult {
    SENT,
    /** The server won't take them, however often they are sent. */
    REJECTED,
    RETRY_LATER,
}

/** The behaviour event of this anomaly: its point as event type, its own values in extra. */
fun ChannelAnomalyEvent.toBehaviorEvent(
    networkType: String?,
    ts: Long,
    deviceId: String?,
    deviceOs: String,
    appVersion: String,
    deviceModel: String?,
    osVersion: String?,
): BehaviorEventDto =
    BehaviorEventDto(
        eventType = kind.point.id,
        eventTimestamp = ts,
        deviceId = deviceId,
        platform = deviceOs,
        appVersion = appVersion,
        deviceModel = deviceModel,
        osVersion = osVersion,
        networkType = networkType,
        sceneId = id,
        extra = fields + mapOf(
            "reason" to reason,
            "count" to count.toString(),
            "firstAtMs" to firstAtMs.toString(),
            "lastAtMs" to lastAtMs.toString(),
        ),
    )

/** The device id the behaviour reports carry, once it is known. */
object BehaviorDeviceIdHolder {
    @Volatile
    private var deviceId: String? = null

    fun set(id: String?) {
        deviceId = id?.takeIf { it.isNotBlank() }
    }

    fun getOrNull(): String? = deviceId
}
