/*
 * Renders a selectable card for an ad-reward exchange plan, alongside the layout sizes and plan
 * groups defined at file level. The card reads the reward's duration text and its daily-claim
 * flag. It hands the selection state and click callback to ExchangeSelectablePlanCardShell, which
 * wraps the content column. Two inputs drive the colours: selection sets the accent for all text,
 * and whether the reward can still be claimed today sets the pill's background and label.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.Spacer
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.din_medium
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.widget.SingleText

import org.jetbrains.compose.resources.Font
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.remember
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.video
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.Dp
import com.yy.myuko.core.ui.foundation.theme.top
import com.yy.myuko.shared.presentation.membership.component.AutoScrollSelectedTab
import com.yy.myuko.shared.presentation.res.icon.crown3
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.layout.LayoutCoordinates
import com.yy.myuko.shared.presentation.membership.component.TabBounds
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.graphics.Color
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.shared.presentation.res.icon.goldCoin
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.SolidColor
import com.yy.myuko.shared.presentation.res.icon.GoldCoin
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import com.yy.myuko.shared.presentation.membership.rememberMemberLevel
import com.yy.myuko.shared.presentation.membership.theme.rememberMemberColorsOrNull
import com.yy.myuko.shared.presentation.toast.ToastMessage

private val PadPlanHorizontalPadding = 12.dp
private val PadPlanVerticalPadding = 16.dp
private val PlanCardWidth = 109.dp
private val PlanRowBorderWidth = 2.dp
private val PlanCardNotchWidth = 20.dp
private val PlanCardNotchHeight = 11.dp
private val ExchangeSideSheetMinWidth = 340.dp
private val ExchangeSideSheetMaxWidth = 460.dp

/**
 * Three plans that all name vip_1 as their second argument, matching the group built below, and
 * whose numeric fields rise together across the list; only the last one carries a badge.
 */
private val fakeGoldPlans = listOf(
    ExchangePlan("vip_7", "vip_1", 168f, 1500, title = "VIP 7天"),
    ExchangePlan("vip_30", "vip_1", 720f, 5000, title = "VIP 30天"),
    ExchangePlan("vip_90", "vip_1", 2160f, 12000, badge = "最划算", title = "VIP 90天"),
)

/**
 * Each group's second argument equals the group argument of every plan it wraps; only the first
 * group holds more than one plan.
 */
private val fakeExchangeGroups = listOf(
    ExchangePlanGroup("vip_1", "vip_1", "黄金会员", fakeGoldPlans),
    ExchangePlanGroup("vip_2", "vip_2", "赤金会员", listOf(ExchangePlan("vip_2_30", "vip_2", 720f, 8000))),
    ExchangePlanGroup("vip_3", "vip_3", "铂金会员", listOf(ExchangePlan("vip_3_30", "vip_3", 720f, 12000))),
    ExchangePlanGroup("vip_4", "vip_4", "钻石会员", listOf(ExchangePlan("vip_4_30", "vip_4", 720f, 18000))),
)

private val ExchangeTabletPanePreviewWidth = 340.dp

