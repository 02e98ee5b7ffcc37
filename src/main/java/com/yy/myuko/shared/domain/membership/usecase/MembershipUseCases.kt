package com.yy.myuko.shared.domain.membership.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.membership.MembershipEntitlementChangeBus
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.error.MembershipError
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** Fetches the membership catalog. */
class GetMembershipCatalogUseCase(
    private val repository: MembershipRepository,
) {
    suspend operator fun invoke(): Either<MembershipError, MembershipCatalog> = repository.refreshCatalog()
}

/** The current membership as it changes. */
class ObserveCurrentMembershipUseCase(
    private val repository: MembershipRepository,
) {
    operator fun invoke(): StateFlow<CurrentMembership?> = repository.currentMembership
}

/** Entitlement change events. */
class ObserveMembershipEntitlementChangesUseCase(
    private val bus: MembershipEntitlementChangeBus,
) {
    operator fun invoke(): Flow<Unit> = bus.changes
}

/**
 * Whether the signed-in user holds a running paid membership; refreshes the membership when none
 * is known yet. Signed out is never a member.
 */
class IsPaidMemberUseCase(
    private val repository: MembershipRepository,
    private val authRepository: AuthRepository,
) {
    suspend operator fun invoke(): Boolean {
        if (authRepository.loginState.value !is LoginState.LoggedIn) return false
        val membership = repository.currentMembership.value
            ?: repository.refreshCurrentMembership().getOrNull()
        return membership is CurrentMembership.Active && !membership.level.isFree
    }
}

/**
 * Gating of a feature that needs a level: open when no level is required, or when the user's
 * current level ranks at least as high as the required one in the catalog.
 */
class EvaluateGatingUseCase(
    private val repository: MembershipRepository,
    private val currentLevelIdProvider: () -> String?,
) {
    operator fun invoke(requiredLevelId: String?): Boolean {
        if (requiredLevelId.isNullOrBlank()) return true
        val catalog = repository.catalog.value ?: return false
        val required = catalog.findById(requiredLevelId) ?: return false
        val current = catalog.findById(currentLevelIdProvider()) ?: return false
        return current.rank >= required.rank
    }
}
