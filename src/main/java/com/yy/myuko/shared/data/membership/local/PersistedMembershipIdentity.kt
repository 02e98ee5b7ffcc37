/*
 * The membership snapshot kept on disk between starts: the server's raw VIP fields and the account
 * they belong to (null for snapshots written before owners were recorded).
 */
package com.yy.myuko.shared.data.membership.local

import kotlinx.serialization.Serializable

@Serializable
data class PersistedMembershipIdentity(
    val isVip: Boolean,
    val levelId: String? = null,
    val expireTimeEpochMs: Long? = null,
    val tiers: List<PersistedVipTier> = emptyList(),
    val ownerUserId: String? = null,
)

@Serializable
data class PersistedVipTier(
    val levelId: String,
    val levelCode: String = "",
    val name: String = "",
    val expireTime: String? = null,
    val isCurrent: Boolean = false,
)
