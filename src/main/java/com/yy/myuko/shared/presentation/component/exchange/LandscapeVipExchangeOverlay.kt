/*
 * Builds a landscape overlay that moves a playing video between full screen and a slot in a left
 * column, fading in a title and benefit row around it and sliding an exchange panel in from the
 * right. One animated progress value from 0 to 1 drives every part: the player's offset and size,
 * the panel's x offset and the column's alpha. The left column always lays out an empty slot and
 * reports its root position and size into shared state. The top player layer interpolates toward
 * that reported rectangle. A click layer over the visible video area dismisses the overlay. A
 * sample exchange state at the end fills previews.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.OnDarkSurface
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.presentation.membership.theme.onDarkCardPrimary
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.playSkip
import com.yy.myuko.shared.presentation.res.icon.speed
import com.yy.myuko.shared.presentation.res.icon.taskAd
import com.yy.myuko.shared.presentation.res.icon.videoList
import com.yy.myuko.shared.presentation.widget.SingleText

import org.tallator.mediamp.features.AspectRatioMode

private val LandscapeVipPlayerShape = RoundedCornerShape(10.dp)
/**
 * Widths at or above this count as pad layouts, which choose the wider panel, the pad pane layout
 * and a vertically centered player slot.
 */
private val LandscapeVipPadBreakpoint = 900.dp
private val LandscapeVipStartInset = 48.dp
private val LandscapeVipColumnGap = 20.dp
/**
 * With the start inset and column gap, the panel widths decide how much width is left for the left
 * column.
 */
private val LandscapeVipPhonePanelWidth = 316.dp
private val LandscapeVipPadPanelWidth = 340.dp
private val LandscapeVipTopInset = 20.dp
private val LandscapeVipBottomInset = 20.dp
private val LandscapeVipPhoneSectionGap = 18.dp
private val LandscapeVipBenefitIconContainerSize = 36.dp
private val LandscapeVipBenefitIconSize = 20.dp

/**
 * 横屏会员兑换开通 Overlay：左侧会员权益，右侧会员兑换面板。
 *
 * 播放器始终保留在 composition 中，随展开进度在全屏与左列插槽之间插值位置和尺寸。
 */
