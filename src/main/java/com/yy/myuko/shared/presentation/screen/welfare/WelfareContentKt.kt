/*
 * Renders the welfare task-center screen in Compose from a WelfareState and reports every user
 * gesture back as a WelfareAction through an onAction callback. WelfareContent is the entry point:
 * it shows a loading skeleton or the full page, derives the remembered sign-in models (header
 * text, calendar cells, milestone track), mounts the sign-in, double, make-up and exchange
 * overlays, and hands those models to the list builder. The smaller composables draw the pieces
 * that list uses: the daily task card, sign-in calendar cells, task action buttons, tags, rewards,
 * headers and the membership banner. All of them style themselves from MyukoTheme tokens and hold
 * no state of their own beyond remembered lambdas and interaction sources.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.presentation.ad.rememberLoadingAdTaskCode
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.ic_sign_in_chest
import com.yy.myuko.shared.ic_sign_in_coin_stack
import com.yy.myuko.shared.domain.welfare.SignInCellBg
import com.yy.myuko.shared.domain.welfare.SignInCellIcon
import com.yy.myuko.shared.domain.welfare.SignInCellState
import com.yy.myuko.shared.domain.welfare.SignInCellValueKind
import com.yy.myuko.shared.domain.welfare.signInCellVisual
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.arrowLeft
import com.yy.myuko.shared.presentation.widget.InButtonSpinner
import androidx.compose.ui.graphics.Brush
import com.yy.myuko.shared.img_crown
import androidx.compose.foundation.basicMarquee
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.layout.ContentScale
import com.yy.myuko.business.skins.ui.LocalSkinsConfig
import com.yy.myuko.business.skins.ui.isSkinsApplicable
import com.yy.myuko.business.skins.ui.skinsBackground
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheet
import com.yy.myuko.shared.presentation.membership.theme.rememberMemberColorsOrNull
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInDialog
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInDoubleDialog
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInMakeupDialog
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInRewardDialog
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.StaleContentBar
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown
import com.yy.myuko.shared.presentation.widget.rememberStaleBarGate

/**
 * Width threshold for the compact task-row layout; DailyTasksCard compares the card's measured
 * inner width against it.
 */
private val TaskRowCompactWidth = 0.dp

/**
 * Draws the daily task card: a title row, then either an error placeholder with retry or the list
 * of task rows. Every row handler wraps a WelfareAction and passes it to onAction. Each row gets
 * the shared sign-in state too, so a sign-in task can open the sign-in or double-reward dialog
 * from its button.
 */
