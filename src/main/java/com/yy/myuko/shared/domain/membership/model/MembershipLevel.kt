package com.yy.myuko.shared.domain.membership.model

/**
 * One membership level of the catalog: its names, display order, colour palette, capabilities
 * and the benefits it grants. [orderNo] is the rank; the free level has rank 0.
 */
data class MembershipLevel(
    val levelId: String,
    val levelName: String,
    val shortName: String,
    val orderNo: Int,
    val shortNameOnly: Boolean,
    val isSelected: Boolean,
    val colors: MemberColorPalette,
    val capabilities: MemberCapabilities,
    val benefits: List<MemberBenefit>,
    val emblem: List<BenefitIconLayer> = emptyList(),
) {
    /** Display name of the level. */
    val name: String get() = levelName

    /** Ordering key: a higher rank is a higher level. */
    val rank: Int get() = orderNo

    /** The free (non-member) level. */
    val isFree: Boolean get() = orderNo <= 0

    /** Any paid level. */
    val isMember: Boolean get() = !isFree

    /** Text of the small level badge: the short name, or the level name when there is none. */
    val badgeText: String get() = shortName.ifBlank { levelName }
}

/** A null level is no member. */
fun MembershipLevel?.isMember(): Boolean = this != null && !isFree

/** A null level is no member. */
@get:JvmName("isMemberLevel")
val MembershipLevel?.isMember: Boolean get() = isMember()
