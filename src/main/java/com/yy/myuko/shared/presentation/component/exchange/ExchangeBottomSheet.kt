/*
 * Shows the coin balance beside a gold coin icon and, on the same row, a right-aligned prompt
 * whose wording depends on an ExchangeTaskCenterPrompt value. Within the prompt, the task-center
 * phrase is styled with taskCenterLinkStyle, and the other spans use a smaller secondary color.
 * Taps anywhere on the prompt text go to the caller's onClick.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.goldCoin
import com.yy.myuko.shared.presentation.widget.SingleText
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.graphics.compositeOver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.theme.top
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.ModalDialogSheet
import com.yy.myuko.core.ui.foundation.widgets.MyukoModalBottomSheet
import com.yy.myuko.core.ui.foundation.widgets.SheetSide
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import com.yy.myuko.shared.presentation.res.icon.close3
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.graphics.Color
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.res.icon.rememberVideoFrame
import androidx.compose.material3.Text
import com.yy.myuko.shared.presentation.res.icon.VipVideo

// Balance row: the current coin balance with a gold coin icon, and a tappable hint line
// that links to the task center.
@Composable
internal fun ExchangeBalanceRow(
    balance: Long,
    colors: MemberColors,
    prompt: ExchangeTaskCenterPrompt,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once so the label colors and the remember keys below use the same scheme instance.
    val colorScheme = MyukoTheme.colorScheme

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = largeSpacing,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Groups the label, icon and number tightly, so the outer arrangement spacing only
        // separates this group from the prompt.
        Row(
            horizontalArrangement = extraSmallSpacing,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SingleText(
                text = "当前余额：",
                color = colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.bodySmall,
            )
            // A null description means accessibility services skip the icon and read only the
            // label and number.
            Image(
                imageVector = AppIcons.goldCoin,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            // Prints the raw Long with no digit grouping, so 12500 appears as 12500.
            SingleText(
                text = balance.toString(),
                color = colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium),
            )
        }

        // The spans are rebuilt only when the scheme, the link color or the prompt changes, so
        // switching theme or prompt refreshes the text.
        val text = remember(colorScheme, colors.textButtonSecondary, prompt) {
            buildAnnotatedString {
                when (prompt) {
                    // Has three spans: a plain lead-in, the linked phrase, then a plain tail. Both
                    // plain spans are 13sp in the average text color.
                    ExchangeTaskCenterPrompt.InsufficientCoins -> {
                        withStyle(SpanStyle(color = colorScheme.textAndIconColorAverage, fontSize = 13.sp)) {
                            append("金币不足？前往")
                        }
                        withStyle(taskCenterLinkStyle(colors)) {
                            append("任务中心")
                        }
                        withStyle(SpanStyle(color = colorScheme.textAndIconColorAverage, fontSize = 13.sp)) {
                            append("赚取")
                        }
                    }
                    // Starts directly with the linked phrase and has no lead-in.
                    ExchangeTaskCenterPrompt.EarnCoins -> {
                        withStyle(taskCenterLinkStyle(colors)) {
                            append("前往任务中心")
                        }
                        withStyle(SpanStyle(color = colorScheme.textAndIconColorAverage, fontSize = 13.sp)) {
                            append("赚金币")
                        }
                    }
                }
            }
        }

        // weight(1f) gives the text all remaining width, so End alignment pins it to the right
        // edge and longer wording wraps to at most two lines. The whole text is clickable, not
        // just the link span, and indication = null removes the press ripple.
        SingleText(
            text = text,
            modifier = Modifier
                .weight(1f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                ),
            textAlign = TextAlign.End,
            maxLines = 2,
            style = MyukoTheme.typography.bodySmall,
        )
    }
}

/**
 * Bounds for the side sheet width, which is otherwise derived from the window width.
 */
private val ExchangeSideSheetMinWidth = 480.dp

