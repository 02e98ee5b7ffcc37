/*
 * Outcomes that AdRewardBus broadcasts for a polled nonce: a settled reward with amount and type,
 * a rejection with an optional reason, or a timeout.
 */
package com.yy.myuko.shared.domain.ad

public sealed interface AdRewardEvent {
    public data class RewardSettled(
        val slot: AdSlot,
        val nonce: String,
        val amount: Long,
        val rewardType: String,
        val immediate: Boolean,
    ) : AdRewardEvent

    public data class RewardRejected(
        val slot: AdSlot,
        val nonce: String,
        val reason: String?,
    ) : AdRewardEvent

    public data class RewardTimeout(val slot: AdSlot, val nonce: String) : AdRewardEvent
}