@Composable
internal fun DailyTasksCard(
    state: WelfareState,
    enabled: Boolean,
    signInCell: SignInCellUi,
    colors: MemberColors?,
    onAction: (WelfareAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The watch-video tasks are already left out by the state's derived list, so this card never
    // renders them.
    val dailyTasks = state.dailyTasksExcludingWatchVideo
    // The background depends on the actual dark mode. Dark mode uses the secondary container
    // colour and light mode uses the plain container. The bottom padding is extraSmall rather than
    // large, which leaves room for the last row's own spacing.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(MyukoTheme.shapes.medium)
                .background(if (LocalActualDarkMode.current == ActualDarkMode.Dark) MyukoTheme.colorScheme.bgColorSecondaryContainer else MyukoTheme.colorScheme.bgColorContainer)
                .border(
                    width = 1.dp,
                    color = MyukoTheme.colorScheme.componentStroke,
                    shape = MyukoTheme.shapes.medium,
                )
                .padding(
                    start = MyukoTheme.paddings.large,
                    top = MyukoTheme.paddings.large,
                    end = MyukoTheme.paddings.large,
                    bottom = MyukoTheme.paddings.extraSmall,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SingleText(
                text = "日常任务",
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                lineHeight = 22.sp,
                style = MyukoTheme.typography.bodyLarge,
            )
            SingleText(
                text = "做任务赚金币",
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                lineHeight = 16.sp,
                style = MyukoTheme.typography.labelLarge,
            )
        }

        Spacer(modifier = Modifier.height(MyukoTheme.paddings.extraSmall))
        // A failed task-list load replaces the whole body, including the free-view counter, with
        // an error placeholder whose retry button dispatches Load.
        if (state.isTaskListLoadFailed) {
            StatusPlaceholder(
                status = StatusState.Error(retry = { onAction(WelfareAction.Load) }),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = MyukoTheme.paddings.large)
                        .testTag("welfare-daily-tasks-load-failed"),
            )
        } else {
            // The free-view counter appears only for a positive credit; with zero or a negative
            // value it is omitted along with its spacer.
            if (state.viewCredit > 0) {
                Spacer(modifier = Modifier.height(MyukoTheme.paddings.small))
                SingleText(
                    text = "剩余免费观看次数: ${state.viewCredit}",
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    style = MyukoTheme.typography.bodySmall,
                )
            }

            // Task rows
            val loadingAdTaskCode = rememberLoadingAdTaskCode()
            // A single text measurer with a 32-entry cache is shared by all rows, so repeated
            // measurements of the same text can reuse cached layouts.
            val measurer = rememberTextMeasurer(cacheSize = 32)
            // BoxWithConstraints exposes the card's inner width, which the rows use to choose
            // their layout and the task column width.
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                val isCompact = maxWidth < TaskRowCompactWidth
                // The task column takes 40% of the available width. For example, 320.dp of room
                // gives 128.dp.
                val taskWidth = maxWidth * 0.4f
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each row shows its ad spinner only when its taskCode equals the code of the
                    // ad currently loading. The explicit null check means a null loading code
                    // never counts as a match. Share is always reported with the channel string
                    // "wechat".
                    dailyTasks.forEachIndexed { index, task ->
                        TaskRow(
                            task = task,
                            isCompact = isCompact,
                            measurer = measurer,
                            taskWidth = taskWidth,
                            isAdTaskLoading = loadingAdTaskCode != null && loadingAdTaskCode == task.taskCode,
                            watchDurationProgress = state.watchDurationProgress,
                            enabled = enabled,
                            signInStatusPending = state.isSignInStatusPending,
                            signInCell = signInCell,
                            isSignInDoubleClaimable =
                                state.signInDoubleStatus == SignInDoubleStatus.Claimable,
                            isSignInDoubleProcessing =
                                state.signInDoubleStatus == SignInDoubleStatus.Processing,
                            signInDoubleCoin =
                                resolveSignInDoubleCoin(
                                    state.calendar,
                                    state.signInDoubleRewardAmount,
                                ),
                            colors = colors,
                            onShowSignInDialog = { onAction(WelfareAction.ShowSignInDialog) },
                            onShowSignInDoubleDialog = {
                                onAction(WelfareAction.ShowSignInDoubleDialogFromTaskRow)
                            },
                            onNavigateHome = { onAction(WelfareAction.NavigateToHome) },
                            onCompleteTask = { onAction(WelfareAction.CompleteTask(task)) },
                            onReportShare = { onAction(WelfareAction.ReportShare("wechat")) },
                            onLoad = { onAction(WelfareAction.Load) },
                        )

                        // Dividers go only between rows, so a list of n tasks gets n - 1 dividers
                        // and a single task gets none.
                        if (index != dailyTasks.lastIndex) {
                            HorizontalDivider(
                                color = MyukoTheme.colorScheme.componentStroke,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Line height of the value text under each sign-in cell icon.
 */
private val DailySignInCellTextLineHeight = 14.sp

/**
 * Minimum cell height at scale 1; SignInCellItemV2 multiplies it by its scale.
 */
private val SIGN_IN_CELL_DESIGN_HEIGHT = 74.dp

/**
 * Cell icon size at scale 1, also multiplied by the scale.
 */
private val SignInCellDesignIconSize = 24.dp

private val SignInCellHorizontalPadding = 2.dp

/**
 * Draws one day of the sign-in calendar. The cell state and the selection flag are turned into a
 * visual description by signInCellVisual, and that description picks the background, colours,
 * icon, value text, border and click behaviour. A today-unsigned cell calls onClickToday. Any
 * other clickable cell calls onClickBordered with its absolute day. Sizes scale with `scale`; the
 * text sizes do not.
 */
@Composable
internal fun SignInCellItemV2(
    ui: SignInCellUi,
    state: SignInCellState,
    isTodayUnsignedPulsing: Boolean,
    onClickToday: () -> Unit,
    hasDraw: Boolean,
    onClickBordered: (Int) -> Unit,
    modifier: Modifier = Modifier,
    scale: Float = 1f,
) {
    val colors = MyukoTheme.colorScheme
    // Every styling choice below reads from this derived visual rather than from the raw state, so
    // adding a state means extending signInCellVisual, not this function.
    val visual = signInCellVisual(state, ui.selected)

    // Each background kind maps to a theme colour. The tinted kinds use low alpha: 10% for the
    // light blue and light orange, 4% for the light grey-blue.
    val bgColor = when (visual.bg) {
        SignInCellBg.WhiteSelected -> colors.bgColorContainer
        SignInCellBg.LightBlue -> colors.brandColor.copy(alpha = 0.1f)
        SignInCellBg.LightOrange -> colors.warningColor.copy(alpha = 0.1f)
        SignInCellBg.LightGreyBlue -> colors.brandColor.copy(alpha = 0.04f)
    }

    val isSigned = visual.value == SignInCellValueKind.Signed
    val isSignedChest = isSigned && visual.icon == SignInCellIcon.ChestDesaturated
    // Branch order decides the result. A signed chest cell gets warning colour at 60% alpha before
    // the generic signed rule can apply. An orange cell wins over the non-clickable rule. A
    // non-clickable cell is greyed unless its background is the selected white.
    val labelColor = when {
        isSignedChest -> colors.warningColor.copy(alpha = 0.6f)
        isSigned -> colors.textAndIconColorAverage
        visual.bg == SignInCellBg.LightOrange -> colors.warningColor
        !visual.clickable && visual.bg != SignInCellBg.WhiteSelected -> colors.textAndIconColorAverage
        else -> colors.textAndIconColorBrand
    }
    // Same order as the label, but the value text has no non-clickable greying, so it stays in
    // brand colour whenever the earlier branches do not match.
    val valueColor = when {
        isSignedChest -> colors.warningColor.copy(alpha = 0.6f)
        isSigned -> colors.textAndIconColorAverage
        visual.bg == SignInCellBg.LightOrange -> colors.warningColor
        else -> colors.textAndIconColorBrand
    }

    // Only Amount shows the per-day reward text from the UI model; the other kinds show fixed
    // labels.
    val valueText = when (visual.value) {
        SignInCellValueKind.Amount -> ui.rewardAmountText
        SignInCellValueKind.Double -> "翻倍"
        SignInCellValueKind.Reward -> "奖励"
        SignInCellValueKind.Signed -> "已签"
    }
    // "Coin" here means drawn at half opacity. It covers both desaturated icons, so a signed chest
    // is dimmed as well as a desaturated coin stack.
    val isCoinIcon = visual.icon == SignInCellIcon.CoinDesaturated || visual.icon == SignInCellIcon.ChestDesaturated
    val isChestIcon = visual.icon == SignInCellIcon.Chest || visual.icon == SignInCellIcon.ChestDesaturated
    val isMakeupSolidIcon = visual.icon == SignInCellIcon.MakeupSolid
    val isMakeupIcon = isMakeupSolidIcon || visual.icon == SignInCellIcon.MakeupDashed
    val cellHorizontalPadding = SignInCellHorizontalPadding
    // For example, scale 0.9 gives a 21.6.dp icon and a minimum cell height of 66.6.dp.
    val iconSize = SignInCellDesignIconSize * scale

    // The semantics lambda is remembered per visual, so selection is announced only for bordered
    // cells and the lambda is rebuilt only when the visual changes.
    val selectedSemantics: SemanticsPropertyReceiver.() -> Unit = remember(visual) {
        { selected = visual.bordered }
    }

    // heightIn sets only a minimum height, so longer label text can still make the cell taller.
    // The order is clip, then background, then border, so the fill and the outline share the same
    // rounded shape.
    Column(
        modifier = modifier
            .semantics(mergeDescendants = false, properties = selectedSemantics)
            .heightIn(SIGN_IN_CELL_DESIGN_HEIGHT * scale)
            .clip(MyukoTheme.shapes.smallMedium)
            .background(bgColor)
            .then(
                if (visual.bordered) {
                    Modifier.border(
                        width = 1.dp,
                        color = colors.brandColor,
                        shape = MyukoTheme.shapes.smallMedium,
                    )
                } else {
                    Modifier
                },
            )
            .then(
                when {
                    // A non-clickable visual gets no click modifier at all, so it neither reacts
                    // to taps nor exposes a click action.
                    !visual.clickable -> Modifier
                    // Today's unsigned cell can be tapped only while the pulse flag is on. No
                    // ripple is drawn because indication is null.
                    state == SignInCellState.TodayUnsigned -> Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = isTodayUnsignedPulsing,
                        onClick = onClickToday,
                    )
                    else -> {
                        // The click lambda is remembered against the UI model and the callback, so
                        // it captures the current absoluteDay. These cells are enabled only when
                        // hasDraw is true.
                        val onClick: () -> Unit = remember(ui, onClickBordered) {
                            { onClickBordered(ui.absoluteDay) }
                        }
                        Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = hasDraw,
                            onClick = onClick,
                        )
                    }
                },
            )
            .padding(horizontal = cellHorizontalPadding, vertical = MyukoTheme.paddings.small),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small, Alignment.CenterVertically),
    ) {
        SingleText(
            text = ui.label,
            style = MyukoTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium, letterSpacing = 0.sp),
            color = labelColor,
            lineHeight = 12.sp,
        )

        // A make-up day shows a round marker with the make-up character instead of an image. The
        // solid variant is a filled brand circle with white text; the dashed variant is an outline
        // with brand-coloured text.
        if (isMakeupIcon) {
            Box(
                modifier = Modifier
                    .size(iconSize)
                    .clip(CircleShape)
                    .then(
                        if (isMakeupSolidIcon) {
                            Modifier.background(colors.brandColor)
                        } else {
                            // Dashed circular outline for the unfilled make-up marker
                            Modifier.drawBehind {
                                // The radius is shrunk by the stroke width so the whole stroke
                                // stays inside the box. At scale 1 a 24.dp box with a 1.dp stroke
                                // gives an 11.5.dp radius. The dash pattern is 3.dp on and 2.dp
                                // off.
                                val strokeWidth = 1.dp.toPx()
                                drawCircle(
                                    color = colors.brandColor,
                                    radius = (size.minDimension - strokeWidth) / 2f,
                                    style = Stroke(
                                        width = strokeWidth,
                                        pathEffect = PathEffect.dashPathEffect(
                                            intervals = floatArrayOf(3.dp.toPx(), 2.dp.toPx()),
                                            phase = 0f,
                                        ),
                                    ),
                                )
                            }
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                SingleText(
                    text = "补",
                    style = MyukoTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium),
                    color = if (isMakeupSolidIcon) Color.White else colors.brandColor,
                )
            }
        } else {
            // Non-make-up cells show either the chest or the coin-stack image. Only the chest gets
            // a content description; the coin image is decorative.
            Image(
                painter = painterResource(
                    if (isChestIcon) {
                        Res.drawable.ic_sign_in_chest
                    } else {
                        Res.drawable.ic_sign_in_coin_stack
                    },
                ),
                contentDescription = if (isChestIcon) "里程碑奖励" else null,
                modifier = Modifier
                    .size(iconSize)
                    .alpha(if (isCoinIcon) 0.5f else 1f),
            )
        }

        SingleText(
            text = valueText,
            style = MyukoTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium, letterSpacing = 0.22.sp),
            color = valueColor,
            lineHeight = DailySignInCellTextLineHeight,
        )
    }
}

/**
 * Draws a pill-shaped action button for a task and routes a tap to one of five callbacks based on
 * the task type. While loading, the label keeps its space but turns invisible and a spinner is
 * drawn on top, so the pill keeps its width. maxWidth caps the pill, and the label ellipsizes on a
 * single line.
 */
@Composable
internal fun TaskActionButton(
    task: WelfareTask,
    isLoading: Boolean = false,
    progress: WatchDurationProgress?,
    label: String,
    isDone: Boolean,
    isClickable: Boolean,
    contentColor: Color,
    onSignInClick: () -> Unit,
    onEngageClick: () -> Unit,
    onDefaultClick: () -> Unit,
    onShareClick: () -> Unit,
    onRegisterClick: () -> Unit,
    horizontalPadding: Dp = MyukoTheme.paddings.huge,
    maxWidth: Dp = Dp.Infinity
) {
    // A done task uses the same content colour but more faded: a 4% background and 36% text
    // instead of 10% and full colour.
    val buttonBackground = if (isDone) {
        contentColor.copy(alpha = 0.04f)
    } else {
        contentColor.copy(alpha = 0.10f)
    }
    val actionTextColor = if (isDone) {
        contentColor.copy(alpha = 0.36f)
    } else {
        contentColor
    }
    // A done button gets more vertical padding (small instead of extraSmall) than an active one.
    val verticalPadding = if (isDone) MyukoTheme.paddings.small else MyukoTheme.paddings.extraSmall
    // The click modifier is attached only when the button is clickable and not loading, so taps
    // during loading are dropped instead of queued.
    val clickableModifier = if (isClickable && !isLoading) {
        Modifier.clickable {
            // Share and Invite share one callback. Comment, Danmaku, WatchDurationReward and
            // Review all use the engage callback. Register has its own. Any other type falls
            // through to the default callback.
            when (task.taskType) {
                TaskType.SignIn -> onSignInClick()
                TaskType.Share,
                TaskType.Invite -> onShareClick()

                TaskType.Comment,
                TaskType.Danmaku -> onEngageClick()

                TaskType.WatchDurationReward -> onEngageClick()

                TaskType.Review -> onEngageClick()
                TaskType.Register -> onRegisterClick()
                else -> onDefaultClick()
            }
        }
    } else {
        Modifier
    }

    // clickable comes after clip and background but before padding, so the whole padded pill is
    // the touch target.
    Box(
        modifier = Modifier
            .testTag("welfare-task-action-button")
            .widthIn(max = maxWidth)
            .clip(CircleShape)
            .background(buttonBackground)
            .then(clickableModifier)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        contentAlignment = Alignment.Center
    ) {
        val actionStyle = taskActionButtonTextStyle()
        // The label stays laid out while loading, drawn transparent, so the box keeps the label's
        // width under the spinner.
        SingleText(
            text = label,
            color = if (isLoading) Color.Transparent else actionTextColor,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            style = actionStyle,
        )
        if (isLoading) {
            InButtonSpinner(
                color = actionTextColor,
            )
        }
    }
}

/**
 * Renders the task-center title row. The back arrow and its spacer appear only when a back handler
 * is given. The title takes the remaining width through weight(1f).
 */
@Composable
internal fun TaskCenterHeader(
    onBackClick: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back icon uses its own interaction source with no indication, so a tap gives no
        // ripple.
        if (onBackClick != null) {
            val interactionSource = remember { MutableInteractionSource() }
            Icon(
                modifier = Modifier.size(16.dp).clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = onBackClick
                ).testTag("welfare-back-button"),
                imageVector = AppIcons.arrowLeft,
                contentDescription = "返回",
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
            )
            Spacer(modifier = Modifier.width(MyukoTheme.paddings.large))
        }
        TaskCenterTitle(
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Draws the two-line task-center title. The main line uses the ShuHei font family; the subtitle
 * uses the regular label style.
 */
@Composable
private fun TaskCenterTitle(
    modifier: Modifier = Modifier,
) {
    val shuHeiFamily = rememberShuHeiFamily()
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
    ) {
        SingleText(
            text = "任务中心",
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            lineHeight = 26.sp,
            style = MyukoTheme.typography.titleLarge.copy(fontFamily = shuHeiFamily),
        )
        SingleText(
            text = "做任务赚金币，兑换会员福利",
            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
            lineHeight = 16.sp,
            style = MyukoTheme.typography.labelLarge
        )
    }
}

/**
 * Draws a 32.dp filled circle coloured by task type with an 18.dp icon in the anti (contrast)
 * colour. Both the colour and the icon come from per-type lookup functions.
 */
@Composable
internal fun TaskIcon(type: TaskType) {
    Box(
        modifier =
            Modifier
                .size(32.dp)
                .background(taskIconColor(type), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = taskIconVector(type),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MyukoTheme.colorScheme.textAndIconColorAnti,
        )
    }
}

/**
 * Draws the membership promotion banner: a crown inside a gradient ring, two lines of text, and a
 * pill button that calls onClick. The caller supplies the headline text; the secondary line and
 * the button label are fixed. Only the button is clickable, not the whole banner.
 */
@Composable
internal fun TaskMemberGuideBanner(
    text: String,
    onClick: () -> Unit,
) {
    val colors = MyukoTheme.colorScheme
    val brandColor = colors.brandColor
    // The horizontal background fades the brand colour from 26% alpha on the left to 16% on the
    // right.
    val brush =
        Brush.horizontalGradient(
            colors =
                listOf(
                    colors.brandColor.copy(alpha = 0.26f),
                    colors.brandColor.copy(alpha = 0.16f),
                ),
        )
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(MyukoTheme.shapes.medium)
                .background(brush = brush)
                .border(1.dp, colors.componentStroke, MyukoTheme.shapes.medium)
                .padding(
                    horizontal = MyukoTheme.paddings.large,
                    vertical = MyukoTheme.paddings.medium,
                ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(GuideCrownSize),
            contentAlignment = Alignment.Center,
        ) {
            // The ring's radius is reduced by the stroke width so the ring stays inside the 42.dp
            // box. (42 - 6) / 2 = 18.dp to the stroke centre, which puts the outer edge at 21.dp,
            // exactly half the box.
            Box(
                modifier =
                    Modifier
                        .size(42.dp)
                        .drawBehind {
                            // Ring drawn inside the bounds: radius is reduced by half the stroke width on each side
                            val strokeWidth = 6.dp.toPx()
                            drawCircle(
                                brush =
                                    Brush.verticalGradient(
                                        colors =
                                            listOf(
                                                brandColor.copy(alpha = 0.1f),
                                                brandColor.copy(alpha = 0.36f),
                                            ),
                                    ),
                                radius = (size.minDimension - strokeWidth) / 2f,
                                style = Stroke(width = strokeWidth),
                            )
                        },
            )
            // The crown image is placed over the ring and fills the same GuideCrownSize box that
            // centres the ring.
            Image(
                painter = painterResource(Res.drawable.img_crown),
                contentDescription = null,
                modifier = Modifier.size(GuideCrownSize),
            )
        }
        // The text column takes all width left between the crown and the button, so long headlines
        // squeeze the text rather than the button.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall / 2),
        ) {
            SingleText(
                text = text,
                color = colors.brandColor,
                fontSize = 20.sp,
                style =
                    MyukoTheme.typography.bodySmall.copy(
                        fontWeight = FontWeight.Medium,
                    ),
            )
            SingleText(
                text = "享无广告、超清画质等多项权益",
                color = colors.textAndIconColorSecondary,
                fontSize = 14.sp,
                style =
                    MyukoTheme.typography.labelMedium.copy(
                        letterSpacing = 0.22.sp,
                    ),
            )
        }
        Box(
            modifier =
                Modifier
                    .clip(CircleShape)
                    .background(colors.brandColor)
                    .clickable(onClick = onClick)
                    .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.small),
            contentAlignment = Alignment.Center,
        ) {
            SingleText(
                text = "查看权益",
                color = colors.textAndIconColorAnti,
                fontSize = 14.sp,
                style = MyukoTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * Shows a task's reward text in the given colour using the shared reward text style.
 */
@Composable
internal fun TaskReward(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // Empty reward text emits nothing at all, so callers need not check before calling.
    if (text.isEmpty()) return
    SingleText(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = 14.sp,
        style = taskRewardTextStyle(),
    )
}

/**
 * 任务描述单行，左对齐。
 * - 尺寸规则：`typography.labelMedium`，letterSpacing `0.22.sp`，行高 `14.sp`，颜色 `textAndIconColorAverage`
 * - 约束规则：单行 + `basicMarquee(iterations = Int.MAX_VALUE)`（内容超过一行时循环跑马灯）
 */
@Composable
private fun TaskRowDescription(
    ui: TaskRowUi,
) {
    // The test tag is on the wrapping box, so tests find the description by a stable node whether
    // or not the marquee is scrolling.
    Box(
        modifier = Modifier.testTag("welfare-task-description"),
        contentAlignment = Alignment.TopStart
    ) {
        SingleText(
            text = ui.descriptionText,
            style = MyukoTheme.typography.labelMedium.copy(
                letterSpacing = .22.sp,
            ),
            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            lineHeight = 14.sp,
        )
    }
}

/**
 * 文字 tag：标签容器，内部单行省略。
 * - 容器样式：背景 `color alpha(0.1f)`，`MyukoTheme.shapes.small`
 * - 边距规则：`horizontal = MyukoTheme.paddings.small`、`vertical = MyukoTheme.paddings.extraSmall / 4f`
 * - 文字样式：`typography.labelSmall`
 * - 约束：文字宽度上限为 `maxTextWidth`；超出用 `TextOverflow.Ellipsis`
 *
 * 可调整项：
 * - 字号：默认用 `labelSmall`
 * - 字色：默认用传入 `color`
 * - 背景强度：目前 `alpha = 0.1f`
 * - 文本宽度上限：默认 `TaskTagMaxTextWidth`
 */
@Composable
internal fun TaskTag(
    text: String,
    color: Color,
    maxTextWidth: Dp = TaskTagMaxTextWidth,
) {
    // The padding is inside the background, so the tinted tag extends small padding past the text
    // on each side and a quarter of extraSmall above and below.
    Box(
        modifier = Modifier
            .background(
                color = color.copy(alpha = .1f),
                shape = MyukoTheme.shapes.small
            )
            .padding(
                horizontal = MyukoTheme.paddings.small,
                vertical = MyukoTheme.paddings.extraSmall / 4f
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The width cap applies to the text, not the box, so the full tag can reach maxTextWidth
        // plus the horizontal padding on both sides.
        SingleText(
            text = text,
            color = color,
            style = MyukoTheme.typography.labelSmall,
            modifier = Modifier.widthIn(max = maxTextWidth),
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * 任务文字列布局：用 SubcomposeLayout 子组合各个槽位后测量并摆放。
 */
@Composable
private fun TaskTextColumnLayout(
    columnWidth: Int.() -> Int,
    spacing: Dp,
    widths: List<Int>,
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    subtitle: @Composable () -> Unit,
    item: @Composable (Int) -> Unit,
    trailing: @Composable () -> Unit,
    footer: @Composable () -> Unit,
) = SubcomposeLayout(modifier = modifier) { constraints ->
    taskTextPlaceable(
        constraints = constraints,
        columnWidth = columnWidth,
        spacing = spacing,
        widths = widths,
        title = title,
        subtitle = subtitle,
        item = item,
        trailing = trailing,
        footer = footer,
    )
}

/*
 * Welfare screen body: skin backdrop, the sign-in dialogs, the exchange sheet and the card list.
 * While the page loading state is shown, a skeleton with the task center header, the coin card
 * and a loading indicator is drawn instead.
 */
@Composable
fun WelfareContent(
    state: WelfareState,
    onAction: (WelfareAction) -> Unit,
    onMyCoinsClick: () -> Unit = {},
    onMembershipClick: () -> Unit = {},
    bottomPadding: Dp = 0.dp,
    showTaskCenterHeader: Boolean = false,
    interactive: Boolean = true,
    onExpandedChange: (Boolean) -> Unit = {},
) {
    // The header action is passed only when the task-center header is requested; otherwise null is
    // passed, and TaskCenterHeader then omits its back icon.
    val taskCenterAction = if (showTaskCenterHeader) onMyCoinsClick else null
    val colorScheme = MyukoTheme.colorScheme
    val config = LocalSkinsConfig.current
    val backdropAssets = resolveWelfareBackdropAssets(config, isSkinsApplicable(config))
    val isDark = LocalActualDarkMode.current == ActualDarkMode.Dark
    // The backdrop gradient goes from the brand colour at the top edge to the page background by
    // 10% of the height. It is remembered per colour scheme and dark mode.
    val gradient = remember(colorScheme, isDark) {
        Brush.verticalGradient(
            0.0f to colorScheme.brandColor,
            0.1f to colorScheme.bgColorPage,
        )
    }
    // The stale-bar gate and the page-loading flag are remembered across recompositions. The
    // loading flag alone chooses between the full page and the skeleton below.
    val barGate = rememberStaleBarGate()
    val pageLoadingShown = rememberPageLoadingShown(state.isLoading)
    val welfareCardStage = rememberWelfareCardStage(pageLoadingShown)
    // All dialogs, derived sign-in models and the card list exist only in this branch, so none of
    // them is composed while the skeleton is shown.
    if (!pageLoadingShown) {
        // rememberUpdatedState lets the effect call the latest onExpandedChange without
        // restarting. The effect runs again only when the card stage changes, and it reports
        // expanded for any stage above 0.
        val onExpandedChangeState = rememberUpdatedState(onExpandedChange)
        LaunchedEffect(welfareCardStage) {
            onExpandedChangeState.value(welfareCardStage > 0)
        }
        val memberColors = rememberMemberColorsOrNull(state.currentLevel)
        val calendar = state.displaySignInCalendar
        val milestones = state.signInMilestonesByDay
        // The resolved inputs, not the raw state, feed the calendar cells, milestone track and
        // list. The raw calendar and sign-in fields still go to SignInDialog and the header.
        val signInCardInputs = remember(state.isLoggedIn, calendar, state.todaySigned, state.continuousSignDays) {
            resolveSignInCardInputs(state.isLoggedIn, calendar, state.todaySigned, state.continuousSignDays)
        }
        val calendar2 = signInCardInputs.calendar
        val todaySigned2 = signInCardInputs.todaySigned
        val continuousSignDays2 = signInCardInputs.continuousSignDays
        // The header text is recomputed only when one of the listed keys changes.
        val signInHeaderUi2 = remember(
            state.isLoggedIn,
            state.todaySigned,
            state.continuousSignDays,
            state.signInDoubleStatus,
            milestones,
            state.calendar,
            state.isCalendarLoading,
            state.isCalendarLoadFailed,
            state.isSignInFromCache,
            state.isSignInFromCrossDaySnapshot,
        ) {
            // The checks run from most to least specific. A pending today-confirmation shows the
            // syncing message unless the calendar load failed. For example, pending with a failed
            // load falls through to the next checks and ends at the failure message.
            if (!state.isSignInTodayPendingConfirm || state.isCalendarLoadFailed) {
                // A logged-in user sees the loading message while the calendar loads, unless a
                // cached calendar is already present, in which case the cached data is used.
                if (!state.isLoggedIn || !state.isCalendarLoading || (state.isSignInFromCache && state.calendar != null)) {
                    // Here && binds tighter than ||. A guest always gets the resolved header. A
                    // logged-in user gets it only when the load did not fail and a calendar
                    // exists; otherwise the retry message is shown.
                    if (!state.isLoggedIn || !state.isCalendarLoadFailed && state.calendar != null) {
                        resolveDailySignInHeaderUi(state.isLoggedIn, state.todaySigned, state.continuousSignDays, state.signInDoubleStatus, milestones, state.calendar?.pendingBreak == true, state.calendar?.nextMilestoneRemainDays)
                    } else {
                        DailySignInHeaderUi("签到信息加载失败，请重试")
                    }
                } else {
                    DailySignInHeaderUi("签到信息加载中")
                }
            } else {
                DailySignInHeaderUi("正在同步今日签到")
            }
        }
        val aiTopupGranted = state.signInDoubleStatus == SignInDoubleStatus.Granted
        val marks2 = remember(
            calendar2,
            todaySigned2,
            continuousSignDays2,
            state.signInTaskReward,
            milestones,
            aiTopupGranted,
            state.selectedSignInDay,
            state.isSignInTodayPendingConfirm,
        ) {
            // Cells are built in three steps, and each step takes the previous step's result. The
            // enrichment and the pending-confirmation marking see the cells produced before them.
            var marks = buildSignInCells(calendar2, todaySigned2, continuousSignDays2, state.signInTaskReward, milestones, state.isSignInTodayPendingConfirm)
            marks = enrichSignInCellsWithV2(marks, calendar2, milestones, todaySigned2, aiTopupGranted, state.selectedSignInDay)
            markTodayPendingConfirm(marks, state.isSignInTodayPendingConfirm)
        }
        val selectedMakeupTargetDay = state.selectedMakeupTargetDay
        // A missing calendar or milestone list yields an empty track rather than null.
        val milestoneTrackUi2 = remember(calendar2?.milestones, continuousSignDays2) {
            buildSignInMilestoneTrack(calendar2?.milestones ?: emptyList(), continuousSignDays2, 5)
        }
        val signInDoubleCoin = resolveSignInDoubleCoin(state.calendar, state.signInDoubleRewardAmount)
        // The sign-in dialog stays hidden while the result, double or make-up dialog is visible,
        // so at most one of these is shown over it. Setting interactive to false hides every
        // overlay below.
        val signInDialogVisible = interactive && state.isSignInDialogVisible && !state.isSignInResultVisible && !state.isSignInDoubleDialogVisible && !state.isSignInMakeupDialogVisible
        // The supplement flag follows only whether a make-up target day is selected, not whether
        // the make-up dialog itself is open.
        val supplementDialogVisible = selectedMakeupTargetDay != null
        val onOpenSignInDialog: () -> Unit = { onAction(WelfareAction.OpenSignInDialog) }
        val onDismissSignInDialog: () -> Unit = { onAction(WelfareAction.DismissSignInDialog) }
        val onSignIn: () -> Unit = { onAction(WelfareAction.SignIn) }
        val onSelectSignInCell: (Int) -> Unit = { onAction(WelfareAction.SelectSignInCell(it)) }
        val onDegradedSupplementTap: () -> Unit = { onAction(WelfareAction.DegradedSupplementTap) }
        val onOpenSignInMakeupDialog: () -> Unit = { onAction(WelfareAction.OpenSignInMakeupDialog) }
        SignInDialog(signInDialogVisible, calendar, state.todaySigned, state.continuousSignDays, state.isSignInSummaryLoaded, state.signInTaskReward, marks2, state.isCalendarLoading, state.isCalendarLoadFailed, state.isSigningIn, state.rewardAnimValue, state.confirmedSignInRewardAmount, state.signInDoubleStatus, state.signInDoubleRewardAmount, state.isSignInDoubleStatusLoadFailed, state.isAdLoading, supplementDialogVisible, state.isSignInMakeupLoading, onOpenSignInDialog, onDismissSignInDialog, onSignIn, onSelectSignInCell, onDegradedSupplementTap, onOpenSignInMakeupDialog)
        // The result dialog gives way to the double dialog when both flags are set.
        val signInResultVisible = interactive && state.isSignInResultVisible && !state.isSignInDoubleDialogVisible
        val onOpenAiTopup: () -> Unit = { onAction(WelfareAction.OpenAiTopup) }
        val onDismissSignInResult: () -> Unit = { onAction(WelfareAction.DismissSignInResult) }
        SignInRewardDialog(signInResultVisible, state.confirmedSignInRewardAmount, signInDoubleCoin, state.signInDoubleStatus, state.isAdLoading, onOpenAiTopup, onDismissSignInResult, state.signInResultExtraText)
        // The double dialog is shown only when the result dialog flag is off.
        val signInDoubleDialogVisible = interactive && state.isSignInDoubleDialogVisible && !state.isSignInResultVisible
        val onOpenSignInDoubleDialog: () -> Unit = { onAction(WelfareAction.OpenSignInDoubleDialog) }
        val onDismissSignInDoubleDialog: () -> Unit = { onAction(WelfareAction.DismissSignInDoubleDialog) }
        SignInDoubleDialog(signInDoubleDialogVisible, signInDoubleCoin, state.signInDoubleStatus, state.isAdLoading, onOpenSignInDoubleDialog, onDismissSignInDoubleDialog)
        // The make-up dialog needs both its flag and a selected target day; with no day selected
        // it stays hidden even if the flag is set.
        val signInMakeupDialogVisible = interactive && state.isSignInMakeupDialogVisible && selectedMakeupTargetDay != null
        val onDismissSignInMakeupDialog: () -> Unit = { onAction(WelfareAction.DismissSignInMakeupDialog) }
        val onConfirmSignInMakeup: () -> Unit = { onAction(WelfareAction.ConfirmSignInMakeup) }
        SignInMakeupDialog(signInMakeupDialogVisible, selectedMakeupTargetDay, state.isSignInMakeupLoading, onDismissSignInMakeupDialog, onConfirmSignInMakeup)
        val exchangeSheetVisible = interactive && state.isExchangeSheetVisible
        // With no wallet info, the exchange sheet receives a balance of 0.
        val coinBalance = state.walletInfo?.coinBalance ?: 0L
        val onDismiss: () -> Unit = { onAction(WelfareAction.DismissExchangeSheet) }
        val onExchange: () -> Unit = { onAction(WelfareAction.Exchange) }
        val onRetryExchangeGroups: () -> Unit = { onAction(WelfareAction.RetryExchangeGroups) }
        ExchangeBottomSheet(exchangeSheetVisible, state.exchangeGroups, coinBalance, state.membershipStatus.currentLevelId, state.exchangePreferredLevelId, onDismiss, onExchange, onRetryExchangeGroups)
        // The skin background is drawn over the gradient with a transparent fallback, cropped to
        // fill, so the gradient shows through when no skin image is supplied.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(gradient)
                .skinsBackground(Color.Transparent, ContentScale.Crop) { backdropAssets.background },
        ) {
            // The status-bar inset is added to the list's top padding, and the stale bar uses the
            // same inset so it sits just below the status bar.
            val topPadding = MyukoWindowInsets.statusBars.asPaddingValues().calculateTopPadding()
            // PaddingValues is given in start, top, end, bottom order. The caller's bottomPadding
            // is added to the bottom so the last card can scroll clear of any overlay.
            LazyColumn(
                modifier = Modifier.fillMaxSize().testTag("welfare-content-list"),
                contentPadding = PaddingValues(
                    MyukoTheme.paddings.huge,
                    MyukoTheme.paddings.huge + topPadding,
                    MyukoTheme.paddings.huge,
                    MyukoTheme.paddings.huge + bottomPadding,
                ),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.huge),
            ) {
                // The list items are emitted by the list content builder of this file.
                welfareListContent(welfareCardStage, state, taskCenterAction, backdropAssets, onAction, signInHeaderUi2, marks2, milestoneTrackUi2, onMembershipClick, todaySigned2, calendar2, memberColors, this)
            }
            // Here && binds tighter than ||. The bar shows for a stale wallet on its own, or for a
            // stale task list only when that list did not also fail to load. For example, stale
            // tasks plus a failed load hide the bar unless the wallet is stale too.
            val staleBarVisible = state.isWalletStaleFromCache || state.isTaskListStaleFromCache && !state.isTaskListLoadFailed
            // Tapping the bar dispatches Refresh. The gate is passed through so the bar can decide
            // when to appear.
            StaleContentBar(
                staleBarVisible,
                { onAction(WelfareAction.Refresh) },
                Modifier.align(Alignment.TopCenter).padding(top = topPadding),
                barGate,
            )
        }
    } else {
        // The skeleton uses the same backdrop and insets as the full page, so the screen's chrome
        // does not shift when loading ends.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(gradient)
                .skinsBackground(Color.Transparent, ContentScale.Crop) { backdropAssets.background }
                .testTag("welfare-loading-skeleton"),
        ) {
            val topPadding = MyukoWindowInsets.statusBars.asPaddingValues().calculateTopPadding()
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = MyukoTheme.paddings.huge,
                        top = MyukoTheme.paddings.huge + topPadding,
                        end = MyukoTheme.paddings.huge,
                        bottom = MyukoTheme.paddings.huge + bottomPadding,
                    ),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.huge),
            ) {
                TaskCenterHeader(taskCenterAction)
                // The coin card is shown with no data and no-op handlers, so taps on it do nothing
                // while loading.
                MyCoinsCard(null, {}, {})
                // The indicator box takes all remaining height, which centres the spinner in the
                // space below the coin card.
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    PageLoadingIndicator()
                }
            }
        }
    }
}
