/*
 * Renders the body of the member-time exchange sheet from an ExchangeState, and turns every tap
 * into an ExchangeAction passed to onAction, apart from close and task-center taps, which use
 * their own callbacks. ExchangeSheetContent is the entry point. It always composes the confirm
 * dialog, then checks in order for a load failure, the pad pane and the fill-height layout, and
 * each of these returns early. Anything left falls through to a single column whose modifier
 * depends on the layout. The pad path keeps its own pane and content heights to drive a custom
 * vertical scrollbar beside the scrolling plan list.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.widget.ConfirmDialog

// Builds the exchange sheet body for the chosen layout: a confirm dialog, a load-failed path,
// a pad path, and the fill-height and natural column layouts with balance, plans and call-to-action.
@Composable
internal fun ExchangeSheetContent(
    state: ExchangeState,
    onAction: (ExchangeAction) -> Unit,
    onDismiss: () -> Unit,
    onGoToTaskCenter: () -> Unit,
    showHeader: Boolean = true,
    taskCenterPrompt: ExchangeTaskCenterPrompt? = ExchangeTaskCenterPrompt.InsufficientCoins,
    contentLayout: ExchangeContentLayout = ExchangeContentLayout.NaturalHeight,
    useWideLayout: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // selectedGroup is nullable, so the colors are remembered for a null levelId when no group is
    // selected, and the dialog text falls back to an empty group name.
    val selectedGroup = state.selectedGroup
    val colors = rememberExchangeMemberColors(selectedGroup?.levelId)
    val windowSize = LocalWindowInfo.current.containerSize
    // A landscape window shows the plan cards side by side, except on the pad pane.
    val wideLayout = windowSize.width > windowSize.height && contentLayout != ExchangeContentLayout.PadPane
    // fillHeight wins over every other layout except a load failure, so a PadPane caller that
    // passes useWideLayout = true gets the fill-height column, not the split pad view.
    val fillHeight = useWideLayout || contentLayout == ExchangeContentLayout.TabletPane

    // The message is built only while a plan is selected, and orEmpty turns the no-plan case into
    // "" so ConfirmDialog always gets a non-null string.
    val dialogMessage = state.selectedPlan
        ?.let { exchangeConfirmMessage(it.cost, exchangeConfirmPlanName(selectedGroup?.name ?: "", it)) }
        .orEmpty()

    // Composed before any early return so the dialog keeps working in every layout, including the
    // load-failed one. It needs both the flag and a selected plan, so the flag left on after the
    // plan is cleared does not show an empty dialog.
    ConfirmDialog(
        showDialog = state.showConfirmDialog && state.selectedPlan != null,
        message = dialogMessage,
        onConfirm = { onAction(ExchangeAction.ConfirmConvert) },
        onCancel = { onAction(ExchangeAction.DismissConfirmDialog) }
    )

    // A failed load takes over the whole body and ignores the layout choice. Plans, balance and
    // call-to-action are not composed until RetryLoad brings a state without isLoadFailed.
    if (state.isLoadFailed) {
        ExchangeLoadFailedContent(
            showHeader = showHeader,
            onDismiss = onDismiss,
            onRetry = { onAction(ExchangeAction.RetryLoad) },
            modifier = modifier,
        )
        return
    }

    // PadPane reaches here only when fillHeight is false, since useWideLayout = true sends it to
    // the fill-height branch.
    if (contentLayout == ExchangeContentLayout.PadPane && !fillHeight) {
        ExchangePadSheetContent(
            state = state,
            colors = colors,
            onAction = onAction,
            onDismiss = onDismiss,
            onGoToTaskCenter = onGoToTaskCenter,
            showHeader = showHeader,
            taskCenterPrompt = taskCenterPrompt,
            modifier = modifier,
        )
        return
    }

    if (fillHeight) {
        // The header stays at the top and the balance and call-to-action stay at the bottom, and
        // only the middle part scrolls between them.
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (showHeader) {
                ExchangeHeader(onDismiss = onDismiss)
            }
            // weight(1f) gives this column the height left after the header and the bottom column
            // are measured. That bounded height is what lets verticalScroll work inside a
            // fillMaxSize parent.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Unlike the natural-height column, the tab row here gets explicit horizontal
                // padding, because this inner column has none of its own.
                ExchangeLevelTabRow(
                    groups = state.exchangeGroups,
                    selectedGroupKey = state.selectedGroupKey,
                    colors = colors,
                    onSelectGroup = { onAction(ExchangeAction.SelectGroup(it)) },
                    horizontalPadding = MyukoTheme.paddings.huge,
                )
                // This branch uses the stacked plan list rather than the card row, so there is no
                // separate video banner or ad card. The ad reward is reached only through the
                // list's onAdClick.
                ExchangePlanList(
                    plans = state.filteredPlans,
                    selectedPlanId = state.selectedPlanId,
                    coinBalance = state.coinBalance,
                    visibleAdReward = state.visibleAdReward,
                    isAdRewardSelected = state.isAdRewardSelected,
                    colors = colors,
                    onPlanClick = { onAction(ExchangeAction.SelectPlan(it)) },
                    onAdClick = { onAction(ExchangeAction.AdClick) },
                )
            }
            // Placed after the weighted column so it is measured at its natural height and stays
            // pinned below the scroll area.
            Column(
                modifier = Modifier.padding(horizontal = MyukoTheme.paddings.huge),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.huge),
                horizontalAlignment = Alignment.Start,
            ) {
                ExchangeBalanceRow(
                    coinBalance = state.coinBalance,
                    colors = colors,
                    taskCenterPrompt = taskCenterPrompt,
                    onGoToTaskCenter = onGoToTaskCenter,
                )
                ExchangeCtaArea(
                    colors = colors,
                    adRewardSelected = state.isAdRewardSelected,
                    claimingAdReward = state.isClaimingAdReward,
                    coinShortReason = state.coinShortReason,
                    onAdReward = { onAction(ExchangeAction.ClaimAdReward) },
                    onCta = { onAction(ExchangeAction.Exchange) },
                )
            }
        }
        return
    }

    // Only NaturalHeight and ConstrainedPane can reach this point. NaturalHeight wraps its height
    // for a sheet that sizes to its content. ConstrainedPane fills its bounds and scrolls the
    // whole column, header included, when the content is taller.
    val layoutModifier = when (contentLayout) {
        ExchangeContentLayout.NaturalHeight -> Modifier.fillMaxWidth()
        ExchangeContentLayout.ConstrainedPane -> Modifier.fillMaxSize().verticalScroll(rememberScrollState())
        ExchangeContentLayout.PadPane, ExchangeContentLayout.TabletPane -> Modifier.fillMaxSize()
    }

    // The caller's modifier is applied first and the layout modifier is chained after it, so
    // caller padding or sizing wraps the fill or scroll behavior.
    Column(
        modifier = modifier.then(layoutModifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showHeader) {
            ExchangeHeader(onDismiss = onDismiss)
        }
        ExchangeLevelTabRow(
            groups = state.exchangeGroups,
            selectedGroupKey = state.selectedGroupKey,
            colors = colors,
            onSelectGroup = { onAction(ExchangeAction.SelectGroup(it)) },
        )

        Column(
            modifier = Modifier.padding(top = MyukoTheme.paddings.huge),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.huge),
            horizontalAlignment = Alignment.Start,
        ) {
            // The video banner appears only in natural-height sheets that have an ad reward.
            // ConstrainedPane uses the separate ad card below instead.
            if (
                contentLayout == ExchangeContentLayout.NaturalHeight &&
                state.visibleAdReward != null
            ) {
                ExchangeVideoBanner(
                    reward = state.visibleAdReward,
                    levelName = selectedGroup?.name.orEmpty(),
                    colors = colors,
                    claimingAdReward = state.isClaimingAdReward,
                    onClick = { onAction(ExchangeAction.ClaimAdReward) },
                    modifier = Modifier.padding(horizontal = MyukoTheme.paddings.huge),
                )
            }
            // centerAdCard follows wideLayout, so in a landscape window the card row itself places
            // the ad card among the plans.
            ExchangePlanCardRow(
                plans = state.filteredPlans,
                selectedPlanId = state.selectedPlanId,
                coinBalance = state.coinBalance,
                visibleAdReward = state.visibleAdReward,
                isAdRewardSelected = state.isAdRewardSelected,
                centerAdCard = wideLayout,
                colors = colors,
                onPlanClick = { onAction(ExchangeAction.SelectPlan(it)) },
                onAdClick = { onAction(ExchangeAction.AdClick) },
                modifier = Modifier.padding(horizontal = MyukoTheme.paddings.huge),
            )
            // In a portrait ConstrainedPane, for example a 600x900 window, wideLayout is false and
            // the ad card is shown on its own under the plans. In a 900x600 window it is skipped,
            // because the card row already shows the ad card.
            if (
                contentLayout == ExchangeContentLayout.ConstrainedPane &&
                !wideLayout &&
                state.visibleAdReward != null
            ) {
                ExchangeAdRewardCard(
                    reward = state.visibleAdReward,
                    colors = colors,
                    claimingAdReward = state.isClaimingAdReward,
                    onClick = { onAction(ExchangeAction.ClaimAdReward) },
                    modifier = Modifier.padding(horizontal = MyukoTheme.paddings.huge),
                )
            }
            ExchangeBalanceRow(
                coinBalance = state.coinBalance,
                colors = colors,
                taskCenterPrompt = taskCenterPrompt,
                onGoToTaskCenter = onGoToTaskCenter,
                modifier = Modifier.padding(horizontal = MyukoTheme.paddings.huge),
            )
            // Both CTA callbacks are always wired. ExchangeCtaArea chooses between them through
            // adRewardSelected, so selecting the ad reward changes which action a tap sends.
            ExchangeCtaArea(
                colors = colors,
                adRewardSelected = state.isAdRewardSelected,
                claimingAdReward = state.isClaimingAdReward,
                coinShortReason = state.coinShortReason,
                onAdReward = { onAction(ExchangeAction.ClaimAdReward) },
                onCta = { onAction(ExchangeAction.Exchange) },
                modifier = Modifier.padding(horizontal = MyukoTheme.paddings.huge),
            )
        }
    }
}

/**
 * Header row with the logo, the title and a close button. The start and end padding can be
 * overridden, and the smaller default end padding leaves room for the touch area of the close
 * icon.
 */
