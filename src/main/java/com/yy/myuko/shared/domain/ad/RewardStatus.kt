/*
 * Maps server status text to a closed set of codes, alongside the settled reward details.
 */
package com.yy.myuko.shared.domain.ad

/** 激励奖励的结算状态码。 */
enum class RewardStatusCode {
    Pending, Granted, PreGranted, Recorded, Rejected, Timeout, Expired, Unknown;

    companion object {
        /**
         * Matching trims and ignores case, e.g. " granted " gives Granted; null, blank or
         * unmatched text gives Unknown.
         */
        fun of(raw: String?): RewardStatusCode =
            entries.firstOrNull { it.name.equals(raw?.trim(), ignoreCase = true) } ?: Unknown
    }
}

/** 按 nonce 查询的奖励结算结果。 */
data class RewardStatus(
    val code: RewardStatusCode,
    val amount: Long,
    val rewardType: String,
    val message: String?,
)
