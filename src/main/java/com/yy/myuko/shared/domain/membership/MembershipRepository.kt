package com.yy.myuko.shared.domain.membership

import arrow.core.Either

import com.yy.myuko.shared.domain.membership.error.MembershipError
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog

import kotlinx.coroutines.flow.StateFlow

/**
 * Membership-domain port. Owns the membership catalog and the current
 * membership.
 */
interface MembershipRepository {

    /** Latest cached catalog. */
    val catalog: StateFlow<MembershipCatalog?>

    /** Latest known membership snapshot. */
    val currentMembership: StateFlow<CurrentMembership?>

    /** Fetch the catalog and update [catalog]. */
    suspend fun refreshCatalog(): Either<MembershipError, MembershipCatalog>

    /**
     * Force a fresh catalog fetch. Defaults to [refreshCatalog] for
     * implementations without a separate fresh-fetch path.
     */
    suspend fun forceRefreshCatalog(): Either<MembershipError, MembershipCatalog> = refreshCatalog()

    /** Fetch the active membership and update [currentMembership]. */
    suspend fun refreshCurrentMembership(
        forceSync: Boolean = false,
    ): Either<MembershipError, CurrentMembership>

    /**
     * Resolve a provisional membership for [forUserId]. Defaults to `false`.
     */
    fun resolveProvisionalMembership(forUserId: String?): Boolean = false

    /** Reset the current membership. */
    fun clearCurrentMembership()

    /**
     * Whether the membership of [forUserId] has been confirmed by the server.
     * Defaults to `false`.
     */
    fun isServerConfirmedFor(forUserId: String?): Boolean = false

    /**
     * Consume a one-shot refresh request raised by a legacy adoption.
     * Defaults to `false`.
     */
    fun consumeLegacyAdoptionRefresh(): Boolean = false
}