@Composable
private fun ExchangeAdPlanCard(
    reward: ExchangeAdReward,
    selected: Boolean,
    colors: MemberColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scheme = MyukoTheme.colorScheme
    // Selected cards switch every text line to the member palette's button colour, and unselected
    // cards use the theme's primary text colour.
    val accent = if (selected) colors.textButtonPrimary else scheme.textAndIconColorPrimary
    ExchangeSelectablePlanCardShell(
        selected = selected,
        colors = colors,
        onClick = onClick,
        modifier = modifier
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)
        ) {
            SingleText(
                text = "兑换时长",
                color = accent,
                style = MyukoTheme.typography.bodySmall
            )
            // Built inside the composition because the resource Font loader is a composable call;
            // only the large duration number uses it.
            val durationFontFamily = FontFamily(Font(Res.font.din_medium, weight = FontWeight.Medium))
            Row(verticalAlignment = Alignment.Bottom) {
                SingleText(
                    text = reward.durationText,
                    color = accent,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = durationFontFamily
                )
                // Half of the extra-small padding separates the duration number from its unit
                // label.
                Spacer(MyukoTheme.paddings.extraSmall / 2f)
                SingleText(
                    text = "小时",
                    color = accent,
                    style = MyukoTheme.typography.bodySmall
                )
            }
            val canClaimToday = reward.canClaimToday
            // Background priority: an exhausted reward always gets a faint 4% tint of the button
            // colour, whatever the selection. Otherwise a selected card uses the theme's anti
            // colour and an unselected one the palette's label background.
            Box(
                modifier = Modifier
                    .clip(MyukoTheme.shapes.full)
                    .background(
                        if (!canClaimToday) {
                            colors.textButtonPrimary.copy(alpha = 0.04f)
                        } else if (selected) {
                            MyukoTheme.colorScheme.textAndIconColorAnti
                        } else {
                            colors.labelBg
                        }
                    )
                    .padding(
                        horizontal = MyukoTheme.paddings.medium,
                        vertical = MyukoTheme.paddings.extraSmall / 2f
                    )
            ) {
                // Both the pill text and its 36% alpha colour depend only on canClaimToday, so
                // selecting the card never changes the pill's text colour.
                SingleText(
                    text = if (!canClaimToday) "今日已领完" else "免费领取",
                    color = when {
                        !canClaimToday -> colors.textButtonPrimary.copy(alpha = 0.36f)
                        else -> colors.textButtonPrimary
                    },
                    style = MyukoTheme.typography.bodySmall
                )
            }
        }
    }
}

// Card offering membership time for watching a video ad; the claim action only
// fires while no claim is being confirmed and today's reward is still available.
@Composable
private fun ExchangeAdRewardCard(
    reward: ExchangeAdReward,
    colors: MemberColors,
    confirming: Boolean,
    onClaim: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The whole row is the tap target, with no ripple and enabled fixed at true, so the claim
    // gating happens inside the click lambda rather than through the enabled flag.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(MyukoTheme.shapes.small)
            .background(colors.borderContainerBg.toHorizontalBrush())
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = remember(confirming, reward, onClaim) {
                    {
                        // The lambda is remembered with confirming, reward and onClaim as keys, so
                        // it is rebuilt whenever they change and never checks stale state. For
                        // example, with confirming = true and canClaimToday = true, a tap does
                        // nothing.
                        if (!confirming && reward.canClaimToday) {
                            onClaim()
                        }
                    }
                }
            )
            .padding(MyukoTheme.paddings.large),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the icon and text group all the width the button leaves free, which
        // pins the button to the end of the row.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description because the text beside it carries the meaning.
            Icon(
                imageVector = AppIcons.video,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = colors.textButtonPrimary
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                horizontalAlignment = Alignment.Start
            ) {
                SingleText(
                    text = "看视频领会员",
                    color = colors.textButtonPrimary,
                    style = MyukoTheme.typography.bodyMedium
                )
                // run puts durationText in receiver scope for the template, and the value is shown
                // unformatted.
                SingleText(
                    text = reward.run { "完整观看可领取 $durationText 小时" },
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    style = MyukoTheme.typography.labelLarge
                )
            }
        }
        Box(
            modifier = Modifier
                .clip(MyukoTheme.shapes.full)
                .background(
                    color = if (reward.canClaimToday) {
                        colors.buttonBg
                    } else {
                        colors.textButtonPrimary.copy(alpha = 0.04f)
                    }
                )
                .padding(
                    horizontal = MyukoTheme.paddings.large,
                    vertical = MyukoTheme.paddings.small
                ),
            contentAlignment = Alignment.TopStart
        ) {
            SingleText(
                text = reward.run {
                    // The branch order matters: with canClaimToday = false and confirming = true,
                    // the first branch wins and the used-up label shows.
                    when {
                        !canClaimToday -> "今日已领完"
                        confirming -> "奖励确认中"
                        else -> "立即领取"
                    }
                },
                color = if (reward.canClaimToday) {
                    colors.buttonText2
                } else {
                    // When the reward is used up, the label is dimmed to 0.36 alpha against a 0.04
                    // alpha background.
                    colors.textButtonPrimary.copy(alpha = 0.36f)
                },
                style = MyukoTheme.typography.bodySmall
            )
        }
    }
}

