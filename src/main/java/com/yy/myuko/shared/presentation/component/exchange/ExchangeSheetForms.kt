/*
 * The forms in which the exchange sheet's composables (ExchangeBottomSheet.kt, ExchangeBottomSheetKt.kt,
 * LandscapeVipExchangeOverlay.kt) read ExchangeViewModel's state and send its actions: the prompt and
 * layout choices of the sheet body, the watch-ad reward as the sheet shows it, the state values the
 * sheet derives, and the view model's lifecycle calls.
 */
package com.yy.myuko.shared.presentation.component.exchange

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.presentation.membership.theme.MemberColors

/** Wording of the task-center link beside the coin balance. */
enum class ExchangeTaskCenterPrompt {
    /** "金币不足？前往任务中心赚取". */
    InsufficientCoins,

    /** "前往任务中心赚金币". */
    EarnCoins,
}

/**
 * How the sheet body is laid out: a bottom sheet sized to its content, a pane that scrolls inside
 * its bounds, the split pad view, or a full-height tablet pane.
 */
enum class ExchangeContentLayout {
    NaturalHeight,
    ConstrainedPane,
    PadPane,
    TabletPane,
}

/** Where the sheet body is shown. */
enum class ExchangePresentation {
    BottomSheet,
    SideSheet,
}

/** Today's watch-ad-for-VIP reward: the hours it grants and whether today's quota is left. */
data class ExchangeAdReward(
    val durationText: String,
    val canClaimToday: Boolean,
)

/** The watch-ad-for-VIP task as the sheet shows it: its reward hours and whether quota is left today. */
internal fun WelfareTask.toExchangeAdReward(): ExchangeAdReward {
    val hours = rewardAmount
    val durationText = if (hours % 1f == 0f) hours.toInt().toString() else hours.toString()
    return ExchangeAdReward(durationText = durationText, canClaimToday = !isCompleted)
}

/** The plans of the selected level group. */
val ExchangeState.filteredPlans: List<ExchangePlan> get() = selectedGroup?.plans.orEmpty()

val ExchangeState.isClaimingAdReward: Boolean get() = isAdClaiming

val ExchangeState.isLoadFailed: Boolean get() = loadFailed

/** Why the selected plan can't be exchanged: the balance is below its price. */
val ExchangeState.coinShortReason: String?
    get() {
        val plan = selectedPlan ?: return null
        return if (!isAdRewardSelected && coinBalance < plan.cost) "金币不足，无法兑换" else null
    }

/** The app came to the foreground: pending exchanges are rechecked. */
fun ExchangeViewModel.onStart() = dispatchAction(ExchangeAction.ChangeAppForeground(true))

fun ExchangeViewModel.onStop() = dispatchAction(ExchangeAction.ChangeAppForeground(false))

internal val largeSpacing: Arrangement.HorizontalOrVertical
    @Composable get() = Arrangement.spacedBy(MyukoTheme.paddings.large)

internal val extraSmallSpacing: Arrangement.HorizontalOrVertical
    @Composable get() = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)

internal val MyukoTheme.smallSpacedArrangement: Arrangement.HorizontalOrVertical
    @Composable get() = Arrangement.spacedBy(paddings.small)

/** [exchangeConfirmMessage] for a price in coins as the plans hold it. */
fun exchangeConfirmMessage(coins: Long, planName: String): String = exchangeConfirmMessage(coins.toInt(), planName)

/**
 * The sheet body as ExchangeBottomSheet shows it in a bottom sheet; [onChannelBack] is its
 * task-center link. The sheet always opens fully expanded, so [isExpanded] changes nothing here.
 */
@Composable
internal fun ExchangeSheetContent(
    state: ExchangeState,
    onAction: (ExchangeAction) -> Unit,
    onDismissRequest: () -> Unit,
    onChannelBack: () -> Unit,
    isExpanded: Boolean,
    modifier: Modifier = Modifier,
) = ExchangeContentScaffold(
    state = state,
    onAction = onAction,
    onDismissRequest = onDismissRequest,
    onChannelBack = onChannelBack,
    isExpanded = isExpanded,
    presentation = ExchangePresentation.BottomSheet,
    modifier = modifier,
)

/** The sheet body for [presentation]: the side sheet fills its height like a tablet pane. */
@Composable
internal fun ExchangeContentScaffold(
    state: ExchangeState,
    onAction: (ExchangeAction) -> Unit,
    onDismissRequest: () -> Unit,
    onChannelBack: () -> Unit,
    isExpanded: Boolean = true,
    presentation: ExchangePresentation = ExchangePresentation.BottomSheet,
    modifier: Modifier = Modifier,
) = ExchangeSheetContent(
    state = state,
    onAction = onAction,
    onDismiss = onDismissRequest,
    onGoToTaskCenter = onChannelBack,
    contentLayout = when (presentation) {
        ExchangePresentation.SideSheet -> ExchangeContentLayout.TabletPane
        ExchangePresentation.BottomSheet -> ExchangeContentLayout.NaturalHeight
    },
    modifier = modifier,
)

