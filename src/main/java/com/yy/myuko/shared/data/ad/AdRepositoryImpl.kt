/*
 * Implements the domain ad repository by wrapping each call's arguments in a request model,
 * sending it through AdApi and turning a successful response into the domain type with Either.map.
 * A DomainError on the left passes through unchanged. The encoder is used only to turn an event's
 * error diagnostic into the extra text.
 */
package com.yy.myuko.shared.data.ad

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.ad.api.AbandonSignatureRequest
import com.yy.myuko.shared.data.ad.api.AdApi
import com.yy.myuko.shared.data.ad.api.AdEventRequest
import com.yy.myuko.shared.data.ad.api.ClaimRequest
import com.yy.myuko.shared.data.ad.api.GetConfigRequest
import com.yy.myuko.shared.data.ad.api.GetSignatureRequest
import com.yy.myuko.shared.data.ad.api.RewardStatusRequest
import com.yy.myuko.shared.domain.ad.AdConfigData
import com.yy.myuko.shared.domain.ad.AdEventExtraEncoder
import com.yy.myuko.shared.domain.ad.AdRepository
import com.yy.myuko.shared.domain.ad.AdSdkEvent
import com.yy.myuko.shared.domain.ad.AdSdkEventContext
import com.yy.myuko.shared.domain.ad.AdSignature
import com.yy.myuko.shared.domain.ad.AdSlotsBootstrap
import com.yy.myuko.shared.domain.ad.ClaimResult
import com.yy.myuko.shared.domain.ad.RewardStatus
import com.yy.myuko.shared.domain.ad.RewardStatusCode

/** [AdRepository] over the RDIC ad ops of [AdApi]. */
class AdRepositoryImpl(
    private val api: AdApi,
    private val extraEncoder: AdEventExtraEncoder,
) : AdRepository {

    override suspend fun getSlots(): Either<DomainError, AdSlotsBootstrap> =
        api.getSlots().map { response ->
            // An entry without its own SDK id takes the response's one.
            val appSdkId = response.appSdkId.ifEmpty { response.slots.firstOrNull { it.appSdkId.isNotEmpty() }?.appSdkId.orEmpty() }
            AdSlotsBootstrap(response.slots.map { it.toDomain() }, appSdkId)
        }

    override suspend fun getConfig(slotCode: String, placementId: String, isVertical: Boolean): Either<DomainError, AdConfigData> =
        api.getConfig(GetConfigRequest(slotCode, placementId, isVertical)).map {
            // Arguments bind by position, so several Booleans and Strings in a row depend on this
            // exact order matching the constructor.
            AdConfigData(it.enable, it.platform, it.placementId, it.appKey, it.nonce, it.rewardEligible)
        }

    override suspend fun getSignature(slotCode: String, placementId: String, adSessionId: String): Either<DomainError, AdSignature> =
        api.getSignature(GetSignatureRequest(slotCode, placementId, adSessionId)).map {
            AdSignature(it.signature, it.shouldShow, it.quotaExhausted, it.denyReason, it.expiresAt)
        }

    override suspend fun abandonSignature(signature: String, slotCode: String): Either<DomainError, String> =
        api.abandonSignature(AbandonSignatureRequest(signature, slotCode)).map { it.outcome.ifEmpty { "abandoned" } }

    override suspend fun claimReward(nonce: String, slotCode: String, taskCode: String?): Either<DomainError, ClaimResult> =
        api.claim(ClaimRequest(nonce, slotCode, taskCode)).map {
            ClaimResult(it.status, it.amount, it.rewardType, it.adToken, it.message)
        }

    override suspend fun getRewardStatus(nonce: String): Either<DomainError, RewardStatus> =
        api.getRewardStatus(RewardStatusRequest(nonce)).map {
            // Only the raw status text is converted, through RewardStatusCode.of; amount, type and
            // message pass through as received.
            RewardStatus(RewardStatusCode.of(it.status), it.amount, it.rewardType, it.message)
        }

    /**
     * The event name is the enum constant's name with its first letter lowercased, so a type named
     * Impression is sent as "impression". The extra field is null unless the event carries an
     * error diagnostic, and AdApi passes an empty signature on as null.
     */
    override suspend fun reportEvent(context: AdSdkEventContext, event: AdSdkEvent): Either<DomainError, Unit> =
        api.reportEvent(
            AdEventRequest(
                slot = context.slotCode,
                signature = context.signature,
                nonce = context.nonce,
                event = event.type.name.replaceFirstChar { it.lowercase() },
                durationMs = event.durationMs,
                sessionId = context.playbackDiagnosticSessionId,
                extra = event.errorDiagnostic?.let(extraEncoder::encode),
            ),
        )
}
