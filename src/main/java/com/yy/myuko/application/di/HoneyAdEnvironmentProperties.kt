package com.yy.myuko.application.di

import android.content.Context
import com.yy.myuko.api.secure.api
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.honeypot.host.api.HoneypotEnvironmentStatus as HoneyAdEnvironmentStatus
import com.yy.myuko.shared.data.ad.honey.detectHoneyAdEnvironment

private val honeyAdEnvironmentLogger by lazy {
    logger("Advertising.FacadeBridge")
}

/**
 * Detection runs once. Its result is both applied and logged. On failure specialEdition is null,
 * so the log prints it as withheld.
 */
fun KoinBootDSL.honeyAdEnvironmentProperties(context: Context) {
    val environment = detectHoneyAdEnvironment(context)
    val environmentProperties = honeyAdEnvironmentProperties(environment)
    if (
        environment == HoneyAdEnvironmentStatus.Honeypot ||
        environment == HoneyAdEnvironmentStatus.Regular
    ) {
        honeyAdEnvironmentLogger.d {
            "adenv startup, " +
                "status=${environment.environmentName()}, " +
                "deviceFingerprintEnabled=${environmentProperties.deviceFingerprintEnabled}, " +
                "specialEdition=${environmentProperties.specialEdition}"
        }
    } else {
        honeyAdEnvironmentLogger.e {
            "adenv startup detection failed, " +
                "deviceFingerprintEnabled=${environmentProperties.deviceFingerprintEnabled}, " +
                "specialEdition=withheld"
        }
    }
}

/**
 * Null means unknown and keeps the existing default. Honeypot and Regular leave fingerprinting
 * unchanged. A failed detection turns fingerprinting off and leaves specialEdition unchanged.
 */
fun HoneyAdEnvironmentStatus.toEnvironmentProperties(): HoneyAdEnvironmentProperties =
    when (this) {
        HoneyAdEnvironmentStatus.Honeypot ->
            HoneyAdEnvironmentProperties(deviceFingerprintEnabled = null, specialEdition = true)
        HoneyAdEnvironmentStatus.Regular ->
            HoneyAdEnvironmentProperties(deviceFingerprintEnabled = null, specialEdition = false)
        is HoneyAdEnvironmentStatus.DetectionFailed ->
            HoneyAdEnvironmentProperties(deviceFingerprintEnabled = false, specialEdition = null)
    }

/**
 * Returns the mapped properties so the caller logs exactly what was applied.
 */
fun KoinBootDSL.honeyAdEnvironmentProperties(
    environment: HoneyAdEnvironmentStatus,
): HoneyAdEnvironmentProperties =
    environment.toEnvironmentProperties().also { environmentProperties ->
        properties {
            api {
                deviceFingerprint {
                    // Only values that are known override the defaults.
                    environmentProperties.deviceFingerprintEnabled?.let { enabled = it }
                    environmentProperties.specialEdition?.let { specialEdition = it }
                }
            }
        }
    }

/**
 * These are log labels only and do not affect the applied properties.
 */
private fun HoneyAdEnvironmentStatus.environmentName(): String =
    when (this) {
        HoneyAdEnvironmentStatus.Honeypot -> "EnvA"
        HoneyAdEnvironmentStatus.Regular -> "Regular"
        is HoneyAdEnvironmentStatus.DetectionFailed -> "DetectionFailed"
    }

/**
 * The `api.deviceFingerprint` values that one detection applies; null leaves a value at its default.
 */
data class HoneyAdEnvironmentProperties(
    val deviceFingerprintEnabled: Boolean?,
    val specialEdition: Boolean?,
)
