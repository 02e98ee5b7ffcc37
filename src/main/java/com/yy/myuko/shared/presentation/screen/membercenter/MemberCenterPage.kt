/*
 * What the member center page shows, worked out from the membership catalog, the user's
 * membership, the exchange plans and the coin balance: the level it presents, the level its
 * exchange aims at, the button label, the benefit table and cells, the coin progress toward the
 * target and the membership periods queued after the current one.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.domain.welfare.model.VipTier
import com.yy.myuko.shared.domain.welfare.model.parseVipExpireTime
import com.yy.myuko.shared.presentation.membership.component.formatMemberExpireDate
import kotlin.time.Instant

/** The level a membership holds, active or expired. */
private val CurrentMembership.heldLevel: MembershipLevel?
    get() = when (this) {
        is CurrentMembership.Active -> level
        is CurrentMembership.Expired -> level
        CurrentMembership.None -> null
    }

/**
 * The level whose benefits the page presents: the level the user holds or held (as the catalog
 * describes it), else the lowest paid level.
 */
fun displayLevel(membership: CurrentMembership, catalog: MembershipCatalog): MembershipLevel? {
    val held = membership.heldLevel ?: return catalog.paidLevels().firstOrNull()
    return catalog.findById(held.levelId) ?: held
}

/**
 * The level the exchange button aims at: an active member the next paid level above theirs (the
 * top level renews itself), an expired member the level they held, anyone else the lowest paid
 * level.
 */
fun targetLevel(membership: CurrentMembership, catalog: MembershipCatalog): MembershipLevel? = when (membership) {
    is CurrentMembership.Active -> catalog.nextPaidLevel(membership.level.rank) ?: membership.level
    is CurrentMembership.Expired -> catalog.findById(membership.level.levelId) ?: membership.level
    CurrentMembership.None -> catalog.paidLevels().firstOrNull()
}

/** The exchange button's label: exchange, renew or upgrade, naming the target level. */
fun ctaLabel(membership: CurrentMembership, catalog: MembershipCatalog): String? {
    val target = targetLevel(membership, catalog) ?: return null
    val held = membership.heldLevel
    return when {
        held == null -> "兑换${target.name} 解锁专属权益"
        held.levelId == target.levelId -> "续费${target.name}"
        else -> "升级${target.name}"
    }
}

/**
 * The comparison table's rows: every benefit of any level, in the order the levels (lowest rank
 * first) list them, with one cell per level of [MembershipCatalog.sortedByRank]: a dash where
 * the level lacks it, a check where it has it without a value, else its value.
 */
fun benefitRows(catalog: MembershipCatalog): List<BenefitRow> {
    val levels = catalog.sortedByRank()
    val benefits = levels.flatMap { it.benefits }.distinctBy { it.benefitId }
    return benefits.map { benefit ->
        BenefitRow(
            name = benefit.name,
            cells = levels.map { level ->
                val own = level.benefits.firstOrNull { it.benefitId == benefit.benefitId }
                when {
                    own == null -> BenefitCell.Dash
                    own.value.isBlank() -> BenefitCell.Check
                    else -> BenefitCell.Text(own.value)
                }
            },
        )
    }
}

/** The privilege cells of [level], one per benefit, as the catalog describes the level. */
fun privilegeCells(catalog: MembershipCatalog, level: MembershipLevel?): List<PrivilegeCell> {
    val shown = level?.let { catalog.findById(it.levelId) ?: it } ?: return emptyList()
    return shown.benefits.map { PrivilegeCell(key = it.benefitId, name = it.name, value = it.value, iconSource = it) }
}

/** The privilege card's hint: how many benefits the held level unlocks, or what exchanging unlocks. */
fun privilegeHint(ownedLevel: MembershipLevel?, catalog: MembershipCatalog?): String {
    if (ownedLevel != null && !ownedLevel.isFree) {
        val count = (catalog?.findById(ownedLevel.levelId) ?: ownedLevel).benefits.size
        return "已解锁${count}项权益"
    }
    val count = catalog?.paidLevels()?.firstOrNull()?.benefits?.size ?: return "兑换会员解锁专属权益"
    return "兑换会员解锁${count}项权益"
}

/**
 * Coins toward the target level: the cheapest plan of its group is the target cost. Null when
 * there is no target level or its group has no plans.
 */
fun coinProgress(
    membership: CurrentMembership,
    catalog: MembershipCatalog,
    groups: List<ExchangePlanGroup>,
    coinBalance: Long,
): CoinProgress? {
    val target = targetLevel(membership, catalog) ?: return null
    val cost = groups.filter { it.levelId == target.levelId }
        .flatMap { it.plans }
        .minOfOrNull { it.cost }
        ?.takeIf { it > 0 }
        ?: return null
    return CoinProgress(
        targetLevel = target,
        targetCost = cost,
        coinsNeeded = (cost - coinBalance).coerceAtLeast(0L),
        fraction = (coinBalance.toFloat() / cost).coerceIn(0f, 1f),
    )
}

/**
 * The membership periods queued after the current one that have not yet ended at [now], soonest
 * first, each as its level name and end date.
 */
fun queuedMembershipTierLines(tiers: List<VipTier>, now: Instant): List<String> =
    tiers.asSequence()
        .filter { !it.isCurrent }
        .mapNotNull { tier -> parseVipExpireTime(tier.expireTime)?.let { tier to it } }
        .filter { (_, expireAt) -> expireAt > now }
        .sortedBy { (_, expireAt) -> expireAt }
        .map { (tier, expireAt) -> "${tier.name} 有效期至 ${formatMemberExpireDate(expireAt)}" }
        .toList()

/**
 * Decides whether a resume reloads the page. The first resume follows the screen's own first load,
 * so only later resumes (coming back to the page) reload.
 */
class MemberCenterResumeLoadGate {
    private var resumedBefore = false

    fun shouldLoadOnResume(): Boolean {
        val reload = resumedBefore
        resumedBefore = true
        return reload
    }
}