@Composable
fun LandscapeVipExchangeOverlay(
    visible: Boolean,
    exchangeState: ExchangeState,
    onExchangeAction: (ExchangeAction) -> Unit,
    onDismissExchange: () -> Unit,
    onGoToTaskCenter: () -> Unit,
    aspectRatio: Float? = null,
    aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
    modifier: Modifier = Modifier,
    containerColor: Color = MyukoTheme.colorScheme.bgColorPage,
    playerContent: @Composable (Modifier) -> Unit,
) {
    // Keyed on visible, so toggling it reverses the running animation from its current progress
    // instead of jumping.
    val transition = updateTransition(targetState = visible, label = "VipExchangePanel")
    // Moves from 0 to 1 when visible turns true and back to 0 when it turns false, over 250 ms.
    val progress by transition.animateFloat(
        transitionSpec = {
            tween(durationMillis = 250)
        },
        label = "VipExchangeProgress",
    ) { if (it) 1f else 0f }

    // 播放器作为同级图层必须始终存在，仅动画变换它在 Overlay 中的位置和尺寸。
    val density = LocalDensity.current
    // Holds the slot's last position in root pixels; it stays Unspecified until the slot is first
    // laid out, and the target offset falls back to zero until then.
    var playerTopLeft by remember { mutableStateOf(Offset.Unspecified) }
    // Zero means not yet measured, so the target size falls back to the full container.
    var playerSize by remember { mutableStateOf(IntSize.Zero) }
    // Overlay 内容使用深色表面配色。
    OnDarkSurface {
        // Supplies maxWidth and maxHeight, which all offsets, widths and interpolations below are
        // measured against.
        BoxWithConstraints(
            modifier = modifier
                .fillMaxSize()
                .background(containerColor),
        ) {
            // At exactly 900 dp the layout already counts as pad.
            val isPad = maxWidth >= LandscapeVipPadBreakpoint
            val panelWidth = if (isPad) LandscapeVipPadPanelWidth else LandscapeVipPhonePanelWidth
            // The column gets whatever the inset, gap and panel leave, e.g. phone at 800 dp: 800 −
            // 48 − 20 − 316 = 416 dp, and pad at 1000 dp: 1000 − 48 − 20 − 340 = 592 dp; narrower
            // screens clamp to 0 rather than going negative.
            val leftColumnWidth = (maxWidth - LandscapeVipStartInset - LandscapeVipColumnGap - panelWidth)
                .coerceAtLeast(0.dp)
            // The expanded panel's left edge: 48 + 416 + 20 = 484 dp at 800 dp wide, so the panel
            // ends at 484 + 316 = 800 dp, flush with the right edge.
            val playerPanelGap = LandscapeVipStartInset + leftColumnWidth + LandscapeVipColumnGap

            // 展开后视频的目标位置/尺寸：取左列播放器插槽回报的位置和尺寸。
            val targetOffset = if (playerTopLeft.isSpecified) {
                // Converts the pixel position into dp but keeps the numbers in an Offset as bare
                // floats; the player layer turns them back into Dp with .dp.
                with(density) {
                    Offset(
                        x = playerTopLeft.x.toDp().value,
                        y = playerTopLeft.y.toDp().value,
                    )
                }
            } else {
                // Keeps the expanded player at the origin until the slot reports a position.
                Offset.Zero
            }
            // Checks each dimension separately, so a slot that has a width but no height yet still
            // uses the real width.
            val targetWidth = if (playerSize.width > 0) {
                with(density) { playerSize.width.toDp() }
            } else {
                // Falling back to full width and height keeps the player full screen at any
                // progress until the slot is measured.
                maxWidth
            }
            val targetHeight = if (playerSize.height > 0) {
                with(density) { playerSize.height.toDp() }
            } else {
                maxHeight
            }

            // Colors follow the selected group's level id, and a null id is passed on when no
            // group is selected.
            val currentVipColors = rememberExchangeMemberColors(exchangeState.selectedGroup?.levelId)

            // 左列背景和权益 —— 仅 expand 后渐入（不可见时 alpha=0 让位给独立视频图层）。
            LandscapeVipPlayerBenefitsColumn(
                playerContent = { slotModifier ->
                    Box(
                        modifier = slotModifier.onGloballyPositioned { coordinates ->
                            val pos = coordinates.positionInRoot()
                            // Writes only on change; each write triggers recomposition and
                            // recomputes the targets, so unchanged values are not written again on
                            // every layout pass.
                            if (pos != playerTopLeft || coordinates.size != playerSize) {
                                playerTopLeft = pos
                                // Both values come from the same layout pass, so the offset and
                                // size targets describe one rectangle.
                                playerSize = coordinates.size
                            }
                        },
                    )
                },
                cardPrimary = currentVipColors.onDarkCardPrimary,
                isPadExpanded = isPad,
                alpha = progress,
                modifier = Modifier
                    .offset(x = LandscapeVipStartInset, y = 0.dp)
                    .width(leftColumnWidth),
            )

            // 兑换面板 —— 从右侧推入；进度为 0 时不组合。
            if (progress > 0f) {
                // Composed only while progress is above 0, so a fully collapsed overlay holds no
                // exchange content.
                LandscapeVipExchangePanel(
                    state = exchangeState,
                    onExchangeAction = onExchangeAction,
                    onDismissExchange = onDismissExchange,
                    onGoToTaskCenter = onGoToTaskCenter,
                    layout = if (isPad) ExchangeContentLayout.PadPane else ExchangeContentLayout.ConstrainedPane,
                    modifier = Modifier
                        .offset(
                            x = lerp(
                                start = maxWidth,
                                stop = playerPanelGap,
                                fraction = progress,
                            ),
                            y = 0.dp,
                        )
                        .width(panelWidth)
                        .fillMaxHeight()
                        .testTag("landscape-vip-exchange-panel"),
                )
            }

            // 播放器位于顶层，progress 同时插值其 Offset 和 Size：收起时铺满，展开时对齐左列插槽。
            Box(
                modifier = Modifier
                    .offset(
                        x = lerp(start = 0.dp, stop = targetOffset.x.dp, fraction = progress),
                        y = lerp(start = 0.dp, stop = targetOffset.y.dp, fraction = progress),
                    )
                    .size(
                        width = lerp(start = maxWidth, stop = targetWidth, fraction = progress),
                        height = lerp(start = maxHeight, stop = targetHeight, fraction = progress),
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // Clickable follows visible rather than progress, so the dismiss hit area goes
                // away as soon as collapse starts, while the player is still animating back.
                LandscapeVipPlayerFrame(
                    onClick = onDismissExchange,
                    clickable = visible,
                    aspectRatio = aspectRatio,
                    aspectRatioMode = aspectRatioMode,
                    modifier = Modifier.fillMaxSize(),
                    playerContent = playerContent,
                )
            }
        }
    }
}

/**
 * Vip 兑换面板：承载兑换内容，使用赚金币形式的任务中心提示。
 */
@Composable
private fun LandscapeVipExchangePanel(
    state: ExchangeState,
    onExchangeAction: (ExchangeAction) -> Unit,
    onDismissExchange: () -> Unit,
    onGoToTaskCenter: () -> Unit,
    layout: ExchangeContentLayout,
    modifier: Modifier = Modifier,
) {
    // Gives the exchange content the offset, width, full height and test tag set by the caller.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Fixes the task center prompt to the earn-coins form; only the layout varies between pad
        // and phone.
        ExchangeSheetContent(
            state = state,
            prompt = ExchangeTaskCenterPrompt.EarnCoins,
            layout = layout,
            onAction = onExchangeAction,
            onDismiss = onDismissExchange,
            onGoToTaskCenter = onGoToTaskCenter,
        )
    }
}

