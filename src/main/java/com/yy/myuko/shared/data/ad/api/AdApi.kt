package com.yy.myuko.shared.data.ad.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager

/**
 * Client of the ad ops: `ad.slots`, `ad.config`, `ad.signature`, `ad.abandon`, `ad.claim`,
 * `ad.rewardStatus`, `ad.event`, `ad.renderProof`.
 */
class AdApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /** `ad.slots`: the slot configs and the SDK app id. */
    suspend fun getSlots(): Either<DomainError, GetSlotsResponse> =
        rdicInvoker.invokeSemantic("ad.slots", "{}", GetSlotsResponse.serializer(), authSessionManager, true)

    /** `ad.config`: the render config of one slot. */
    suspend fun getConfig(request: GetConfigRequest): Either<DomainError, GetConfigResponse> =
        rdicInvoker.invokeSemantic(
            "ad.config",
            rdicParamsJson.encodeToString(GetConfigRequest.serializer(), request),
            GetConfigResponse.serializer(),
            authSessionManager,
            true,
        )

    /** `ad.signature`: a signature for one show. */
    suspend fun getSignature(request: GetSignatureRequest): Either<DomainError, GetSignatureResponse> =
        rdicInvoker.invokeSemantic(
            "ad.signature",
            rdicParamsJson.encodeToString(GetSignatureRequest.serializer(), request),
            GetSignatureResponse.serializer(),
            authSessionManager,
            false,
        )

    /** `ad.abandon`: gives back a signature that was not shown. */
    suspend fun abandonSignature(request: AbandonSignatureRequest): Either<DomainError, AbandonSignatureResponse> =
        rdicInvoker.invokeSemantic(
            "ad.abandon",
            rdicParamsJson.encodeToString(AbandonSignatureRequest.serializer(), request),
            AbandonSignatureResponse.serializer(),
            authSessionManager,
            true,
            request.signature,
        )

    /** `ad.claim`: claims the reward (or the token) of a watched ad. */
    suspend fun claim(request: ClaimRequest, signature: String? = null): Either<DomainError, ClaimResponse> =
        rdicInvoker.invokeSemantic(
            "ad.claim",
            rdicParamsJson.encodeToString(ClaimRequest.serializer(), request),
            ClaimResponse.serializer(),
            authSessionManager,
            false,
            signature,
        )

    /** `ad.rewardStatus`: the settlement of a claimed reward. */
    suspend fun getRewardStatus(request: RewardStatusRequest): Either<DomainError, RewardStatusResponse> =
        rdicInvoker.invokeSemantic(
            "ad.rewardStatus",
            rdicParamsJson.encodeToString(RewardStatusRequest.serializer(), request),
            RewardStatusResponse.serializer(),
            authSessionManager,
            true,
        )

    /** `ad.event`: one SDK event. */
    suspend fun reportEvent(request: AdEventRequest): Either<DomainError, Unit> =
        rdicInvoker.invokeSemanticUnit(
            "ad.event",
            rdicParamsJson.encodeToString(AdEventRequest.serializer(), request),
            authSessionManager,
            false,
            request.signature.ifEmpty { null },
        )

    /** `ad.renderProof`: a signed render proof. */
    suspend fun reportRenderProof(request: RenderProofRequest): Either<DomainError, Unit> =
        rdicInvoker.invokeSemanticUnit(
            "ad.renderProof",
            rdicParamsJson.encodeToString(RenderProofRequest.serializer(), request),
            authSessionManager,
            false,
        )
}