@Composable
private fun ExchangeHeader(
    onDismiss: () -> Unit,
    paddingStart: Dp = MyukoTheme.paddings.huge,
    paddingEnd: Dp = MyukoTheme.paddings.xxSmall,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = paddingStart,
                top = MyukoTheme.paddings.tiny,
                end = paddingEnd,
                bottom = MyukoTheme.paddings.tiny,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The logo is decorative, so it has no content description.
        Image(modifier = Modifier.size(16.dp), painter = MELogo.icon(), contentDescription = null)
        MyukoSpacer(width = MyukoTheme.paddings.tiny)
        MyukoText(
            text = t("兑换会员时长"),
            color = MyukoTheme.colors.textPrimary,
            fontSize = MyukoTheme.fonts.titleSmall,
            fontWeight = FontWeight.SemiBold,
        )
        // This weighted spacer takes all the free width, which pushes the close button to the end
        // of the row whatever the title length.
        Spacer(modifier = Modifier.weight(1f))
        // defaultMinSize keeps the close button at least minTouchSize on each side, even though
        // the icon inside is smaller.
        IconButton(
            modifier = Modifier.defaultMinSize(
                minWidth = MyukoTheme.sizes.minTouchSize,
                minHeight = MyukoTheme.sizes.minTouchSize,
            ),
            onClick = onDismiss
        ) {
            Image(
                painter = Res.drawable.provider.Drawables.icon_close_ash.toPainter(),
                contentDescription = "Close",
            )
        }
    }
}