// Horizontally scrollable row of level tabs; groups without plans are hidden.
@Composable
private fun ExchangeLevelTabRow(
    groups: List<ExchangePlanGroup>,
    selectedKey: String,
    colors: MemberColors,
    onGroupSelected: (String) -> Unit,
    horizontalPadding: Dp = 0.dp,
) {
    // The filter reruns only when groups changes, and every index below refers to this filtered
    // list, not to groups.
    val visibleGroups = remember(groups) { groups.filter { it.plans.isNotEmpty() } }
    // When every group is empty, nothing is drawn and AutoScrollSelectedTab is never called.
    if (visibleGroups.isEmpty()) return

    // A key that matches no visible group gives -1, which is coerced to 0. For example, keys a, b,
    // c with selectedKey "z" highlight tab a, even though the caller's key stays "z".
    val selectedIndex = visibleGroups.indexOfFirst { it.key == selectedKey }.coerceAtLeast(0)
    val scrollState = rememberScrollState()
    // Maps a visible tab index to that tab's centre x in pixels, relative to its parent, and is
    // filled as tabs are laid out.
    val tabPositions = remember { mutableStateMapOf<Int, Float>() }
    // Holds the strip's width in pixels and stays 0 until the Row is first measured.
    var tabRowWidth by remember { mutableStateOf(0) }

    AutoScrollSelectedTab(
        selectedIndex = selectedIndex,
        scrollState = scrollState,
        tabPositions = tabPositions,
        rowWidth = tabRowWidth,
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(MyukoTheme.shapes.medium.top())
                .background(MyukoTheme.colorScheme.bgColorSecondaryContainer),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged { tabRowWidth = it.width }
                    .horizontalScroll(scrollState),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                // Each tab stores its left edge plus half its width. For example, a tab at x=120
                // that is 80 wide is stored as 160.
                visibleGroups.forEachIndexed { index, group ->
                    ExchangeLevelTab(
                        label = group.name,
                        selected = index == selectedIndex,
                        colors = colors,
                        onClick = { onGroupSelected(group.key) },
                        modifier = Modifier.onGloballyPositioned { coordinates ->
                            tabPositions[index] = coordinates.positionInParent().x +
                                coordinates.size.width / 2f
                        },
                    )
                }
            }
        }
    }
}

@Composable
private fun ExchangeLevelTab(
    label: String,
    selected: Boolean,
    colors: MemberColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the selected tab clips to the top-rounded shape and paints the gradient, so it matches
    // the container's top corners.
    val selectedModifier = if (selected) {
        Modifier
            .clip(MyukoTheme.shapes.medium.top())
            .background(colors.buttonIconLabelBorder.toHorizontalBrush())
    } else {
        Modifier
    }
    // With indication = null, taps show no ripple, and each tab remembers its own source.
    val interactionSource = remember { MutableInteractionSource() }
    // Because clickable comes before padding, the whole padded area takes taps.
    Row(
        modifier = modifier
            .then(selectedModifier)
            .clickable(interactionSource = interactionSource, indication = null, enabled = true, onClick = onClick)
            .padding(
                start = if (selected) MyukoTheme.paddings.large else MyukoTheme.paddings.huge,
                top = MyukoTheme.paddings.mediumLarge,
                end = if (selected) MyukoTheme.paddings.large else MyukoTheme.paddings.huge,
                bottom = MyukoTheme.paddings.mediumLarge,
            ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The crown appears only on the selected tab, and spacedBy puts the small gap between it
        // and the label.
        if (selected) {
            Icon(
                imageVector = AppIcons.crown3,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = colors.textButtonPrimary,
            )
        }
        SingleText(
            text = label,
            style = MyukoTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.Medium,
            ),
            color = if (selected) {
                colors.textButtonPrimary
            } else {
                MyukoTheme.colorScheme.textAndIconColorAverage
            },
        )
    }
}

@Composable
private fun ExchangeLoadFailedContent(
    showHeader: Boolean,
    onHeaderClick: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When showHeader is false, the column starts directly with the error placeholder.
        if (showHeader) {
            ExchangeHeader(onHeaderClick)
        }
        StatusPlaceholder(
            StatusState.Error(onRetry),
            Modifier
                .fillMaxWidth()
                .padding(vertical = MyukoTheme.paddings.giant)
        )
    }
}