private val ExchangeSideSheetMaxWidth = 640.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExchangeBottomSheet(
    visible: Boolean,
    groups: List<ExchangePlanGroup> = emptyList(),
    coinBalance: Long = 0L,
    currentLevelId: String? = null,
    preferredLevelId: String? = null,
    onDismiss: () -> Unit,
    onExchangeSuccess: () -> Unit = {},
    onBack: () -> Unit = {},
    isExpanded: Boolean = true,
    isSideSheet: Boolean = false,
    controlledState: ExchangeState? = null,
    onControlledAction: ((ExchangeAction) -> Unit)? = null,
) {
    // When hidden, nothing is composed, so none of the effects below are started.
    if (!visible) return

    val viewModel: ExchangeViewModel = viewModel { ExchangeViewModel() }
    val vmState by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // State and dispatch each fall back to the ViewModel on their own, so a caller may override
    // either one.
    val state = controlledState ?: vmState
    val dispatchAction: (ExchangeAction) -> Unit = onControlledAction ?: viewModel.dispatchAction

    // Re-sync data whenever fresh incoming data arrives
    LaunchedEffect(groups, coinBalance, currentLevelId, preferredLevelId, controlledState, onControlledAction) {
        // Any caller control turns off pushing data into the ViewModel.
        if (controlledState != null || onControlledAction != null) return@LaunchedEffect
        // An empty list is not pushed, so data the ViewModel already holds is kept.
        if (groups.isNotEmpty()) {
            viewModel.dispatchAction(
                ExchangeAction.UpdateData(
                    groups = groups,
                    coinBalance = coinBalance,
                    currentLevelId = currentLevelId,
                    preferredLevelId = preferredLevelId,
                ),
            )
        }
    }

    // Apply preferred level when the sheet opens
    LaunchedEffect(controlledState, onControlledAction) {
        if (controlledState != null || onControlledAction != null) return@LaunchedEffect
        // This effect is keyed only on the control inputs, so a later change to preferredLevelId
        // alone does not reopen the sheet. That change reaches the ViewModel only through
        // UpdateData above.
        viewModel.dispatchAction(ExchangeAction.Open(preferredLevelId = preferredLevelId))
    }

    // These lifecycle effects are composed only in uncontrolled mode, so switching modes adds or
    // removes them.
    if (controlledState == null && onControlledAction == null) {
        LifecycleEventEffect(Lifecycle.Event.ON_START) {
            viewModel.onStart()
        }
        LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
            viewModel.onStop()
        }
    }

    if (controlledState == null && onControlledAction == null) {
        LaunchedEffect(viewModel) {
            // Collection restarts only if the ViewModel instance changes. ExchangeSuccess calls
            // onExchangeSuccess, not onDismiss.
            viewModel.sideEffects.collect { effect ->
                when (effect) {
                    is ExchangeEffect.ShowMessage -> toaster.show(effect.message)
                    is ExchangeEffect.ShowServerReason -> toaster.show(effect.message)
                    is ExchangeEffect.ExchangeSuccess -> {
                        toaster.show(exchangeSuccessToastText(effect.message))
                        onExchangeSuccess()
                    }
                }
            }
        }
    }

    val containerSize = LocalWindowInfo.current.containerSize
    val colorScheme = MyukoTheme.colorScheme
    // The container color drawn over the page color gives the single background used by both sheet
    // variants.
    val pageBg = colorScheme.bgColorContainer.compositeOver(colorScheme.bgColorPage)

    if (isSideSheet) {
        // For example, a window 1920 px wide at density 2 is 960 dp, a quarter of that is 240 dp,
        // and this is raised to 480 dp. A window of 3200 dp gives 800 dp, which is cut to 640 dp.
        val screenWidth = with(LocalDensity.current) { containerSize.width.toDp() }
        // A quarter of the window width, clamped to the side sheet bounds
        val sideSheetWidth =
            (screenWidth * 0.25f).coerceIn(
                minimumValue = ExchangeSideSheetMinWidth,
                maximumValue = ExchangeSideSheetMaxWidth,
            )
        // Always visible here, because the early return already handled the hidden case.
        ModalDialogSheet(
            visible = true,
            onDismissRequest = onDismiss,
            side = SheetSide.End,
            containerColor = pageBg,
        ) {
            // Fills the full height and takes the clamped width, with the side sheet presentation.
            ExchangeContentScaffold(
                state = state,
                onAction = dispatchAction,
                onDismissRequest = onDismiss,
                onChannelBack = onBack,
                isExpanded = isExpanded,
                presentation = ExchangePresentation.SideSheet,
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .width(sideSheetWidth),
            )
        }
    } else {
        // Skipping the partial state makes the sheet open and settle fully expanded.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        MyukoModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            shape = MyukoTheme.shapes.medium.top(),
            backgroundColor = pageBg,
            dragHandle = null,
        ) {
            // The bottom sheet content gets no width constraint and no explicit presentation.
            ExchangeSheetContent(
                state = state,
                onAction = dispatchAction,
                onDismissRequest = onDismiss,
                onChannelBack = onBack,
                isExpanded = isExpanded,
                modifier = Modifier,
            )
        }
    }
}

