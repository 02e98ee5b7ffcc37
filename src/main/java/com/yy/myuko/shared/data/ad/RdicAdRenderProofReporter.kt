/*
 * Reports one render proof by copying its ten fields into a request for AdApi.
 */
package com.yy.myuko.shared.data.ad

import com.yy.myuko.shared.data.ad.api.AdApi
import com.yy.myuko.shared.data.ad.api.RenderProofRequest
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProof
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProofReporter

/** Sends render proofs through the `ad.renderProof` op. */
class RdicAdRenderProofReporter(private val api: AdApi) : AdRenderProofReporter {
    /**
     * Only whether the call ended Right is returned; any DomainError becomes false and its detail
     * is dropped.
     */
    override suspend fun report(proof: AdRenderProof): Boolean =
        api.reportRenderProof(
            RenderProofRequest(
                proof.appId, proof.deviceId, proof.placementId, proof.transId, proof.rendered,
                proof.frames, proof.dwellMs, proof.nonce, proof.issuedAtMs, proof.sig,
            ),
        ).isRight()
}