@Composable
internal fun ExchangePadAdRewardCard(
    reward: ExchangeAdReward,
    highlighted: Boolean,
    colors: MemberColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Claimability controls the pill's colours and label separately from highlighted. The card
    // still takes taps when it is not claimable, because clickable is always enabled.
    val isClaimable = reward.canClaimToday
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (highlighted) {
                    Modifier.background(
                        brush = colors.borderContainerBg.toHorizontalBrush(),
                        shape = MyukoTheme.shapes.smallMedium
                    )
                } else {
                    Modifier
                        .clip(MyukoTheme.shapes.smallMedium)
                        .background(MyukoTheme.colorScheme.bgColorSecondaryContainer)
                }
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = onClick
            )
            .padding(horizontal = PadPlanHorizontalPadding, vertical = PadPlanVerticalPadding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The duration text colour depends only on highlighted, not on whether the reward can be
        // claimed.
        PadDurationText(
            reward.durationText,
            "小时",
            if (highlighted) colors.textButtonPrimary else MyukoTheme.colorScheme.textAndIconColorPrimary
        )
        Box(
            modifier = Modifier
                .clip(MyukoTheme.shapes.full)
                .background(
                    if (!isClaimable) {
                        colors.textButtonPrimary.copy(alpha = 0.04f)
                    } else if (highlighted) {
                        MyukoTheme.colorScheme.textAndIconColorAnti
                    } else {
                        colors.labelBg
                    }
                )
                .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.medium),
            contentAlignment = Alignment.TopStart
        ) {
            // The label and its colour follow the same priority as the pill background. The
            // exhausted text uses the button colour at 36% alpha.
            val label = if (isClaimable) "免费领取" else "今日已领完"
            SingleText(
                text = label,
                style = MyukoTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                color = if (!isClaimable) {
                    colors.textButtonPrimary.copy(alpha = 0.36f)
                } else if (highlighted) {
                    colors.textButtonPrimary
                } else {
                    MyukoTheme.colorScheme.textAndIconColorPrimary
                }
            )
        }
    }
}

// Records a tab's horizontal position in its parent and its width.
private fun tabBoundsChanged(
    boundsMap: SnapshotStateMap<Int, TabBounds>,
    index: Int,
    coordinates: LayoutCoordinates
) {
    // positionInParent is relative to the tab's direct parent, and only its x value is stored.
    val offset = coordinates.positionInParent()
    val size = coordinates.size
    // Assigning by index replaces any earlier entry, so the map holds at most one bounds value per
    // tab, and readers of the map are notified.
    boundsMap[index] = TabBounds(
        offset.x,
        size.width
    )
}

/**
 * 方案卡片的内容区：兑换时长标题 + 时长数值，以及金币价格徽标。
 *
 * @param selected 选中时徽标使用容器底色，否则使用次级容器底色。
 * @param unaffordable 余额不足时把价格文字着成错误色（红色提示）。
 */