/* The benefit-package form of the sheet body (quota schemes, daily packages): no view model or domain
 * serves it, and ExchangeBottomSheet shows ExchangeSheetContent of ExchangeBottomSheetKt.kt. Kept as text, not built.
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
*/

// ---------------------------------------------------------------------------
// 顶部标题区
// ---------------------------------------------------------------------------
@Composable
internal fun ExchangeHeader(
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
internal fun ExchangeCtaArea(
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

@Composable
internal fun ExchangePadSheetContent(
    state: ExchangeState,
    colors: MemberColors,
    onAction: (ExchangeAction) -> Unit,
    onClose: () -> Unit,
    onTaskCenterClick: () -> Unit,
    showHeader: Boolean,
    taskCenterPrompt: ExchangeTaskCenterPrompt,
    modifier: Modifier,
) {
    // verticalScroll comes before padding, so the horizontal inset applies to the scrolled content
    // and a sheet taller than the screen still scrolls.
    Column(
        modifier =
        modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = MyukoTheme.paddings.giant),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
    ) {
        // When showHeader is false, nothing in this content ever calls onClose.
        if (showHeader) {
            ExchangeHeader(onClose, 0.dp, 0.dp)
        }
        // A tab tap sends only the group key via SelectGroup, and the new selection returns
        // through state.selectedGroupKey on the next recomposition.
        ExchangeLevelTabRow(
            state.exchangeGroups,
            state.selectedGroupKey,
            colors,
            { onAction(ExchangeAction.SelectGroup(it)) },
        )
        // Plans come from state.filteredPlans, not the full list. An optional ad-reward entry sits
        // beside them and uses its own SelectAdReward action instead of SelectPlan.
        ExchangePadPlanCardColumn(
            state.filteredPlans,
            state.selectedPlanId,
            state.coinBalance,
            state.visibleAdReward,
            state.isAdRewardSelected,
            colors,
            { onAction(ExchangeAction.SelectPlan(it)) },
            { onAction(ExchangeAction.SelectAdReward) },
        )
        // 余额行与操作区作为底部一组
        Column(verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)) {
            ExchangeBalanceRow(state.coinBalance, colors, taskCenterPrompt, onTaskCenterClick)
            // The confirm and watch-ad callbacks are both always wired, so ExchangeCtaArea uses
            // isAdRewardSelected and isClaimingAdReward to decide between them.
            ExchangeCtaArea(
                colors,
                state.isAdRewardSelected,
                state.isClaimingAdReward,
                { onAction(ExchangeAction.ConfirmExchange) },
                { onAction(ExchangeAction.WatchAdReward) },
                coinShortReason = state.coinShortReason,
            )
        }
    }
}

/**
 * isPlanDisabled only reaches the card content, so a tap on a disabled plan still calls onClick.
 */
