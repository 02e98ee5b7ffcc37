/*
 * Holds the serializable addressing settings: an app id, an encoded initial config, resolve
 * timeout and attempt limits, the minimum revive interval, and the controls for racing requests.
 */
package com.yy.myuko.component.ktor.addressing

import com.yy.myuko.component.koin.KoinPropInstance
import kotlinx.serialization.Serializable

@Serializable
@KoinPropInstance(
    preKey = "addressing",
    namedInstances = false,
)
/**
 * Every field has a default, so a missing key takes the value shown here. Racing is on by default,
 * with GET, HEAD and OPTIONS, at most two at once, staggered by 300.
 */
data class AddressingProperties(
    val appId: String = "",
    val initConfigB64: String = "",
    val resolveTimeoutMs: Long = 10_000L,
    val maxAttempts: Int = 3,
    val reviveMinIntervalMs: Long = 30_000L,
    val raceEnabled: Boolean = true,
    val raceStaggerMs: Long = 300L,
    val raceMaxConcurrent: Int = 2,
    val raceMethods: Set<AddressingRaceMethod> = setOf(
        AddressingRaceMethod.Get,
        AddressingRaceMethod.Head,
        AddressingRaceMethod.Options
    )
)