/**
 * Lays out the title, a 16:9 player slot and the benefit row; the slot is only an empty measured
 * box, while the visible player is drawn by a separate top layer that aligns to it. It is composed
 * at every progress value so the slot keeps reporting its rectangle, and only the title and row
 * fade with alpha.
 */
@Composable
private fun LandscapeVipPlayerBenefitsColumn(
    playerContent: @Composable (Modifier) -> Unit,
    cardPrimary: Color,
    isPadExpanded: Boolean,
    alpha: Float,
    modifier: Modifier = Modifier,
) {
    // 完全隐藏时标题与权益行清除语义，避免读到不可见内容。
    val clearSemanticsIfHidden = if (alpha == 0f) Modifier.clearAndSetSemantics { } else Modifier
    // Top and bottom insets of 20 dp keep the title and benefit row off the screen edges.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .padding(top = LandscapeVipTopInset, bottom = LandscapeVipBottomInset),
        verticalArrangement = if (isPadExpanded) {
            // On pad, the title and row sit at the ends and the weighted slot box takes the space
            // between them.
            Arrangement.SpaceBetween
        } else {
            // On phones, the sections stack 18 dp apart at the top and any spare height stays
            // below the row.
            Arrangement.spacedBy(LandscapeVipPhoneSectionGap)
        },
        horizontalAlignment = Alignment.Start,
    ) {
        // Fades with progress and has its semantics cleared at alpha 0 so screen readers skip it
        // while hidden.
        SingleText(
            text = "开通会员享权益",
            modifier = Modifier
                .alpha(alpha)
                .then(clearSemanticsIfHidden),
            color = cardPrimary,
            style = MyukoTheme.typography.titleMedium,
        )
        // On pad the slot sits in a box that takes all leftover height and centers it, so the 16:9
        // player floats in the middle of the column.
        if (isPadExpanded) {
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                playerContent(
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f),
                )
            }
        } else {
            // On phones the slot sits straight under the title, with its height set by the column
            // width at 16:9, e.g. 416 dp wide gives 234 dp tall.
            playerContent(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f),
            )
        }
        // Like the title, fades with progress and hides its semantics when fully transparent.
        LandscapeVipBenefitRow(
            cardPrimary = cardPrimary,
            modifier = Modifier
                .fillMaxWidth()
                .alpha(alpha)
                .then(clearSemanticsIfHidden),
        )
    }
}

