package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.shared.domain.membership.model.MembershipLevel

/**
 * The gate panel as the centre overlay words it: [buttonText] is the main action, [memberText]
 * the member pill and [secondaryText] the text link ([secondaryHidden] drops it). A trial entry
 * under the player leaves little room, so the buttons go side by side; the narrow one-line form is
 * used only while the controller bars (with the quality switch) are shown.
 */
@Composable
internal fun PlayerGatePanel(
    title: String,
    buttonText: String,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    primaryStyle: GatePrimaryStyle = GatePrimaryStyle.Brand,
    memberText: String? = null,
    onMemberClick: () -> Unit = {},
    secondaryText: String? = null,
    onSecondary: () -> Unit = {},
    membershipLevel: MembershipLevel? = null,
    secondaryHidden: Boolean = false,
    showVipTrialEntry: Boolean = false,
    showSwitchQuality: Boolean = true,
) {
    PlayerGatePanel(
        title = title,
        primaryLabel = buttonText,
        onPrimary = onButtonClick,
        modifier = modifier,
        primaryStyle = primaryStyle,
        secondaryLabel = memberText,
        onSecondary = onMemberClick,
        linkLabel = secondaryText?.takeUnless { secondaryHidden },
        onLink = onSecondary,
        memberLevel = membershipLevel,
        showCrownIcon = primaryStyle == GatePrimaryStyle.Member,
        compact = showVipTrialEntry,
        allowNarrowLayout = showSwitchQuality,
    )
}
