/*
 * Holds heartbeat settings: an interval in seconds, defaulting to 30, and an enabled flag,
 * defaulting to true.
 */
package com.yy.myuko.application.heartbeat

import com.yy.myuko.component.koin.KoinPropInstance
import kotlinx.serialization.Serializable

/**
 * When decoding, kotlinx.serialization fills any field missing from the input with its default.
 */
@Serializable
@KoinPropInstance(preKey = "heartbeat")
internal data class HeartbeatProperties(
    val intervalSeconds: Long = 30,
    val enabled: Boolean = true
)