/**
 * Draws the player clipped to a 10 dp rounded rectangle and, when clickable, lays a hit box over
 * only the area the video fills. Taps on letterbox bars in FIT mode do nothing.
 */
@Composable
private fun LandscapeVipPlayerFrame(
    onClick: () -> Unit,
    clickable: Boolean = true,
    aspectRatio: Float? = null,
    aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
    modifier: Modifier = Modifier,
    playerContent: @Composable (Modifier) -> Unit,
) {
    BoxWithConstraints(
        modifier = modifier
            .clip(LandscapeVipPlayerShape)
            .testTag("landscape-vip-player-frame"),
    ) {
        // The player fills the whole frame, and the click layer is placed after it so it sits
        // above the player.
        playerContent(Modifier.matchParentSize())
        if (clickable) {
            // 点击区匹配视频在容器内实际渲染的矩形，FIT 模式下不含两侧黑边。
            val ratio = aspectRatio?.takeIf { it > 0f }
            // A zero height gives aspect 0, which skips the FIT branch and avoids dividing by a
            // zero height.
            val containerAspect = if (maxHeight > 0.dp) maxWidth / maxHeight else 0f
            val videoWidth: Dp
            val videoHeight: Dp
            // Needs FIT mode, a positive video ratio and a measured container; otherwise the whole
            // frame is the hit area.
            if (aspectRatioMode == AspectRatioMode.FIT && ratio != null && containerAspect > 0f) {
                // A video wider than the container fills the width, e.g. a 400×300 frame (1.33)
                // with a 16:9 video (1.78) gives a 400×225 area and a 37.5 dp top inset.
                if (ratio > containerAspect) {
                    videoWidth = maxWidth
                    videoHeight = maxWidth / ratio
                } else {
                    // A narrower video fills the height, e.g. a 9:16 video in 400×300 gives
                    // 168.75×300 and about 115.6 dp of side inset.
                    videoWidth = maxHeight * ratio
                    videoHeight = maxHeight
                }
            } else {
                videoWidth = maxWidth
                videoHeight = maxHeight
            }
            // Halving the spare space centers the hit box, the same way a FIT video is centered.
            val xInset = (maxWidth - videoWidth) / 2
            val yInset = (maxHeight - videoHeight) / 2
            // Remembered so the interaction source survives recomposition; paired with a null
            // indication, a tap shows no ripple.
            val hitInteraction = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .offset(x = xInset, y = yInset)
                    .size(width = videoWidth, height = videoHeight)
                    .testTag("landscape-vip-player-click-layer")
                    .clickable(
                        enabled = true,
                        interactionSource = hitInteraction,
                        indication = null,
                        onClick = onClick,
                    ),
            )
        }
    }
}

/**
 * Spreads four fixed benefit items across the column width, each pairing an icon with a short
 * label.
 */
@Composable
private fun LandscapeVipBenefitRow(
    cardPrimary: Color,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        LandscapeVipBenefitItem(
            icon = AppIcons.taskAd,
            label = "免广告",
            cardPrimary = cardPrimary,
        )
        LandscapeVipBenefitItem(
            icon = AppIcons.videoList,
            label = "高清晰",
            cardPrimary = cardPrimary,
        )
        LandscapeVipBenefitItem(
            icon = AppIcons.speed,
            label = "高倍速",
            cardPrimary = cardPrimary,
        )
        LandscapeVipBenefitItem(
            icon = AppIcons.playSkip,
            label = "抢先看",
            cardPrimary = cardPrimary,
        )
    }
}