@Composable
private fun ColumnScope.planCardContent(
    selected: Boolean,
    scheme: MyukoColorScheme,
    textColor: Color,
    plan: ExchangePlan,
    unaffordable: Boolean,
    colors: MemberColors,
) {
    // The inner Column keeps its own spacing for the heading and value. The price badge after it
    // goes straight into the receiver ColumnScope, so the caller's column decides where the badge
    // sits.
    Column(
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
        horizontalAlignment = Alignment.Start,
    ) {
        SingleText("兑换时长", color = textColor, style = MyukoTheme.typography.bodySmall)
        // Only the large number uses the bundled din_medium face; the heading and the unit keep
        // the theme's bodySmall style.
        val fontFamily = FontFamily(Font(Res.font.din_medium, FontWeight.Medium))
        // Bottom alignment sets the small unit text on the lower edge of the 32.sp number instead
        // of centring it.
        Row(verticalAlignment = Alignment.Bottom) {
            SingleText(
                plan.displayDurationValue.toString(),
                color = textColor,
                fontSize = 32.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = fontFamily,
            )
            // The gap between value and unit is half of extraSmall.
            Spacer(MyukoTheme.paddings.extraSmall / 2)
            SingleText(plan.displayDurationUnit, color = textColor, style = MyukoTheme.typography.bodySmall)
        }
    }
    // 价格徽标：金币图标 + 所需金币数
    Row(
        modifier = Modifier
            .clip(MyukoTheme.shapes.full)
            .background(if (selected) scheme.bgColorContainer else scheme.bgColorSecondaryContainer)
            .padding(
                horizontal = MyukoTheme.paddings.medium,
                vertical = MyukoTheme.paddings.extraSmall / 2,
            ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall / 2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(AppIcons.goldCoin, contentDescription = null, modifier = Modifier.size(16.dp))
        // Callers pass unaffordable as balance < plan.cost. For example, a balance of 50 against a
        // cost of 60 gives the error colour, while a balance of exactly 60 counts as affordable.
        SingleText(
            plan.cost.toString(),
            color = if (unaffordable) scheme.errorColor else colors.textButtonPrimary,
            style = MyukoTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * 横向滚动的套餐卡片行。
 *
 * 可展示广告卡时，广告解锁卡排在最前，其后依次是各方案卡；每张卡宽度固定为 [PlanCardWidth]，
 * 高度充满行高（行高取内容的最小固有高度）。
 *
 * @param plans 方案列表。
 * @param showAdPlan 是否展示广告解锁卡。
 */
@Composable
private fun ExchangePlanCardRow(
    plans: List<ExchangePlan>,
    selectedPlanId: String,
    balance: Long,
    reward: ExchangeAdReward?,
    adSelected: Boolean,
    showAdPlan: Boolean,
    colors: MemberColors,
    onPlanSelected: (String) -> Unit,
    onAdClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // IntrinsicSize.Min gives the row a bounded height equal to the tallest card's minimum
    // intrinsic height. fillMaxHeight on each card then makes every card that same height.
    // horizontalScroll comes after fillMaxWidth, so the visible width is the full width and any
    // overflow scrolls.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.Top,
    ) {
        // Both conditions must hold, so a null reward hides the ad card even when showAdPlan is
        // true.
        if (showAdPlan && reward != null) {
            ExchangeAdPlanCard(
                reward,
                adSelected,
                colors,
                onAdClick,
                Modifier.width(PlanCardWidth).fillMaxHeight(),
            )
        }
        // If selectedPlanId matches no plan id, no card is selected. Each click lambda is
        // remembered with onPlanSelected and plan as keys, so it keeps the same identity across
        // recompositions until one of them changes.
        plans.forEach { plan ->
            ExchangePlanCard(
                plan,
                plan.id == selectedPlanId,
                balance < plan.cost,
                colors,
                remember(onPlanSelected, plan) { { planRowClick(onPlanSelected, plan) } },
                Modifier.width(PlanCardWidth).fillMaxHeight(),
            )
        }
    }
}

/**
 * Only the plan's id reaches the callback, not the plan itself.
 */
private fun planRowClick(onPlanSelected: (String) -> Unit, plan: ExchangePlan) = onPlanSelected(plan.id)

/**
 * 竖向堆叠的套餐卡片列。
 *
 * 有广告奖励时广告解锁卡置顶，方案依次以 [ExchangePlanRow] 排下。
 */
@Composable
private fun ExchangePlanList(
    plans: List<ExchangePlan>,
    selectedPlanId: String,
    balance: Long,
    reward: ExchangeAdReward?,
    adSelected: Boolean,
    colors: MemberColors,
    onPlanSelected: (String) -> Unit,
    onAdClick: () -> Unit,
) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.medium),
    verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    horizontalAlignment = Alignment.Start,
) {
    // This list has no showAdPlan flag, so the ad card appears whenever reward is non-null.
    if (reward != null) {
        ExchangePadAdRewardCard(reward, adSelected, colors, onAdClick)
    }

    // Selection and affordability follow the same id and cost rules as the card row. The
    // remembered lambda calls onPlanSelected directly with the plan id.
    plans.forEach { plan ->
        ExchangePlanRow(
            plan,
            plan.id == selectedPlanId,
            balance < plan.cost,
            colors,
            remember(onPlanSelected, plan) { { onPlanSelected(plan.id) } },
        )
    }
}

/**
 * A selected row gets the member gradient laid out horizontally, and an unselected one gets a flat
 * secondary page fill. The gradient therefore appears only while isSelected is true.
 */
private fun planRowBackgroundBrush(colors: MemberColors, isSelected: Boolean, colorScheme: MyukoColorScheme): Brush = if (isSelected) {
    colors.borderContainerBg.toHorizontalBrush()
} else {
    SolidColor(colorScheme.bgColorSecondaryPage)
}

/**
 * Only the id reaches the callback, so the caller identifies the chosen plan by id rather than by
 * object.
 */
internal fun exchangePlanListClick(onPlanSelected: (String) -> Unit, plan: ExchangePlan) {
    onPlanSelected(plan.id)
}

/**
 * Draws one exchange plan row: its duration, cost and an optional badge,
 * styled for the selected and alert states.
 */
@Composable
private fun ExchangePlanRow(
    plan: ExchangePlan,
    isSelected: Boolean,
    isAlert: Boolean,
    colors: MemberColors,
    onClick: () -> Unit,
) {
    val colorScheme = MyukoTheme.colorScheme
    val shapes = MyukoTheme.shapes
    val rowShape = shapes.mediumSmall
    val durationTextColor = if (isSelected) colors.textButtonPrimary else colorScheme.textAndIconColorPrimary
    // Selection wins over alert. The alert and default branches give the same background, so an
    // alert row differs only through costTextColor below.
    val costBadgeBg = when {
        isSelected -> colors.labelBg
        isAlert -> colorScheme.bgColorSecondaryContainer
        else -> colorScheme.bgColorSecondaryContainer
    }
    // An alert row that is not selected shows its cost in errorColor. A selected row always uses
    // the button text color, even when it is also alert.
    val costTextColor = when {
        isSelected -> colors.textButtonPrimary
        isAlert -> colorScheme.errorColor
        else -> colorScheme.textAndIconColorPrimary
    }
    // The same DIN medium face styles both the 34sp duration number and the 24sp cost.
    val dinFamily = FontFamily(Font(Res.font.din_medium, FontWeight.Medium))
    val badgeEdgeTopEnd = RoundedCornerShape(topStart = 2.dp, topEnd = 6.dp, bottomEnd = 2.dp, bottomStart = 6.dp)

    // Turning clipping off lets the badge, shifted 2dp right and 4dp up, draw past this Box's
    // bounds instead of being cut at the row edge.
    Box(
        modifier = Modifier.graphicsLayer { clip = false },
        contentAlignment = Alignment.TopStart,
    ) {
        // The modifier order matters. Clipping before background keeps the fill inside the rounded
        // corners, and the border reuses the same shape. Padding comes last, so the padded area
        // also takes taps, which show no press indication.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(rowShape)
                .background(planRowBackgroundBrush(colors, isSelected, colorScheme))
                .border(PlanRowBorderWidth, if (isSelected) colors.textButtonSecondary else colorScheme.componentBorder, rowShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                )
                .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.huge),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Bottom alignment sets the small unit text level with the foot of the large number
            // rather than centring it.
            Row(verticalAlignment = Alignment.Bottom) {
                SingleText(
                    text = plan.displayDurationValue.toString(),
                    color = durationTextColor,
                    fontSize = 34.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = dinFamily,
                    letterSpacing = 0.68f.sp,
                )
                Spacer(MyukoTheme.paddings.extraSmall)
                SingleText(
                    text = plan.displayDurationUnit,
                    color = durationTextColor,
                    typography = MyukoTheme.typography.bodySmall,
                )
            }
            // The full shape makes this a pill, with the coin and the number spaced half of
            // extraSmall apart.
            Row(
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall / 2),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clip(MyukoTheme.shapes.full)
                    .background(costBadgeBg)
                    .padding(MyukoTheme.paddings.large),
            ) {
                Image(
                    imageVector = AppIcons.GoldCoin,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
                SingleText(
                    text = plan.cost.toString(),
                    color = costTextColor,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = dinFamily,
                )
            }
        }

        // An empty badgeText draws no badge at all.
        if (plan.badgeText.isNotEmpty()) {
            // Aligned to the outer Box's top end, so it straddles the row's corner. Its shape
            // rounds the top-end and bottom-start corners by 6dp and the other two by 2dp.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 2.dp, y = (-4).dp)
                    .clip(badgeEdgeTopEnd)
                    .background(colorScheme.errorColor)
                    .padding(horizontal = MyukoTheme.paddings.extraSmall, vertical = 2.dp),
            ) {
                SingleText(
                    text = plan.badgeText,
                    color = colorScheme.textAndIconColorAnti,
                    typography = MyukoTheme.typography.labelSmall,
                )
            }
        }
    }
}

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
        onConfirm = { state.selectedPlan?.let { onAction(ExchangeAction.ExecuteExchange(it.id)) } },
        onCancel = { onAction(ExchangeAction.DismissConfirmDialog) }
    )

    // A failed load takes over the whole body and ignores the layout choice. Plans, balance and
    // call-to-action are not composed until RetryLoad brings a state without isLoadFailed.
    if (state.isLoadFailed) {
        ExchangeLoadFailedContent(
            showHeader = showHeader,
            onHeaderClick = onDismiss,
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
            // The video banner appears only in portrait natural-height sheets that have an ad
            // reward. ConstrainedPane uses the separate ad card below instead.
            if (
                contentLayout == ExchangeContentLayout.NaturalHeight &&
                !wideLayout &&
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
                    confirming = state.isClaimingAdReward,
                    onClaim = { onAction(ExchangeAction.ClaimAdReward) },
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

/* The header and pad view of another UI kit (MELogo, MyukoText, VerticalScrollbar) that this tree does not have;
 * the sheet uses ExchangeHeader and ExchangePadSheetContent of ExchangeBottomSheet.kt. Kept as text, not built.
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
*/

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
        confirming = claimingAdReward,
        onClaim = onClick,
        modifier = modifier,
    )
}

/** 时长数值（大号 DIN 字体）+ 单位文字，底部对齐。 */
@Composable
internal fun PadDurationText(
    value: String,
    unit: String,
    color: Color,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.spacing.xxs),
        verticalAlignment = Alignment.Bottom,
    ) {
        SingleText(
            text = value,
            color = color,
            fontSize = 34.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily(Font(Res.font.din_medium, FontWeight.Medium)),
            letterSpacing = 0.68.sp,
        )
        // The 3dp bottom padding lifts the small unit text above the Row's shared bottom edge next
        // to the 34sp value.
        SingleText(
            text = unit,
            modifier = Modifier.padding(bottom = 3.dp),
            color = color,
            style = MyukoTheme.typography.bodySmall,
        )
    }
}

