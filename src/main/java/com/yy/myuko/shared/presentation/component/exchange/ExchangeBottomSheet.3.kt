/*
 * Renders the body of a coin-for-membership exchange panel, either as a bottom sheet or as a
 * tablet pane, from an ExchangeState plus callbacks. ExchangeSheetContent resolves the quota
 * config and the default package from the state. It then stacks a header with a close icon, the
 * benefit package list and a CTA area inside one scrolling column. User choices are never applied
 * here: they leave as ExchangeAction values through onAction, or through onCtaClick and onAdClick,
 * so the state holder must send back an updated state before the selection or labels change.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.close3
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * Controls spacing and background: Sheet draws its own full-width background and navigation-bar
 * inset, while TabletPane only scrolls and takes the width and background of its parent.
 */
private enum class ExchangeContentLayout {
    Sheet,
    TabletPane,
}

// ---------------------------------------------------------------------------
// 主体内容
// ---------------------------------------------------------------------------

@Composable
private fun ExchangeSheetContent(
    state: ExchangeState,
    onAction: (ExchangeAction) -> Unit,
    onCtaClick: () -> Unit,
    onAdClick: () -> Unit,
    isLoggedIn: Boolean,
    taskCenterPrompt: ExchangeTaskCenterPrompt? = null,
    layout: ExchangeContentLayout? = null,
    requestDismiss: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // A null layout falls back to Sheet, so callers that pass nothing get the bottom-sheet look
    // and paddings.
    val contentLayout = layout ?: ExchangeContentLayout.Sheet
    // When requestDismiss is false, the close icon gets a no-op and tapping it does nothing. When
    // it is true, dismiss is bound to the bottom sheet state read from the composition here, so a
    // provider of localBottomSheetState must exist above this composable.
    val dismissBottomSheet = if (requestDismiss) {
        localBottomSheetState.current::dismiss
    } else {
        {}
    }

    // Keyed only on the scheme id, so the config is rebuilt when the scheme changes and is reused
    // across every other state update.
    val config = remember(state.currentQuotaSchemeId) {
        ExchangeQuotaUi.resolveConfig(state.currentQuotaSchemeId)
    }
    // Recomputed when the scheme, quota, config or current selection changes. isVideoReward is
    // passed in but is not a key, so a change to it alone keeps the cached id until one of the
    // keys changes.
    val selectedPackageId = remember(
        state.currentQuotaSchemeId,
        state.remainingQuota,
        config,
        state.selectedPackage,
    ) {
        ExchangeQuotaUi.defaultPackageId(
            config = config,
            quota = state.remainingQuota,
            currentSelectedPackageId = state.selectedPackage,
            isVideoReward = state.isVideoReward,
        )
    }
    // One palette is shared by the sheet background, the package list and the CTA button, so they
    // stay consistent.
    val colors = rememberMemberColors()

    val contentModifier = when (contentLayout) {
        ExchangeContentLayout.Sheet -> modifier
            .fillMaxWidth()
            .background(colors.bg1)
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())

        // TabletPane skips fillMaxWidth, background and the navigation-bar inset, leaving those to
        // the hosting container.
        ExchangeContentLayout.TabletPane -> modifier
            .verticalScroll(rememberScrollState())
    }

    Column(
        modifier = contentModifier,
    ) {
        Spacer(Modifier.height(MyukoTheme.paddings.medium))

        // Sheet uses huge horizontal padding and mediumLarge bottom padding; TabletPane steps each
        // down one size, to mediumLarge and medium.
        ExchangeHeader(
            onClose = dismissBottomSheet,
            horizontalPadding = if (contentLayout == ExchangeContentLayout.Sheet) {
                MyukoTheme.paddings.huge
            } else {
                MyukoTheme.paddings.mediumLarge
            },
            bottomPadding = if (contentLayout == ExchangeContentLayout.Sheet) {
                MyukoTheme.paddings.mediumLarge
            } else {
                MyukoTheme.paddings.medium
            },
        )

        // Uses the same horizontal inset as the header, so the list and the CTA line up under the
        // title.
        Column(
            modifier = Modifier.padding(
                horizontal = when (contentLayout) {
                    ExchangeContentLayout.Sheet -> MyukoTheme.paddings.huge
                    ExchangeContentLayout.TabletPane -> MyukoTheme.paddings.mediumLarge
                },
            ),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.mediumLarge),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // 每日可兑礼包标题行：limit>0 显示进度；限定档兑完显示「明日再来」；条件不足显示提示；其余显示引导
            ExchangeBenefitPackageList(
                config = config,
                quota = state.remainingQuota,
                currentSelectedPackageId = state.selectedPackage,
                colors = colors,
                isVideoReward = state.isVideoReward,
                isRewardConfirming = state.isRewardConfirming,
                onSelectPackage = { onAction(ExchangeAction.SelectPackage(it)) },
                onRightClick = { item ->
                    onAction(ExchangeAction.ClickBenefitExchange(item))
                },
                rewardRedeemStatus = state.rewardRedeemStatus,
                taskCenterPrompt = taskCenterPrompt,
                onViewTask = {
                    if (dismissBottomSheet !== {}) {
                        // Closes the sheet first, when a dismiss is bound, and only then sends
                        // NavigateToTaskCenter. With requestDismiss false, the no-op runs and the
                        // sheet stays open.
                        dismissBottomSheet()
                    }
                    onAction(ExchangeAction.NavigateToTaskCenter)
                },
                onRefreshEligibility = { onAction(ExchangeAction.RefreshRewardEligibility) },
                selectedTab = selectedPackageId,
            )

            // 底部 hint：渲染 config.hint（点券直充固定提示）→ 非限定档兜底文案 → isVideoReward 广告说明 → 空
            ExchangeCtaArea(
                colors = colors,
                isVideoReward = state.isVideoReward,
                isRewardConfirming = state.isRewardConfirming,
                onCtaClick = onCtaClick,
                onAdClick = onAdClick,
                hint = config.hint
                    ?: if (config.limit <= 0) ExchangeQuotaUi.NON_LIMITED_HINT
                    else if (state.isVideoReward) ExchangeQuotaUi.AD_HINT
                    else null,
            )

            Spacer(Modifier.height(MyukoTheme.paddings.small))
        }

        Spacer(Modifier.height(MyukoTheme.paddings.small))
    }
}

