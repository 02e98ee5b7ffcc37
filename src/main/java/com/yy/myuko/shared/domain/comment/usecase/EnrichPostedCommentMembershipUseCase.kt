/*
 * Fills in a missing level id on a comment from the active membership, and otherwise returns the
 * comment as given.
 */
package com.yy.myuko.shared.domain.comment.usecase

import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

/**
 * 如果评论没有携带会员等级 id，则用当前有效会员的等级 id 补全。
 */
class EnrichPostedCommentMembershipUseCase(
    private val membershipRepository: MembershipRepository,
) {
    suspend operator fun invoke(comment: Comment): Comment {
        // A blank id counts as missing.
        if (!comment.levelId.isNullOrBlank()) return comment

        // The cached value is used first, with a refresh only when it is null; a failed refresh
        // gives null.
        val membership = membershipRepository.currentMembership.value
            ?: membershipRepository.refreshCurrentMembership().getOrNull()
        val active = membership as? CurrentMembership.Active ?: return comment

        return comment.copy(levelId = active.level.levelId)
    }
}
