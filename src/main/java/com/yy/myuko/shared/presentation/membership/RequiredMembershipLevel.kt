package com.yy.myuko.shared.presentation.membership

import androidx.compose.runtime.Composable
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.playback.model.PlaybackMembershipRequirement

/**
 * The membership level that playback asks for: a member-only quality's level as
 * [rememberQualityMembershipLevel] finds it, the catalog's level of the content entitlement, or
 * null when the requirement is unknown.
 */
@Composable
fun rememberRequiredMembershipLevel(requirement: PlaybackMembershipRequirement): MembershipLevel? =
    when (requirement) {
        is PlaybackMembershipRequirement.Quality ->
            rememberQualityMembershipLevel(requirement.qualityCode, requirement.requiredLevelId)
        is PlaybackMembershipRequirement.Content ->
            rememberMemberLevel(requirement.entitlement.requiredLevelId)
        PlaybackMembershipRequirement.Unknown -> null
    }