/**
 * Shows one benefit as a 36 dp circular badge holding a 20 dp tinted icon, followed by its label.
 */
@Composable
private fun LandscapeVipBenefitItem(
    icon: ImageVector,
    label: String,
    cardPrimary: Color,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = MyukoTheme.smallSpacedArrangement,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(LandscapeVipBenefitIconContainerSize)
                .clip(CircleShape)
                .background(MyukoTheme.colorScheme.bgColorSecondaryContainer),
            contentAlignment = Alignment.Center,
        ) {
            // No content description, because the label next to it already names the benefit.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(LandscapeVipBenefitIconSize),
                tint = cardPrimary,
            )
        }
        SingleText(
            text = label,
            color = cardPrimary,
            style = MyukoTheme.typography.bodySmall,
        )
    }
}

/**
 * Sample data with two level groups, three plans in the first and two in the second. The
 * positional "vip_1" is the selected group key, and "vip_7" is the selected plan. The balance of
 * 5280 coins covers the 1500-coin and 5000-coin plans but not the 12000-coin one. Durations are in
 * hours, so 168, 720 and 2160 are 7, 30 and 90 days.
 */
private val landscapeFakeExchangeState: ExchangeState = ExchangeState(
    groups = listOf(
        ExchangePlanGroup(
            levelId = "vip_1",
            level = "vip_1",
            levelLabel = "青铜会员",
            plans = listOf(
                ExchangePlan(
                    planId = "vip_7",
                    level = "vip_1",
                    displayPrice = 168f,
                    price = 1500,
                    planName = "VIP 7天",
                ),
                ExchangePlan(
                    planId = "vip_30",
                    level = "vip_1",
                    displayPrice = 720f,
                    price = 5000,
                    planName = "VIP 30天",
                ),
                ExchangePlan(
                    planId = "vip_90",
                    level = "vip_1",
                    displayPrice = 2160f,
                    price = 12000,
                    planName = "VIP 90天",
                ),
            ),
        ),
        ExchangePlanGroup(
            levelId = "vip_2",
            level = "vip_2",
            levelLabel = "白银会员",
            plans = listOf(
                ExchangePlan(
                    planId = "svip_7",
                    level = "vip_2",
                    displayPrice = 168f,
                    price = 3000,
                    planName = "SVIP 7天",
                ),
                ExchangePlan(
                    planId = "svip_30",
                    level = "vip_2",
                    displayPrice = 720f,
                    price = 10000,
                    planName = "SVIP 30天",
                ),
            ),
        ),
    ),
    "vip_1",
    selectedPlanId = "vip_7",
    coinBalance = 5280,
)

/** A preview level group under the server's names: [level] is the group's id, [levelLabel] its name. */
private fun ExchangePlanGroup(
    levelId: String,
    level: String,
    levelLabel: String,
    plans: List<ExchangePlan>,
) = ExchangePlanGroup(levelId = levelId, id = level, levelName = levelLabel, plans = plans)

/** A preview plan under the server's names: [displayPrice] is its duration in hours, [price] its coins. */
private fun ExchangePlan(
    planId: String,
    level: String,
    displayPrice: Float,
    price: Long,
    planName: String,
) = ExchangePlan(id = planId, levelId = level, durationHours = displayPrice, coinPrice = price, name = planName)

/** A preview state holding [groups] with [selectedGroupKey] and [selectedPlanId] selected. */
private fun ExchangeState(
    groups: List<ExchangePlanGroup>,
    selectedGroupKey: String?,
    selectedPlanId: String?,
    coinBalance: Long,
) = ExchangeState(
    exchangeGroups = groups,
    selectedGroupKey = selectedGroupKey,
    selectedPlanId = selectedPlanId,
    coinBalance = coinBalance,
)
