package com.yy.myuko.shared.domain.membership.usecase

import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.membership.MembershipEntitlementChangeBus
import com.yy.myuko.shared.domain.membership.MembershipRepository

/**
 * 刷新会员身份 UseCase
 *
 * 顺序：
 * 1. 先调 [MembershipRepository.refreshCurrentMembership] 强制刷新
 * 2. 再 emit [MembershipEntitlementChangeBus.emitChange] 通知权益变更
 *
 * 失败处理：仅 Warn 提示，SSOT 保持原值不丢失。
 */
class RefreshMembershipUseCase(
    private val membershipRepository: MembershipRepository,
    private val entitlementChangeBus: MembershipEntitlementChangeBus,
) {
    private val logger = logger("RefreshMembership")

    /**
     * A failed refresh (Left) is only logged and never reaches the caller. The change event still
     * fires, so subscribers re-read whatever membership value the repository still holds.
     */
    suspend operator fun invoke() {
        // 1. repository 强制 refetch
        membershipRepository.refreshCurrentMembership(forceSync = true).onLeft { err ->
            logger.w { "强刷会员身份失败(${err.message}),SSOT 保持原值,等待自然刷新面收敛" }
        }
        // 2. 不管成功失败都通知变更
        entitlementChangeBus.emitChange()
    }
}