/** 无会员等级配色时，以品牌色构造的兜底配色。 */
private fun brandFallbackColors(brandColor: Color, onBrandColor: Color): MemberColors {
    // Positional arguments fill every slot from the two theme colors: solid brand color, on-brand
    // color twice, a 12% alpha brand tint, flat two-stop brand lists, and a tint list fading from
    // 12% to 6% alpha.
    return MemberColors(
        brandColor,
        onBrandColor,
        onBrandColor,
        brandColor,
        brandColor,
        brandColor,
        brandColor.copy(alpha = 0.12f),
        listOf(brandColor, brandColor),
        listOf(brandColor, brandColor),
        listOf(brandColor.copy(alpha = 0.12f), brandColor.copy(alpha = 0.06f)),
    )
}

fun exchangeConfirmMessage(coins: Int, planName: String): String {
    // 字符间插入 U+2060（词连接符）、空格换成不换行空格，避免方案名被拆行
    val unbreakableName = buildString {
        planName.forEachIndexed { index, char ->
            if (index > 0 && !char.isLowSurrogate()) {
                append('\u2060')
            }
            append(if (char == ' ') '\u00a0' else char)
        }
    }
    return "确认花费 $coins 金币兑换 $unbreakableName？"
}

fun exchangeConfirmPlanName(groupName: String, plan: ExchangePlan): String {
    val trimmed = groupName.trim()
    // A blank or whitespace-only group name yields only the duration. Otherwise " 月卡 " with "30天"
    // gives "月卡 30天".
    if (trimmed.isEmpty()) return plan.durationText
    return "$trimmed ${plan.durationText}"
}

