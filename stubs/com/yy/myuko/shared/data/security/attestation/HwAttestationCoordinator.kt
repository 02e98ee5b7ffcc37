/*
 * Stand-in for the hardware attestation service (a key-attestation exchange with the backend;
 * the service is not in the tree). It attests nothing: runOnce only records that hardware
 * attestation is unavailable on this platform.
 */
package com.yy.myuko.shared.data.security.attestation

import com.yy.myuko.core.platform.logger

/** Whether this platform can attest a key in hardware. */
fun interface HwAttestPlatform {
    fun isHardwareAttestationAvailable(): Boolean
}

class HwAttestationCoordinator(private val platform: HwAttestPlatform) {
    private val log = logger("HwAttest")

    @Volatile
    var lastOutcome: String = "not_run"
        private set

    suspend fun runOnce() {
        lastOutcome = if (platform.isHardwareAttestationAvailable()) "skipped" else "unavailable"
        log.i { "HwAttestation stand-in: $lastOutcome" }
    }
}
