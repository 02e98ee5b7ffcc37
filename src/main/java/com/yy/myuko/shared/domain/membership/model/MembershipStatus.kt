package com.yy.myuko.shared.domain.membership.model

import kotlin.time.Clock
import kotlin.time.Instant

private const val MILLIS_PER_DAY = 86_400_000L

/**
 * A membership as shown on the welfare and member pages: the current level id (null = no
 * member), when it ends and, when the catalog knows it, the level.
 */
data class MembershipStatus(
    val levelId: String?,
    val expireAt: Instant?,
    val level: MembershipLevel? = null,
) {
    constructor(levelId: String?, expireTime: Instant) : this(levelId, expireAt = expireTime)

    val currentLevelId: String? get() = levelId

    val expireTime: Instant? get() = expireAt

    /** Whole days left until [expireAt], a started day counting as one; 0 when over or unknown. */
    fun remainingDays(now: Instant = Clock.System.now()): Int {
        val end = expireAt ?: return 0
        val left = end.toEpochMilliseconds() - now.toEpochMilliseconds()
        if (left <= 0L) return 0
        return ((left + MILLIS_PER_DAY - 1) / MILLIS_PER_DAY).toInt()
    }
}