/**
 * "兑换成功" is passed to ToastMessage.mapSuccess together with the server message.
 */
fun exchangeSuccessToastText(message: String): String =
    ToastMessage.mapSuccess(message, "兑换成功")

@Composable
fun rememberExchangeMemberColors(level: String?): MemberColors {
    val memberColors = rememberMemberColorsOrNull(rememberMemberLevel(level))
    val brandColor = MyukoTheme.colorScheme.brandColor
    val textAndIconColorAnti = MyukoTheme.colorScheme.textAndIconColorAnti
    // The fallback is built only when the level has no colors, and it is rebuilt only when either
    // theme color changes.
    return memberColors ?: remember(brandColor, textAndIconColorAnti) {
        brandFallbackColors(brandColor, textAndIconColorAnti)
    }
}

/**
 * The link uses the member palette's secondary text-button color, underlined at 13sp.
 */
internal fun taskCenterLinkStyle(colors: MemberColors): SpanStyle =
    SpanStyle(
        color = colors.textButtonSecondary,
        fontSize = 13.sp,
        textDecoration = TextDecoration.Underline,
    )

/** A preview plan with its [title] as the plan name and [badge] as its badge. */
private fun ExchangePlan(
    id: String,
    levelId: String,
    durationHours: Float,
    coinPrice: Long,
    badge: String = "",
    title: String,
) = ExchangePlan(id = id, levelId = levelId, durationHours = durationHours, coinPrice = coinPrice, badgeText = badge, name = title)

