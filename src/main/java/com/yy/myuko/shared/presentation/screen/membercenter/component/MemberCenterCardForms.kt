/*
 * The forms in which MemberCenterScreen calls its cards: the same cards with the parameter names
 * the screen uses.
 */
package com.yy.myuko.shared.presentation.screen.membercenter.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.presentation.screen.membercenter.BenefitRow
import com.yy.myuko.shared.presentation.screen.membercenter.CoinProgress

/**
 * [MemberIdentityCard] with the user's [tierLines] as its bullets; a guest's tap on the card
 * goes to [onExchange].
 */
@Composable
internal fun MemberIdentityCard(
    loggedIn: Boolean,
    membership: CurrentMembership,
    level: MembershipLevel?,
    userAvatar: String,
    coinBalance: Long,
    progress: CoinProgress?,
    onExchange: () -> Unit,
    tierLines: List<String>,
    modifier: Modifier = Modifier,
) = MemberIdentityCard(
    isLoggedIn = loggedIn,
    membership = membership,
    level = level,
    avatarUrl = userAvatar,
    availableCoins = coinBalance,
    coinProgress = progress,
    onLoginClick = onExchange,
    modifier = modifier,
    privilegeBullets = tierLines,
)

/** [MemberBenefitTable] with the column of the level [levelId] highlighted. */
@Composable
internal fun MemberBenefitTable(catalog: MembershipCatalog, rows: List<BenefitRow>, levelId: String?) {
    MemberBenefitTable(catalog = catalog, rows = rows, selectedLevelId = levelId)
}
