/*
 * The call forms the welfare content's files use for each other's composables and for the
 * domain types: each passes its arguments on to the declared form.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.domain.welfare.model.LadderStepStatus
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.TaskDisplay
import com.yy.myuko.shared.domain.welfare.model.TaskLadder
import com.yy.myuko.shared.domain.welfare.model.TaskLadderStep
import com.yy.myuko.shared.domain.welfare.model.TaskReward
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.domain.welfare.model.WalletInfo
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.InButtonSpinner as WidgetInButtonSpinner
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder as WidgetStatusPlaceholder

/** Ladder form: the step reached is [currentStepIndex]. */
fun TaskLadder(currentStepIndex: Int, totalSteps: Int, steps: List<TaskLadderStep>): TaskLadder =
    TaskLadder(currentStep = currentStepIndex, totalSteps = totalSteps, steps = steps)

/** Step form: a highlighted day is a milestone. */
fun TaskLadderStep(dayIndex: Int, reward: TaskReward, isHighlighted: Boolean, status: LadderStepStatus): TaskLadderStep =
    TaskLadderStep(index = dayIndex, reward = reward, isMilestone = isHighlighted, status = status)

/** Wallet form: [netCoin] is what was earned; the date and pending amount are not kept. */
fun WalletInfo(balance: Long, netCoin: Long, date: Long, pendingAmount: Long): WalletInfo =
    WalletInfo(balance, 0L, netCoin, 0L)

/** Task form of the preview data: a title, subtitle (the tag) and progress counts. */
fun WelfareTask(
    id: String,
    title: String,
    subtitle: String,
    taskType: TaskType,
    rewardType: TaskRewardType,
    rewardAmount: Float,
    rewardCoins: Int,
    completedCount: Int,
    iconUrl: String,
    description: String,
    actionUrl: String,
    sortOrder: Int,
    targetCount: Int,
    progressCount: Int,
    display: TaskDisplay,
    ladder: TaskLadder?,
): WelfareTask = WelfareTask(
    id = id,
    name = title,
    tag = subtitle,
    type = taskType,
    taskCode = null,
    rewardType = rewardType,
    rewardAmount = if (rewardType == TaskRewardType.Coin && rewardCoins > 0) rewardCoins.toFloat() else rewardAmount,
    dailyLimit = targetCount,
    totalLimit = targetCount,
    icon = iconUrl,
    description = description,
    extendConfig = actionUrl,
    sortOrder = sortOrder,
    status = 0,
    completedCount = maxOf(completedCount, progressCount),
    reqVipLevel = 0,
    createdAt = "",
    updatedAt = "",
    display = display,
    ladder = ladder,
)

/** Preview task form: [currentProgress] of [maxProgress] done today. */
internal fun fakeTask(
    id: String,
    title: String,
    type: TaskType,
    rewardType: TaskRewardType,
    rewardAmount: Float,
    currentProgress: Int = 0,
    maxProgress: Int = 0,
    tag: String = "",
    subtitle: String = "",
    rewardCount: Int = 0,
    display: TaskDisplay = TaskDisplay.List,
    ladder: TaskLadder? = null,
): WelfareTask = WelfareTask(
    id, title, tag, type,
    rewardType = rewardType,
    rewardAmount = rewardAmount,
    rewardCoins = 0,
    completedCount = rewardCount,
    iconUrl = "",
    description = subtitle.ifEmpty { "完成任务领取奖励" },
    actionUrl = "",
    sortOrder = 0,
    targetCount = maxProgress,
    progressCount = currentProgress,
    display = display,
    ladder = ladder,
)

/** State form of the preview data. */
fun WelfareState(
    isLoading: Boolean,
    isRefreshing: Boolean,
    walletInfo: WalletInfo?,
    dailyTasks: List<WelfareTask>,
    todaySigned: Boolean,
    continuousSignDays: Int,
    currentSignDay: Long,
    showSignInCard: Boolean,
): WelfareState = WelfareState(
    isLoading = isLoading || isRefreshing,
    walletInfo = walletInfo,
    tasks = dailyTasks,
    todaySigned = todaySigned,
    continuousSignDays = continuousSignDays,
    currentSignDays = currentSignDay.toInt(),
    isSignInSummaryLoaded = showSignInCard,
)

/** Coin card form of the list. */
@Composable
internal fun MyCoinsCard(
    coinBalance: Long?,
    onGoldCoinDetailClick: () -> Unit,
    onExchangeClick: () -> Unit,
    isWalletStale: Boolean,
    modifier: Modifier = Modifier,
) = MyCoinsCard(coinBalance, onGoldCoinDetailClick, onExchangeClick, modifier, useAverageColor = isWalletStale)