@Composable
internal fun ExchangePlanCard(
    plan: ExchangePlan,
    selected: Boolean,
    isPlanDisabled: Boolean,
    colors: MemberColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    // A selected card takes its text color from the member palette, and an unselected card uses
    // the theme's primary text color.
    val strongText = if (selected) colors.textButtonPrimary else MyukoTheme.colorScheme.textAndIconColorPrimary
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        ExchangeSelectablePlanCardShell(
            selected = selected,
            colors = colors,
            onClick = onClick,
            modifier = Modifier.fillMaxHeight(),
        ) {
            exchangePlanCardContent(selected, colorScheme, strongText, plan, isPlanDisabled, colors)
        }

        // 推荐标签浮在顶部外侧，不挤占内容流
        if (plan.badgeText.isNotEmpty()) {
            Box(
                modifier =
                Modifier
                    .align(Alignment.TopEnd)
                    .offset(y = -MyukoTheme.paddings.small)
                    .clip(MyukoTheme.shapes.small)
                    .background(colorScheme.errorColor)
                    .padding(
                        horizontal = MyukoTheme.paddings.extraSmall,
                        vertical = MyukoTheme.paddings.extraSmall / 2,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                SingleText(
                    text = plan.badgeText,
                    style = MyukoTheme.typography.labelSmall,
                    color = colorScheme.textAndIconColorAnti,
                )
            }
        }
    }
}

// Draws the shell of a selectable plan card: a bordered, clickable box
// with an optional corner icon and a padded column for its content.
@Composable
internal fun ExchangeSelectablePlanCardShell(
    selected: Boolean,
    colors: MemberColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = MyukoTheme.shapes.smallMedium
    // The same shape is used for clipping and for the border, so the fill and the 1 dp outline
    // follow identical corners.
    val borderColor =
        if (selected) {
            colors.textButtonSecondary
        } else {
            MyukoTheme.colorScheme.componentBorder
        }
    // Built on every composition, selected or not, but drawn only in the selected branch below.
    val watermarkIcon = AppIcons.rememberVideoFrame(colors.textButtonPrimary, colors.textButtonSecondary)
    // Remembered so the same source survives recomposition; with a null indication a click shows
    // no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(shape)
                .then(
                    if (selected) {
                        // The clip comes before the background, so the gradient is cut to the
                        // rounded shape.
                        Modifier.background(colors.borderContainerBg.toHorizontalBrush())
                    } else {
                        Modifier.background(MyukoTheme.colorScheme.bgColorContainer)
                    },
                )
                .border(1.dp, borderColor, shape)
                .clickable(interactionSource, null, onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // Declared before the Column, so the icon is drawn beneath the content. Unspecified tint
        // keeps the icon's own two colours, and alpha 0.5 fades it.
        if (selected) {
            Icon(
                imageVector = watermarkIcon,
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier.align(Alignment.TopEnd).width(74.12577f.dp).height(74.12577f.dp).alpha(0.5f),
            )
        }
        // Aligned TopStart in the box, so content begins at the top-left corner inside the
        // padding.
        Column(
            modifier =
                Modifier.padding(
                    horizontal = MyukoTheme.paddings.medium,
                    vertical = MyukoTheme.paddings.large,
                ),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
            content = content,
        )
    }
}

// ==================== 共用组件 ====================
/**
 * 视频激励卡片。
 */