/** The level tabs with the selected group's key as the state holds it (none selected highlights the first). */
@JvmName("exchangeLevelTabRowForGroupKey")
@Composable
internal fun ExchangeLevelTabRow(
    groups: List<ExchangePlanGroup>,
    selectedGroupKey: String?,
    colors: MemberColors,
    onSelectGroup: (String) -> Unit,
    horizontalPadding: Dp = 0.dp,
) = ExchangeLevelTabRow(groups, selectedGroupKey.orEmpty(), colors, onSelectGroup, horizontalPadding)

@JvmName("exchangePlanListForState")
@Composable
private fun ExchangePlanList(
    plans: List<ExchangePlan>,
    selectedPlanId: String?,
    coinBalance: Long,
    visibleAdReward: ExchangeAdReward?,
    isAdRewardSelected: Boolean,
    colors: MemberColors,
    onPlanClick: (String) -> Unit,
    onAdClick: () -> Unit,
) = ExchangePlanList(
    plans = plans,
    selectedPlanId = selectedPlanId.orEmpty(),
    balance = coinBalance,
    reward = visibleAdReward,
    adSelected = isAdRewardSelected,
    colors = colors,
    onPlanSelected = onPlanClick,
    onAdClick = onAdClick,
)

/** The plan cards; with [centerAdCard] the ad card stands among them. */
@JvmName("exchangePlanCardRowForState")
@Composable
private fun ExchangePlanCardRow(
    plans: List<ExchangePlan>,
    selectedPlanId: String?,
    coinBalance: Long,
    visibleAdReward: ExchangeAdReward?,
    isAdRewardSelected: Boolean,
    centerAdCard: Boolean,
    colors: MemberColors,
    onPlanClick: (String) -> Unit,
    onAdClick: () -> Unit,
    modifier: Modifier = Modifier,
) = ExchangePlanCardRow(
    plans = plans,
    selectedPlanId = selectedPlanId.orEmpty(),
    balance = coinBalance,
    reward = visibleAdReward,
    adSelected = isAdRewardSelected,
    showAdPlan = centerAdCard,
    colors = colors,
    onPlanSelected = onPlanClick,
    onAdClick = onAdClick,
    modifier = modifier,
)

/** The sheet header, closed through [onDismiss]. */
@Composable
private fun ExchangeHeader(onDismiss: () -> Unit) = ExchangeHeader(onClose = onDismiss)

/** The pad view; without a [taskCenterPrompt] the balance row asks the user to earn more coins. */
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
) = ExchangePadSheetContent(
    state = state,
    colors = colors,
    onAction = onAction,
    onClose = onDismiss,
    onTaskCenterClick = onGoToTaskCenter,
    showHeader = showHeader,
    taskCenterPrompt = taskCenterPrompt ?: ExchangeTaskCenterPrompt.InsufficientCoins,
    modifier = modifier,
)

/** A plan card's content: duration heading and value, and the coin price badge. */
@Composable
internal fun ColumnScope.exchangePlanCardContent(
    selected: Boolean,
    scheme: MyukoColorScheme,
    textColor: Color,
    plan: ExchangePlan,
    unaffordable: Boolean,
    colors: MemberColors,
) = planCardContent(selected, scheme, textColor, plan, unaffordable, colors)