/** The sheet body with the task-center [prompt] and [layout] of a panel beside the player. */
@Composable
internal fun ExchangeSheetContent(
    state: ExchangeState,
    prompt: ExchangeTaskCenterPrompt,
    layout: ExchangeContentLayout,
    onAction: (ExchangeAction) -> Unit,
    onDismiss: () -> Unit,
    onGoToTaskCenter: () -> Unit,
    modifier: Modifier = Modifier,
) = ExchangeSheetContent(
    state = state,
    onAction = onAction,
    onDismiss = onDismiss,
    onGoToTaskCenter = onGoToTaskCenter,
    taskCenterPrompt = prompt,
    contentLayout = layout,
    modifier = modifier,
)

/** The call-to-action with the reason a coin plan can't be bought as its hint. */
@Composable
internal fun ExchangeCtaArea(
    colors: MemberColors,
    isVideoReward: Boolean,
    isRewardConfirming: Boolean,
    onCtaClick: () -> Unit,
    onAdClick: () -> Unit,
    coinShortReason: String?,
    modifier: Modifier = Modifier,
) = ExchangeCtaArea(
    colors = colors,
    isVideoReward = isVideoReward,
    isRewardConfirming = isRewardConfirming,
    onCtaClick = onCtaClick,
    onAdClick = onAdClick,
    modifier = modifier,
    hint = coinShortReason,
)

/** The call-to-action: the ad reward when it is selected, else the coin exchange. */
@Composable
internal fun ExchangeCtaArea(
    colors: MemberColors,
    adRewardSelected: Boolean,
    claimingAdReward: Boolean,
    coinShortReason: String?,
    onAdReward: () -> Unit,
    onCta: () -> Unit,
    modifier: Modifier = Modifier,
) = ExchangeCtaArea(
    colors = colors,
    isVideoReward = adRewardSelected,
    isRewardConfirming = claimingAdReward,
    onCtaClick = onCta,
    onAdClick = onAdReward,
    modifier = modifier,
    hint = coinShortReason,
)

/** The balance row; without a [taskCenterPrompt] it asks the user to earn more coins. */
@JvmName("exchangeBalanceRowForPrompt")
@Composable
internal fun ExchangeBalanceRow(
    coinBalance: Long,
    colors: MemberColors,
    taskCenterPrompt: ExchangeTaskCenterPrompt?,
    onGoToTaskCenter: () -> Unit,
    modifier: Modifier = Modifier,
) = ExchangeBalanceRow(
    balance = coinBalance,
    colors = colors,
    prompt = taskCenterPrompt ?: ExchangeTaskCenterPrompt.InsufficientCoins,
    onClick = onGoToTaskCenter,
    modifier = modifier,
)

/** [ConfirmDialog] shown while [showDialog] is set. */
@Composable
internal fun ConfirmDialog(
    showDialog: Boolean,
    message: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) = com.yy.myuko.shared.presentation.widget.ConfirmDialog(
    visible = showDialog,
    msg = message,
    onCancel = onCancel,
    onConfirm = onConfirm,
)

/**
 * The sheet as the search screen opens it: it loads its own data; [onClose] follows a successful
 * exchange and [toWelfare] is its task-center link.
 */
@Composable
fun ExchangeBottomSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onClose: () -> Unit,
    toWelfare: () -> Unit,
) = ExchangeBottomSheet(
    visible = visible,
    onDismiss = onDismissRequest,
    onExchangeSuccess = onClose,
    onBack = toWelfare,
)

/**
 * The sheet as the member center opens it with the groups and balance it holds; [onExchange] is
 * the sheet's link out of it.
 */
@Composable
fun ExchangeBottomSheet(
    visible: Boolean,
    groups: List<ExchangePlanGroup>,
    coinBalance: Long,
    currentLevelId: String?,
    preferredLevelId: String?,
    onDismiss: () -> Unit,
    onSuccess: () -> Unit,
    onExchange: () -> Unit,
) = ExchangeBottomSheet(
    visible = visible,
    groups = groups,
    coinBalance = coinBalance,
    currentLevelId = currentLevelId,
    preferredLevelId = preferredLevelId,
    onDismiss = onDismiss,
    onExchangeSuccess = onSuccess,
    onBack = onExchange,
)

/** The sheet opened at [preferredExchangeLevelId]; a successful exchange calls [onExchanged], then [onSuccess]. */
@Composable
fun ExchangeBottomSheet(
    visible: Boolean,
    preferredExchangeLevelId: String?,
    onDismiss: () -> Unit,
    onExchanged: () -> Unit,
    onSuccess: () -> Unit,
) = ExchangeBottomSheet(
    visible = visible,
    preferredLevelId = preferredExchangeLevelId,
    onDismiss = onDismiss,
    onExchangeSuccess = {
        onExchanged()
        onSuccess()
    },
)

/**
 * The sheet driven by the host's own exchange [state] and [onAction] (a host-held view model),
 * shown as a side sheet with [useSideSheet].
 */
@Composable
fun ExchangeBottomSheet(
    visible: Boolean,
    preferredLevelId: String?,
    onDismissRequest: () -> Unit,
    onExchangeSuccess: () -> Unit,
    onNavigateToTaskCenter: () -> Unit,
    useSideSheet: Boolean,
    state: ExchangeState?,
    onAction: ((ExchangeAction) -> Unit)?,
) = ExchangeBottomSheet(
    visible = visible,
    preferredLevelId = preferredLevelId,
    onDismiss = onDismissRequest,
    onExchangeSuccess = onExchangeSuccess,
    onBack = onNavigateToTaskCenter,
    isSideSheet = useSideSheet,
    controlledState = state,
    onControlledAction = onAction,
)
