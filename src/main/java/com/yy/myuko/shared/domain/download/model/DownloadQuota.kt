package com.yy.myuko.shared.domain.download.model

/**
 * 今日下载额度。[vipUnlimited] 为 true 时不限次数，[remainToday] 不再参与判断。
 */
data class DownloadQuota(
    val remainToday: Int,
    val dailyLimit: Int = 0,
    val vipUnlimited: Boolean = false,
    /** The user is a VIP (unlimited downloads are then a VIP right, not a granted benefit). */
    val isVip: Boolean = false,
) {
    val isUnlimited: Boolean get() = vipUnlimited
    val remaining: Int get() = if (vipUnlimited) Int.MAX_VALUE else remainToday.coerceAtLeast(0)
    val isExhausted: Boolean get() = !vipUnlimited && remainToday <= 0
    /** 剩余不超过 [LOW_REMAINING_THRESHOLD] 次时提示。 */
    val isLowRemaining: Boolean get() = !vipUnlimited && remainToday <= LOW_REMAINING_THRESHOLD

    companion object {
        const val LOW_REMAINING_THRESHOLD = 3
    }
}