/** Sign-in card form of the list. */
@Composable
internal fun DailySignInCard(
    signInHeader: DailySignInHeaderUi,
    signInCells: List<SignInCellUi>,
    canSignIn: Boolean,
    canWatchVideoToSignIn: Boolean,
    entry: SignInCardEntryUi?,
    milestoneTrack: SignInMilestoneTrackUi,
    showDecorations: Boolean,
    onAction: (WelfareAction) -> Unit,
) = DailySignInCard(
    header = signInHeader,
    cells = signInCells,
    cellsEnabled = canSignIn,
    cellsCompact = !canWatchVideoToSignIn,
    entry = entry,
    milestones = milestoneTrack.takeIf { it.steps.isNotEmpty() },
    showsGlow = showDecorations,
    onAction = onAction,
)

/** Watch-video card form of the list. */
@Composable
internal fun WatchVideoMembershipCard(
    isAdTaskLoading: Boolean,
    ladder: TaskLadder,
    title: String,
    onClick: () -> Unit,
) = WatchVideoMembershipCard(ladder, rewardName = title, onMilestoneClick = onClick, isClaiming = isAdTaskLoading)

/** Member banner form of the list. */
@Composable
internal fun TaskMemberGuideBanner(onMembershipUpgradeClick: () -> Unit, title: String) =
    TaskMemberGuideBanner(text = title, onClick = onMembershipUpgradeClick)

/** Daily task card form of the list; without today's cell the rows draw a placeholder day. */
@Composable
internal fun DailyTasksCard(
    state: WelfareState,
    isDailyTaskEnabled: Boolean,
    ui: SignInCellUi?,
    colors: MemberColors?,
    onAction: (WelfareAction) -> Unit,
    modifier: Modifier = Modifier,
) = DailyTasksCard(
    state = state,
    enabled = isDailyTaskEnabled,
    signInCell = ui ?: SignInCellUi(
        absoluteDay = state.currentSignDays + 1,
        label = "今天",
        reward = TaskReward(TaskRewardType.Coin, state.signInTaskReward.toFloat()),
        isRewardKnown = state.signInTaskReward > 0,
        status = if (state.todaySigned) LadderStepStatus.Claimed else LadderStepStatus.Claimable,
        isToday = true,
    ),
    colors = colors,
    onAction = onAction,
    modifier = modifier,
)

/** Status text form that names the stressed numbers [numbers]. */
@Composable
fun SignInStatusText(
    text: String,
    numbers: List<Int>,
    style: TextStyle,
    color: Color,
    lineHeight: TextUnit,
    textAlign: TextAlign?,
    modifier: Modifier = Modifier,
) = SignInStatusText(
    text = text,
    emphasisNumbers = numbers,
    modifier = modifier,
    style = style,
    color = color,
    lineHeight = lineHeight,
    textAlign = textAlign,
)

/** Strip form of the sign-in card: [compact] shows the cells without the other days' taps. */
@Composable
fun SignInCellStrip(
    cells: List<SignInCellUi>,
    enabled: Boolean,
    onSignIn: () -> Unit,
    compact: Boolean,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) = SignInCellStrip(
    cells = cells,
    isActive = enabled,
    onSignInClick = onSignIn,
    modifier = modifier,
    showAll = !compact,
    onCellClick = onSelect,
)

/** Cell form of the strip: with [showAll] the other days can be tapped too. */
@Composable
internal fun SignInCellItem(
    ui: SignInCellUi,
    isActive: Boolean,
    onSignInClick: () -> Unit,
    showAll: Boolean,
    onCellClick: (Int) -> Unit,
    scale: Float = 1f,
    modifier: Modifier = Modifier,
) = SignInCellItem(ui = ui, enabled = isActive, onClick = onSignInClick, dimmed = showAll, onIndexClick = onCellClick, modifier = modifier, scale = scale)

/** Spinner form with a tint. */
@Composable
internal fun InButtonSpinner(tint: Color, size: Dp = 14.dp) = WidgetInButtonSpinner(color = tint, size = size)

/** Placeholder form with a status. */
@Composable
internal fun StatusPlaceholder(status: StatusState, modifier: Modifier = Modifier) =
    WidgetStatusPlaceholder(state = status, modifier = modifier)

/** Options width form that takes the density first. */
internal fun optionsWidth(
    density: androidx.compose.ui.unit.Density,
    compactPadding: Dp,
    regularPadding: Dp,
    measurer: TextMeasurer,
    style: TextStyle,
    compact: Boolean,
): Int = with(density) { optionsWidth(compactPadding, regularPadding, measurer, style, compact) }

