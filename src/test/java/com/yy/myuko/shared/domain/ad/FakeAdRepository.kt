/*
 * Implements AdRepository for tests: config always enables with a nonce built from the slot code,
 * signature, claim and slots return whatever the test last assigned, and abandoned signatures,
 * claims and status polls are recorded for assertions. Reward statuses form a queue whose last
 * entry repeats, letting AdRewardBusTest count polls.
 */
package com.yy.myuko.shared.domain.ad

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError

/** Test backend: answers config and signature as set, scripts reward statuses, records calls. */
internal class FakeAdRepository(
    var signature: AdSignature = AdSignature("sig-1", shouldShow = true),
    var claim: Either<DomainError, ClaimResult> = DomainError.Serialization.left(),
    var slots: Either<DomainError, AdSlotsBootstrap> = DomainError.Serialization.left(),
    private val rewardStatuses: MutableList<Either<DomainError, RewardStatus>> = mutableListOf(),
) : AdRepository {
    val abandoned = mutableListOf<String>()
    val claims = mutableListOf<String>()
    /**
     * Counts every getRewardStatus call, including ones that return an error.
     */
    var statusPolls = 0

    override suspend fun getSlots(): Either<DomainError, AdSlotsBootstrap> = slots

    override suspend fun getConfig(slotCode: String, placementId: String, isVertical: Boolean): Either<DomainError, AdConfigData> =
        AdConfigData(enable = true, platform = "test", placementId = "", appKey = "", nonce = "nonce-$slotCode").right()

    override suspend fun getSignature(slotCode: String, placementId: String, adSessionId: String): Either<DomainError, AdSignature> =
        signature.right()

    override suspend fun abandonSignature(signature: String, slotCode: String): Either<DomainError, String> {
        abandoned += signature
        return "abandoned".right()
    }

    override suspend fun claimReward(nonce: String, slotCode: String, taskCode: String?): Either<DomainError, ClaimResult> {
        // Logs each claim as slot/nonce/taskCode, so a null task code shows as the text null.
        claims += "$slotCode/$nonce/$taskCode"
        return claim
    }

    override suspend fun getRewardStatus(nonce: String): Either<DomainError, RewardStatus> {
        // Entries are removed until one is left, which every later poll returns; an empty list
        // makes single throw.
        statusPolls++
        return if (rewardStatuses.size > 1) rewardStatuses.removeAt(0) else rewardStatuses.single()
    }

    override suspend fun reportEvent(context: AdSdkEventContext, event: AdSdkEvent): Either<DomainError, Unit> = Unit.right()
}

/**
 * Builds a successful status paying 10 coin, the amount AdRewardBusTest expects in RewardSettled.
 */
internal fun status(code: RewardStatusCode, message: String? = null): Either<DomainError, RewardStatus> =
    RewardStatus(code, 10L, "coin", message).right()
