package com.yy.myuko.shared.domain.membership.model

import com.yy.myuko.shared.domain.welfare.model.VipTier
import kotlin.time.Instant

/** The signed-in user's membership as last known. */
sealed interface CurrentMembership {
    /** A running membership of [level]; [tiers] are the tiers the server lists for the user. */
    data class Active(
        val level: MembershipLevel,
        val expireTime: Instant?,
        val tiers: List<VipTier> = emptyList(),
    ) : CurrentMembership

    /** A membership of [level] that ended at [expireTime]. */
    data class Expired(
        val level: MembershipLevel,
        val expireTime: Instant,
    ) : CurrentMembership

    /** No membership. */
    data object None : CurrentMembership
}