/** Text column form: the title probe first, the reward slot before the check. */
@Composable
internal fun TaskTextColumnLayout(
    titleLinesForWidth: (Int) -> Int,
    gap: Dp,
    rewardWidths: List<Int>,
    modifier: Modifier,
    tag: (@Composable () -> Unit)?,
    title: @Composable () -> Unit,
    reward: @Composable (Int) -> Unit,
    check: (@Composable () -> Unit)?,
    description: @Composable () -> Unit,
) = TaskTextColumnLayout(gap, tag, title, rewardWidths, check, titleLinesForWidth, description, reward, modifier)

/**
 * Row form of the daily task card ([enabled] is the card's flag; the row's own state decides its
 * button). The sign-in row counts as claimed once today's cell is
 * signed; the double offer shows while it can be claimed; its button gives the double coins.
 * Sign-in opens the sign-in dialog (or the double dialog), engage tasks go home to watch,
 * share and invite report the share, other tasks complete.
 */
@Composable
internal fun TaskRow(
    task: WelfareTask,
    isCompact: Boolean,
    measurer: TextMeasurer,
    taskWidth: Dp,
    isAdTaskLoading: Boolean,
    watchDurationProgress: WatchDurationProgress?,
    enabled: Boolean,
    signInStatusPending: Boolean,
    signInCell: SignInCellUi,
    isSignInDoubleClaimable: Boolean,
    isSignInDoubleProcessing: Boolean,
    signInDoubleCoin: Long?,
    onShowSignInDialog: () -> Unit,
    onShowSignInDoubleDialog: () -> Unit,
    onNavigateHome: () -> Unit,
    onCompleteTask: () -> Unit,
    onReportShare: () -> Unit,
    onLoad: () -> Unit,
    colors: MemberColors?,
) = TaskRow(
    task = task,
    compact = isCompact,
    textMeasurer = measurer,
    availableWidth = taskWidth,
    taskBusy = isAdTaskLoading,
    watchDurationProgress = watchDurationProgress,
    watchDurationGranted = task.taskType == TaskType.SignIn && signInCell.status == LadderStepStatus.Claimed,
    watchDurationDebugCountdownEnabled = signInStatusPending,
    signInState = signInCell,
    watchViewResultsEnabled = isSignInDoubleClaimable,
    watchViewResultsInteractive = isSignInDoubleProcessing,
    adRemainingSeconds = signInDoubleCoin,
    vipColors = colors,
    onClick = onShowSignInDialog,
    onSignInDoubleClick = onShowSignInDoubleDialog,
    onSignInSingleClick = onNavigateHome,
    onBindPhoneClick = onCompleteTask,
    onUnlockRewardClick = onReportShare,
    onViewAdResultsClick = onLoad,
)

/** The list content of the welfare page, as the content composable hands it on. */
internal fun welfareListContent(
    revealedSections: Int,
    state: WelfareState,
    onTaskCenterClick: (() -> Unit)?,
    backdropAssets: WelfareBackdropAssets,
    onAction: (WelfareAction) -> Unit,
    signInHeader: DailySignInHeaderUi,
    signInCells: List<SignInCellUi>,
    milestoneTrack: SignInMilestoneTrackUi,
    onMembershipUpgradeClick: () -> Unit,
    isDailyTaskEnabled: Boolean,
    calendar: SignInCalendar?,
    colors: MemberColors?,
    scope: LazyListScope,
) = scope.addWelfareLazyItems(
    revealedSections,
    state,
    onTaskCenterClick,
    backdropAssets,
    onAction,
    signInHeader,
    signInCells,
    milestoneTrack,
    onMembershipUpgradeClick,
    isDailyTaskEnabled,
    calendar,
    colors,
)

/**
 * Screen form: [contentPadding] is the room a tab bar takes under the list; a page without one is
 * the pushed page or a tab drawn without that room, whose header shows [onBack]. The page is
 * interactive while its tab is active, [onFirstContentSettled] hears once the cards have been
 * revealed, and a [prefetch]ed page (its view model loaded ahead) draws the same.
 */
@Composable
fun WelfareContent(
    state: WelfareState,
    contentPadding: Dp,
    onAction: (WelfareAction) -> Unit,
    onBack: (() -> Unit)?,
    onMembership: () -> Unit,
    prefetch: Boolean,
    tabActive: Boolean,
    onFirstContentSettled: (Boolean) -> Unit,
) = WelfareContent(
    state = state,
    onAction = onAction,
    onMyCoinsClick = onBack ?: {},
    onMembershipClick = onMembership,
    bottomPadding = contentPadding,
    showTaskCenterHeader = onBack != null && contentPadding == 0.dp,
    interactive = tabActive,
    onExpandedChange = onFirstContentSettled,
)