@Composable
private fun ExchangeVideoBanner(
    reward: ExchangeAdReward,
    nickname: String,
    colors: MemberColors,
    isLoading: Boolean,
    onClaim: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A blank or whitespace-only nickname falls back to the default label, so the chip never shows
    // empty brackets; for example "  " becomes the fallback.
    val safeNickname = nickname.ifBlank { "会员" }
    // Read once so that the fill, the click enablement and the label all use the same value in a
    // single composition.
    val canClaim = reward.canClaimToday
    val shape = MyukoTheme.shapes.small
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(color = colors.labelBg)
            .padding(MyukoTheme.paddings.medium),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)
        ) {
            // A pill-shaped chip; its vertical padding is half of extraSmall, which keeps it
            // shorter than the surrounding rows.
            Row(
                modifier = Modifier
                    .clip(MyukoTheme.shapes.small)
                    .background(colors.buttonBg)
                    .padding(
                        horizontal = MyukoTheme.paddings.medium,
                        vertical = MyukoTheme.paddings.extraSmall / 2
                    ),
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Color.Unspecified keeps the colours passed into VipVideo instead of tinting the
                // whole vector a single colour.
                Icon(
                    imageVector = AppIcons.VipVideo(colors.buttonText2, colors.buttonText2),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier.size(16.dp)
                )
                Text(
                    text = "看视频·免费领「${safeNickname}」",
                    style = MyukoTheme.typography.labelSmall.copy(
                        fontWeight = FontWeight.Medium
                    ),
                    color = colors.buttonText2
                )
            }
            // durationText is inserted as given, ahead of the hours unit; no number formatting
            // happens here.
            Text(
                text = "完整观看后自动到账，免费领取 ${reward.durationText} 小时",
                style = MyukoTheme.typography.labelLarge,
                color = colors.textButtonSecondary
            )
        }
        // The claim button accepts a tap only when canClaim is true and isLoading is false, so a
        // claim in progress can't be sent again from this button.
        Box(
            modifier = Modifier
                .clip(MyukoTheme.shapes.full)
                .then(
                    if (!canClaim) {
                        // Once today's reward is used up, a 4% alpha flat fill replaces the
                        // gradient, so the button looks inactive.
                        Modifier.background(colors.textButtonPrimary.copy(alpha = 0.04f))
                    } else {
                        Modifier.background(colors.buttonIconLabelBorder.toHorizontalBrush())
                    }
                )
                .clickable(enabled = !isLoading && canClaim, onClick = onClaim)
                .padding(
                    horizontal = MyukoTheme.paddings.large,
                    vertical = MyukoTheme.paddings.extraSmall
                ),
            contentAlignment = Alignment.Center
        ) {
            SingleText(
                text = when {
                    // The order of checks matters: canClaim is tested before isLoading, so a
                    // used-up reward shows the used-up label even while loading is true.
                    !canClaim -> "今日已领完"
                    isLoading -> "领取中"
                    else -> "立即观看"
                },
                color = if (!canClaim) {
                    // At 36% alpha the label matches the faded, non-clickable state.
                    colors.textButtonPrimary.copy(alpha = 0.36f)
                } else {
                    colors.textButtonPrimary
                },
                style = MyukoTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}

/**
 * Each helper from here on wraps one ExchangeAction and hands it to onAction, returning nothing
 * and holding no state.
 */
private fun refreshDataAction(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.RefreshData)
}

/**
 * it is forwarded unchanged as the group id, with no blank or duplicate check.
 */
private fun selectGroupAction(onAction: (ExchangeAction) -> Unit, it: String) {
    onAction(ExchangeAction.SelectGroup(it))
}

private fun selectPlanAction(onAction: (ExchangeAction) -> Unit, it: String) {
    // it goes straight into SelectPlan, so the plan id is whatever the caller passes in.
    onAction(ExchangeAction.SelectPlan(it))
}

private fun selectAdRewardAction(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.SelectAdReward)
}

private fun confirmExchangeAction(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.ConfirmExchange)
}

private fun watchAdRewardAction(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.WatchAdReward)
}

private fun executeExchangeAction(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.ExecuteExchange)
}

private fun dismissConfirmDialogAction(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.DismissConfirmDialog)
}

/**
 * Sends the same SelectGroup action as selectGroupAction; only the name differs.
 */
private fun selectGroupFromList(onAction: (ExchangeAction) -> Unit, it: String) {
    onAction(ExchangeAction.SelectGroup(it))
}

/**
 * Sends the same WatchAdReward action as watchAdRewardAction, and the card and banner variants
 * below do the same, so every entry point triggers identical handling.
 */
private fun watchAdRewardFromPanel(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.WatchAdReward)
}

private fun selectPlanFromPanel(onAction: (ExchangeAction) -> Unit, it: String) {
    onAction(ExchangeAction.SelectPlan(it))
}

private fun selectAdRewardFromPanel(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.SelectAdReward)
}

private fun watchAdRewardFromCard(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.WatchAdReward)
}

