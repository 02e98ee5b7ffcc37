package com.yy.myuko.shared.presentation.screen.membercenter

import com.yy.myuko.shared.domain.membership.model.MembershipLevel

/** One benefit row of the member-centre comparison table: its [name] and one cell per level. */
data class BenefitRow(
    val name: String,
    val cells: List<BenefitCell>,
)

/** What a level shows for a benefit: nothing, a check, or a value. */
sealed interface BenefitCell {
    data object Dash : BenefitCell

    data object Check : BenefitCell

    data class Text(val text: String) : BenefitCell
}

/**
 * Coins toward [targetLevel]: its coin cost, the coins still missing and the filled [fraction]
 * (0 to 1) of the progress bar.
 */
data class CoinProgress(
    val targetLevel: MembershipLevel,
    val targetCost: Long,
    val coinsNeeded: Long,
    val fraction: Float,
)
