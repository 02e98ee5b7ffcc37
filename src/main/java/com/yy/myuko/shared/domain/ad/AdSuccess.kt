package com.yy.myuko.shared.domain.ad

/**
 * 广告观看成功事件。
 *
 * 4 种成功事件：
 * - [Rewarded]：激励广告观看完成，携带奖励数量与奖励类型。
 * - [PendingReward]：激励广告观看完成但奖励尚未入账，携带可选的提示 message。
 * - [Recorded]：激励广告观看完成，仅做记录，无奖励字段。
 * - [GuestWatched]：游客广告观看完成。
 */
sealed interface AdSuccess {

    /** 广告 token。 */
    val adToken: String?

    /** 广告签名值。 */
    val adSignature: String?

    /** 激励广告观看完成，携带奖励数量与奖励类型。 */
    data class Rewarded(
        val amount: Long,
        val rewardType: String,
        override val adToken: String?,
        override val adSignature: String?,
        val nonce: String,
    ) : AdSuccess

    /**
     * 激励广告观看完成但奖励尚未入账。
     *
     * [message] 为可选的提示文案。
     */
    data class PendingReward(
        val nonce: String,
        override val adToken: String?,
        override val adSignature: String?,
        val message: String?,
    ) : AdSuccess

    /**
     * 激励广告观看完成，仅做记录。
     *
     * 无奖励字段。
     */
    data class Recorded(
        override val adToken: String?,
        override val adSignature: String?,
        val nonce: String,
    ) : AdSuccess

    /**
     * 游客广告观看完成。
     */
    data class GuestWatched(
        override val adToken: String?,
        override val adSignature: String?,
    ) : AdSuccess
}
