package com.yy.myuko.feature.advertising.types.reward

/**
 * 激励视频奖励信息，由渠道回调中的 [com.velrilio.sdk.reward.WMRewardInfo] 映射而来。
 */
public data class RewardInfo(
    /** 是否获得奖励。 */
    val isRewarded: Boolean,
    /** 用户 id。 */
    val userId: String?,
    /** 交易 id。 */
    val transId: String?,
    /** 第三方交易 id。 */
    val thirdTransId: String?,
)