/**
 * Fills its bounds and shows a single tappable retry label, with the optional header above it.
 */
@Composable
private fun ExchangeLoadFailedContent(
    showHeader: Boolean,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.Start,
    ) {
        if (showHeader) {
            ExchangeHeader(onDismiss = onDismiss)
        }
        // The equal-weight spacers above and below split the leftover height, which centers the
        // label vertically in the space under the header.
        Spacer(modifier = Modifier.weight(1f))
        // The modifier order matters. The outer padding sits outside the rounded background, and
        // clickable comes after background, so the whole pill, including its inner 16x8dp padding,
        // is the tap target and the outer margin is not.
        Text(
            text = t("加载失败，点击重试一次"),
            color = MyukoTheme.colors.textTertiary,
            fontSize = MyukoTheme.fonts.bodyMedium,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = MyukoTheme.paddings.huge, vertical = 8.dp)
                .background(Color(0xFFF3F0EA), RoundedCornerShape(16.dp))
                .clickable(onClick = onRetry)
                .padding(horizontal = 16.dp, vertical = 8.dp),
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Split pad view with two equal-weight halves. The left half holds the level tabs, and the right
 * half holds a scrolling column of plans, balance and call-to-action with an overlaid vertical
 * scrollbar.
 */
@Composable
private fun ExchangePadSheetContent(
    state: ExchangeState,
    colors: MemberColors,
    onAction: (ExchangeAction) -> Unit,
    onDismiss: () -> Unit,
    onGoToTaskCenter: () -> Unit,
    showHeader: Boolean,
    taskCenterPrompt: ExchangeTaskCenterPrompt?,
    modifier: Modifier,
) {
    val scrollState = rememberScrollState()
    // Both heights start at 0, so maxScroll is 0 and the rail stays hidden until onSizeChanged
    // reports real sizes after the first layout.
    var paneHeightPx by remember { mutableIntStateOf(0) }
    var contentHeightPx by remember { mutableIntStateOf(0) }
    // The scroll range is the content height minus the pane height, floored at zero. For example,
    // content of 1200px in an 800px pane gives 400. Content that fits gives 0.
    val maxScroll = (contentHeightPx - paneHeightPx).coerceAtLeast(0)
    val verticalPadding = MyukoTheme.paddings.huge
    // The rail shows while the list can still scroll further down, and it hides once scrollState
    // reaches maxScroll.
    val showScrollVerticalRail = scrollState.value < maxScroll
    val showScrollVerticalDot = maxScroll > 0 && scrollState.value > 0
    val syncScrollParams = syncScrollbarToScrollState(
        scrollState = scrollState,
        contentLengthPx = contentHeightPx,
        viewportLengthPx = paneHeightPx,
    )
    // The track is the pane height converted to dp, minus the huge padding at top and bottom. An
    // 800px pane at density 2 is 400dp, minus twice that padding.
    val trackLengthDp = with(LocalDensity.current) { paneHeightPx.toDp() } - verticalPadding * 2
    val verticalThumbLengthDp = 16.dp
    // The thumb has only two positions: 1dp from the top when the list is unscrolled, and at the
    // end of the track for any other offset. With a 368dp track and a 16dp thumb that is 352dp.
    val thumbTopPadding = if (scrollState.value == 0) 1.dp else trackLengthDp - verticalThumbLengthDp

    // The pane height is read from this outer Row, so it includes the vertical padding that both
    // halves apply inside it.
    Row(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { paneHeightPx = it.height.toInt() }
    ) {
        // 左侧:
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = MyukoTheme.paddings.huge)
                .weight(1f),
        ) {

            // 会员等级回显配置
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize(),
            ) {
                // The tab row lives inside a weighted Row, so it gets the full height of the left
                // half below the top padding.
                ExchangeLevelTabRow(
                    groups = state.exchangeGroups,
                    selectedGroupKey = state.selectedGroupKey,
                    colors = colors,
                    onSelectGroup = { onAction(ExchangeAction.SelectGroup(it)) },
                    horizontalPadding = MyukoTheme.paddings.huge,
                )
            }

        }

        // 右侧:

        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .padding(vertical = MyukoTheme.paddings.huge),
        ) {
            // onSizeChanged comes after verticalScroll, so it reports the height of the scrolled
            // content rather than the viewport height, which is what maxScroll needs.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .onSizeChanged { contentHeightPx = it.height.toInt() },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ExchangePlanList(
                    plans = state.filteredPlans,
                    selectedPlanId = state.selectedPlanId,
                    coinBalance = state.coinBalance,
                    visibleAdReward = state.visibleAdReward,
                    isAdRewardSelected = state.isAdRewardSelected,
                    colors = colors,
                    onPlanClick = { onAction(ExchangeAction.SelectPlan(it)) },
                    onAdClick = { onAction(ExchangeAction.AdClick) },
                )
                // Fixed spacers separate the items here instead of spacedBy, so the gap after the
                // plan list and the gap before the call-to-action can differ.
                MyukoSpacer(height = MyukoTheme.paddings.xLarge)
                ExchangeBalanceRow(
                    coinBalance = state.coinBalance,
                    colors = colors,
                    taskCenterPrompt = taskCenterPrompt,
                    onGoToTaskCenter = onGoToTaskCenter,
                    modifier = Modifier.fillMaxWidth(),
                )
                MyukoSpacer(height = MyukoTheme.paddings.huge)
                ExchangeCtaArea(
                    colors = colors,
                    adRewardSelected = state.isAdRewardSelected,
                    claimingAdReward = state.isClaimingAdReward,
                    coinShortReason = state.coinShortReason,
                    onAdReward = { onAction(ExchangeAction.ClaimAdReward) },
                    onCta = { onAction(ExchangeAction.Exchange) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            // Declared after the column inside the Box, so it draws on top of the list at its
            // top-start edge. Its rail padding matches the track length computed above.
            VerticalScrollbar(
                modifier = Modifier
                    .width(8.dp)
                    .fillMaxHeight(),
                verticalThumbAlignment = Alignment.TopStart,
                showThumbRail = showScrollVerticalRail,
                thumbRailPadding = PaddingValues(top = MyukoTheme.paddings.huge, bottom = MyukoTheme.paddings.huge),
                thumbMinLengthDp = 16.dp,
                thumbTopPadding = thumbTopPadding,
                syncScrollParams = syncScrollParams,
            )
        }
    }


}

/**
 * Renders through ExchangeAdRewardCard with the same reward, colors, claiming state, click handler
 * and modifier, so the natural-height banner looks and acts like the ad card shown in a portrait
 * ConstrainedPane.
 */
@Composable
private fun ExchangeVideoBanner(
    reward: ExchangeAdReward,
    levelName: String,
    colors: MemberColors,
    claimingAdReward: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ExchangeAdRewardCard(
        reward = reward,
        colors = colors,
        claimingAdReward = claimingAdReward,
        onClick = onClick,
        modifier = modifier,
    )
}
