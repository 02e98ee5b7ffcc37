package com.yy.myuko.shared.domain.membership.model

/**
 * The membership catalog: every level the server offers, free level included.
 * [version] is the catalog's config version; [isOnce] tells whether it was served once only.
 */
data class MembershipCatalog(
    val version: Int,
    val isOnce: Boolean,
    val levels: List<MembershipLevel>,
) {
    val configVersion: Int get() = version

    fun findById(levelId: String?): MembershipLevel? =
        levelId?.let { id -> levels.firstOrNull { it.levelId == id } }

    /** All levels, lowest rank first. */
    fun sortedByRank(): List<MembershipLevel> = levels.sortedBy { it.rank }

    /** Paid levels, lowest rank first. */
    fun paidLevels(): List<MembershipLevel> = sortedByRank().filter { !it.isFree }

    /** The lowest paid level above [rank], or null when [rank] is the top. */
    fun nextPaidLevel(rank: Int): MembershipLevel? = paidLevels().firstOrNull { it.rank > rank }
}

/** Whether [level] is the highest paid level of the catalog. A null catalog knows no top. */
fun MembershipCatalog?.isTopPaidTier(level: MembershipLevel): Boolean =
    this != null && !level.isFree && paidLevels().lastOrNull()?.let { it.rank <= level.rank } == true
