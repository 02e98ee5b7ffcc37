/*
 * Implements PcScanApi by turning each call into a serialized request sent through the
 * SemanticInvoker, with the shared AuthSessionManager passed along. claim encodes its request once
 * and then branches on the action, while reportReward builds its own request. Only the Scan action
 * asks for an auth token and decodes a response body; Confirm, Reject and reportReward send no
 * token and ignore any body.
 */
package com.yy.myuko.shared.data.pcscan.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager

/**
 * RDIC PC 扫码 API：claim / reportReward 均经 RDIC 语义 "pc.unlock.claim" 调用。
 *
 * Confirm / Reject 只关心成功与否，成功时返回空的 [PcUnlockClaimResponse]。
 */
class DraftRdicPcScanApi(
    private val rdicInvoker: SemanticInvoker,
    private val authSessionManager: AuthSessionManager,
) : PcScanApi {
    /**
     * The payload is encoded before branching, so every action sends the same scanCode plus
     * action.wire pair. The when has no else branch, so a new PcUnlockClaimAction value will not
     * compile until it gets a branch here.
     */
    override suspend fun claim(scanCode: String, action: PcUnlockClaimAction) =
        rdicParamsJson.encodeToString<PcUnlockClaimRequest>(PcUnlockClaimRequest(scanCode, action.wire)).let { params ->
            when (action) {
                // Scan is the only path that decodes a body, so it alone gives callers the device
                // name, platform, region and timestamp fields.
                PcUnlockClaimAction.Scan ->
                    rdicInvoker.invokeSemantic(
                        context = "pc.unlock.claim",
                        paramsJson = params,
                        decode = PcUnlockClaimResponse.serializer(),
                        authSessionManager = authSessionManager,
                        requiresAuthToken = true,
                    )
                // The Either is mapped so a success becomes an all-null response, while a failure
                // passes through unchanged as the left value.
                PcUnlockClaimAction.Confirm,
                PcUnlockClaimAction.Reject,
                ->
                    rdicInvoker.invokeSemanticUnit(
                        context = "pc.unlock.claim",
                        paramsJson = params,
                        authSessionManager = authSessionManager,
                        requiresAuthToken = false,
                    ).map { PcUnlockClaimResponse() }
            }
        }

    /**
     * The action is fixed to "reward" and packageId and deviceHash are added, giving a separate
     * request type. The Unit-typed Either is returned without mapping.
     */
    override suspend fun reportReward(scanCode: String, packageId: String, deviceHash: String) =
        rdicInvoker.invokeSemanticUnit(
            context = "pc.unlock.claim",
            paramsJson = rdicParamsJson.encodeToString<PcUnlockRewardRequest>(
                PcUnlockRewardRequest(
                    scanCode = scanCode,
                    action = "reward",
                    packageId = packageId,
                    deviceHash = deviceHash,
                ),
            ),
            authSessionManager = authSessionManager,
            requiresAuthToken = false,
        )
}
