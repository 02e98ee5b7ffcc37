/*
 * Holds one reading of the bound service's checks. Each signal is null when it was not read.
 * failure explains Unavailable or Failed results, and unavailable() carries only the failure.
 */
package com.yy.myuko.feature.secure

data class SecureSignalSnapshot(
    val availability: SecureAvailability,
    val va: Boolean? = null,
    val magisk: Boolean? = null,
    val frida: Boolean? = null,
    val xposed: Boolean? = null,
    val magiskFile: Boolean? = null,
    val libcCrc: Boolean? = null,
    val signatureCheck: Int? = null,
    val failure: SecureFailure? = null
) {
    companion object {
        fun unavailable(failure: SecureFailure): SecureSignalSnapshot =
            SecureSignalSnapshot(
                availability = SecureAvailability.Unavailable,
                failure = failure
            )
    }
}
