package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.auth.model.LoginState

/**
 * The watch-ad-for-VIP banner's quota axis as [WatchAdVipBannerDecisionCache] keeps it:
 * whether the daily quota is used up, and whether the entry shows (null: not known).
 */
data class WatchAdVipQuotaSnapshot(
    val exhausted: Boolean,
    val entryVisible: Boolean?,
)

/** The viewer part of a cache key, the same rule as [viewerKeyOf]. */
internal fun LoginState.viewerKeyOf(): String = viewerKeyOf(this)