// ---------------------------------------------------------------------------
// 顶部标题区
// ---------------------------------------------------------------------------

@Composable
private fun ExchangeHeader(
    onClose: () -> Unit,
    horizontalPadding: androidx.compose.ui.unit.Dp = MyukoTheme.paddings.huge,
    bottomPadding: androidx.compose.ui.unit.Dp = MyukoTheme.paddings.mediumLarge,
) {
    // SpaceBetween keeps the title at the start and the close icon at the end, whatever the width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = horizontalPadding,
                end = horizontalPadding,
                top = MyukoTheme.paddings.mediumLarge,
                bottom = bottomPadding,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SingleText(
            text = "金币兑换会员",
            style = MyukoTheme.typography.titleSmall,
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
        )
        // Remembered across recompositions; together with indication = null it makes the close
        // icon show no ripple when pressed.
        val interactionSource = remember { MutableInteractionSource() }
        // The padding comes before size, so the tap area is the 16dp glyph plus extraSmall on each
        // side.
        Icon(
            imageVector = AppIcons.close3,
            contentDescription = "关闭",
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = onClose,
                )
                .padding(MyukoTheme.paddings.extraSmall)
                .size(16.dp),
            tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
        )
    }
}

// ---------------------------------------------------------------------------
// CTA 按钮区
// ---------------------------------------------------------------------------

@Composable
private fun ExchangeCtaArea(
    colors: MemberColors,
    isVideoReward: Boolean,
    isRewardConfirming: Boolean,
    onCtaClick: () -> Unit,
    onAdClick: () -> Unit,
    modifier: Modifier = Modifier,
    hint: String? = null,
) {
    // Read during composition so that the click handler below can show the hint as a toast.
    val toaster = com.yy.myuko.core.ui.foundation.widgets.toast.localToaster.current

    // 非视频奖励且 hint 非空时：按钮置灰（alpha 0.4），点击弹出该 hint。
    val showToastHint = !isVideoReward && hint != null
    // Disabled only while a video reward is being confirmed. A non-video CTA stays clickable even
    // when dimmed, because its click is what shows the hint.
    val ctaEnabled = !isVideoReward || !isRewardConfirming

    // The dimming is visual only; showToastHint itself does not disable the button.
    val buttonAlpha = if (showToastHint) 0.4f else 1f
    // Example: isVideoReward true and isRewardConfirming true gives the confirming label with
    // clicks disabled, while isVideoReward false always gives the exchange label whatever the
    // confirming flag is.
    val buttonLabel = when {
        isVideoReward && isRewardConfirming -> "奖励确认中"
        isVideoReward -> "观看视频立即领取"
        else -> "立即兑换"
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(bottom = MyukoTheme.paddings.large),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Clip comes first, then alpha, so both the rounded background and the label are dimmed;
        // the test tag lets UI tests find the button.
        Box(
            Modifier
                .fillMaxWidth()
                .clip(MyukoTheme.shapes.full)
                .alpha(buttonAlpha)
                .background(colors.buttonBg)
                .clickable(
                    enabled = ctaEnabled,
                    onClick = when {
                        // Takes priority over onCtaClick: whenever a non-video hint exists, the
                        // exchange callback is never reached and the hint is toasted instead. For
                        // example, config.limit 0 with no config hint passes NON_LIMITED_HINT
                        // here. showToastHint already implies hint is non-null, so the empty
                        // fallback is not reached.
                        showToastHint -> { { toaster.show(hint ?: "") } }
                        // Video rewards go to onAdClick. While confirming, ctaEnabled is false, so
                        // this callback does not fire.
                        isVideoReward -> onAdClick
                        else -> onCtaClick
                    },
                )
                .testTag("exchange_cta")
                .padding(vertical = MyukoTheme.paddings.mediumLarge),
            contentAlignment = Alignment.Center,
        ) {
            SingleText(
                text = buttonLabel,
                style = MyukoTheme.typography.titleSmall,
                color = colors.buttonText2,
            )
        }
        // A fixed notice shown under the button in every mode, whatever the reward type or state.
        SingleText(
            text = "兑换后立即生效，不支持退还",
            style = MyukoTheme.typography.labelLarge,
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
