package com.yy.myuko.shared.domain.welfare.model

/** The center's watch-ad-for-VIP task has reached its daily limit; false when the center has no such task. */
fun TaskCenterInfo.isWatchAdVipQuotaExhausted(): Boolean =
    findWatchAdVipTask()?.isWatchAdVipQuotaExhausted() == true

/** Same as [isWatchAdVipEntryVisible], in the receiver form. */
fun TaskCenterInfo.watchAdVipEntryVisible(): Boolean = watchAdVipEntryVisible(this)
