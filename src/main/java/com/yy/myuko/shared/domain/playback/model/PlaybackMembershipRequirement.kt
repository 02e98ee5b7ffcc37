/*
 * Models the membership a playback needs as one of three cases: a quality code with an optional
 * level id, a content entitlement, or Unknown.
 */
package com.yy.myuko.shared.domain.playback.model

sealed interface PlaybackMembershipRequirement {
    data class Quality(
        val qualityCode: String,
        val requiredLevelId: String?,
    ) : PlaybackMembershipRequirement

    data class Content(
        val entitlement: PlaybackContentEntitlement,
    ) : PlaybackMembershipRequirement

    data object Unknown : PlaybackMembershipRequirement
}