/**
 * Sends ConfirmExchange, the same action as confirmExchangeAction, and not ExecuteExchange.
 */
private fun confirmExchangeFromPanel(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.ConfirmExchange)
}

private fun watchAdRewardFromBanner(onAction: (ExchangeAction) -> Unit) {
    onAction(ExchangeAction.WatchAdReward)
}

/**
 * These paddings are added after the background and click modifiers, so they act as inner
 * padding inside the coloured, tappable area.
 */
private val PadPlanHorizontalPadding = 12.dp

private val PadPlanVerticalPadding = 16.dp

@Composable
private fun ExchangePadPlanCard(
    plan: ExchangePlan,
    selected: Boolean,
    insufficient: Boolean,
    colors: MemberColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = MyukoTheme.shapes.smallMedium
    // The selected card paints a horizontal gradient with the shape passed to background. The
    // unselected card clips to the shape first and then fills with the secondary container
    // colour.
    val selectedModifier = if (selected) {
        Modifier.background(colors.borderContainerBg.toHorizontalBrush(), shape = shape)
    } else Modifier.clip(shape).background(MyukoTheme.colorScheme.bgColorSecondaryContainer)
    // Indication is null, so taps show no ripple. The card only changes look through the
    // selected flag supplied by the caller.
    Row(
        modifier = modifier.fillMaxWidth().then(selectedModifier)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = PadPlanHorizontalPadding, vertical = PadPlanVerticalPadding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The duration value and unit come from the plan's display fields. The text switches
        // to the button-primary colour only when the card is selected.
        PadDurationText(
            value = plan.displayDurationValue.toString(),
            unit = plan.displayDurationUnit,
            color = if (selected) colors.textButtonPrimary else MyukoTheme.colorScheme.textAndIconColorPrimary
        )
        // Selection is checked before insufficiency. A selected plan the user cannot afford
        // still gets the anti background rather than the label background.
        val coinBackground = when {
            selected -> MyukoTheme.colorScheme.textAndIconColorAnti
            insufficient -> MyukoTheme.colorScheme.textAndIconColorAnti
            else -> colors.labelBg
        }
        // Only an unselected, unaffordable plan shows its cost in the error colour. A selected
        // one keeps the button-primary text.
        val coinTextColor = when {
            selected -> colors.textButtonPrimary
            insufficient -> MyukoTheme.colorScheme.errorColor
            else -> colors.textButtonPrimary
        }
        Row(
            modifier = Modifier
                .clip(shape = MyukoTheme.shapes.full)
                .background(coinBackground)
                .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.small),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The coin image has no content description, so the cost text beside it is what
            // carries the amount.
            Image(AppIcons.goldCoin, contentDescription = null, modifier = Modifier.size(18.dp))
            SingleText(
                text = plan.cost.toString(),
                color = coinTextColor,
                style = MyukoTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}

@Composable
private fun ExchangePadPlanCardColumn(
    list: List<ExchangePlan>,
    planId: String?,
    balance: Long,
    reward: ExchangeAdReward?,
    selected: Boolean,
    colors: MemberColors,
    onSelect: (String) -> Unit,
    onReward: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        horizontalAlignment = Alignment.Start
    ) {
        // The reward card appears only when reward is non-null. It takes the column-level
        // selected flag, not a planId comparison, so the caller decides when the ad option is
        // highlighted.
        reward?.let {
            ExchangePadAdRewardCard(
                reward = it,
                highlighted = selected,
                colors = colors,
                onClick = onReward
            )
        }
        // Each plan's click lambda is remembered, keyed on onSelect and the plan, so it is
        // only rebuilt when either changes. Insufficient uses a strict comparison. With a
        // balance of 50, a cost-60 plan is insufficient, but a cost-50 plan is not.
        list.forEach { plan ->
            ExchangePadPlanCard(
                plan = plan,
                colors = colors,
                onClick = remember(onSelect, plan) {{
                    onSelect(plan.id)
                }},
                selected = plan.id == planId,
                insufficient = balance < plan.cost
            )
        }
    }
}
