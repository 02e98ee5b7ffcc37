/*
 * Stand-in for the device's attestation service, which gives the risk attestation token that
 * RiskAttestationExtender asks for once startup is idle (a platform service that these machines
 * lack; it is not rebuilt). It answers as a device without that service does: each request fails
 * as unavailable. It gives no token and makes none up.
 */
package com.yy.myuko.shared.data.security.attestation

import com.yy.myuko.application.risk.RiskAttestationTokenSource

class RiskAttestationServiceStandIn : RiskAttestationTokenSource {
    override suspend fun requestToken(): Result<String> =
        Result.failure(UnsupportedOperationException("device attestation service unavailable"))
}
