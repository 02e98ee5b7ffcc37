package com.yy.myuko.feature.honeypot.host.api

/** Whether the app runs inside a virtual container (honeypot) host. */
sealed interface HoneypotEnvironmentStatus {
    data object Honeypot : HoneypotEnvironmentStatus
    data object Regular : HoneypotEnvironmentStatus
    data class DetectionFailed(val reason: String) : HoneypotEnvironmentStatus
}
