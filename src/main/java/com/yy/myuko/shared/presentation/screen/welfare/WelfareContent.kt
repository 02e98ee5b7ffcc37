/*
 * Builds the welfare task screen: the lazy-list entries, the coin card, the daily sign-in card,
 * the watch-video milestone card and the daily task rows. Plain functions turn domain state into
 * small UI models, such as cell styles, task row texts, backdrop URLs and check-space choices, and
 * the composables only read those models. Several layouts first measure text with a TextMeasurer
 * and then pick a variant from the measured widths: compact or full coin options, a shorter button
 * label, uniform cell widths, or where the tag, reward and check go in a task row.
 * addWelfareLazyItems reveals later sections in stages as revealedSections rises from 0 to 2. The
 * task row's title and description area is placed by a SubcomposeLayout that measures each slot
 * before deciding its position.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.model.LadderStepStatus
import com.yy.myuko.shared.domain.welfare.model.TaskDisplay
import com.yy.myuko.shared.domain.welfare.model.TaskLadder
import com.yy.myuko.shared.domain.welfare.model.TaskLadderStep
import com.yy.myuko.shared.domain.welfare.model.TaskReward
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.domain.welfare.model.WalletInfo
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.arrowRightSmall
import com.yy.myuko.shared.presentation.widget.SingleText
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import com.yy.myuko.business.skins.ui.LocalSkinsImageLoader
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.deco_task_reward_chest
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.presentation.ad.rememberLoadingAdTaskCode
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Dp
import com.yy.myuko.shared.domain.membership.model.isTopPaidTier
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import kotlin.ranges.coerceAtMost
import kotlin.text.take
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.shared.alimama_shuheiti_bold
import com.yy.myuko.shared.din
import com.yy.myuko.shared.din_medium
import com.yy.myuko.shared.presentation.widget.rememberFrameStageState
import org.jetbrains.compose.resources.Font
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextAlign
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import com.yy.myuko.shared.icon_gift
import com.yy.myuko.shared.presentation.res.icon.crownUnlocked
import com.yy.myuko.shared.presentation.widget.InButtonSpinner
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LocalTextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import com.yy.myuko.shared.icon_coin_detail
import com.yy.myuko.shared.icon_gold_coin
import com.yy.myuko.shared.icon_task_mall
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import com.yy.myuko.shared.ic_sign_in_chest
import com.yy.myuko.shared.ic_sign_in_coin_stack
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import com.yy.myuko.shared.presentation.widget.decideAdaptiveItemWidth
import com.yy.myuko.shared.presentation.widget.rememberWidestTextWidthWithPadding
import androidx.compose.foundation.layout.fillMaxSize
import com.yy.myuko.shared.presentation.res.icon.CheckSmall
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.foundation.basicMarquee
import com.yy.myuko.core.ui.foundation.theme.Black_a46
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme

/**
 * Side of the square decoration drawn behind the coin card; aspectRatio(1f) makes it 190dp tall
 * too, and the unbounded wrap lets it extend past the card's bounds.
 */
private val TaskDecorationWidth = 190.dp

// --- 签到卡 ---------------------------------------------------------------
private val DailySignInCardTitleLineHeight = 22.sp
/**
 * Line heights here are fixed in sp, so the card keeps the same vertical rhythm whatever line
 * height the theme style carries.
 */
private val DailySignInCardSubtitleLineHeight = 16.sp
private val DailySignInCellTextLineHeight = 14.sp

/**
 * Baseline cell width for signInCellScale: a 42dp cell has scale 1, and wider cells grow the icon
 * and minimum height in proportion, up to 1.4.
 */
private val SIGN_IN_CELL_DESIGN_WIDTH = 42.dp
/**
 * Minimum cell height before scaling; SignInCellItem multiplies it by the strip's scale, so at
 * scale 1.2 the cell is at least 88.8dp tall.
 */
private val SIGN_IN_CELL_DESIGN_HEIGHT = 74.dp

/**
 * Icon size at scale 1; SignInCellItem multiplies it by the same scale as the height.
 */
private val SignInCellDesignIconSize = 24.dp
/**
 * Applied on both sides inside each cell, and SignInCellStrip adds it twice to the measured text
 * width, so the computed cell width matches the padded content.
 */
private val SignInCellHorizontalPadding = 2.dp
private val CoinBalanceIconSize = 18.dp
/**
 * Icon slot width used by CoinCardOption and by optionsWidth; the two must agree, or the measured
 * option width no longer matches what is drawn.
 */
private val CoinCardOptionIconBox = 18.dp
/**
 * The arrow width and the inner gap are only counted by optionsWidth for non-compact options,
 * matching the arrow shown only when showArrow is true.
 */
private val CoinCardOptionArrowSize = 16.dp
private val CoinCardOptionInnerGap = 2.dp
/**
 * The divider between the two coin options; optionsWidth adds exactly one of these to the total.
 */
private val CoinCardOptionDividerWidth = 1.dp
/**
 * Shared size of the gift and crown emblems in MilestoneItem, so the two icon kinds line up across
 * the ladder.
 */
private val MilestoneEmblemSize = 22.dp

internal val WatchCardGlowCircles: List<WatchCardGlowCircle> = listOf(
    WatchCardGlowCircle(211f, 48f, 28f, 0.08f, 3.dp),
    WatchCardGlowCircle(280f, 17f, 57f, 0.16f, 10.dp),
    WatchCardGlowCircle(32f, 114f, 47f, 0.16f, 17.dp),
)
internal val GuideCrownSize = 36.dp

// 任务图标原始色（不跟随主题）
internal val TaskIconColorSignIn = Color(0xFFFFB953)
internal val TaskIconColorAdVideo = Color(0xFF41C4F0)
internal val TaskIconColorShare = Color(0xFFFE679A)
internal val TaskIconColorComment = Color(0xFF44D9A7)
internal val TaskIconColorInvite = Color(0xFFA88EFA)
internal val TaskIconColorCharge = Color(0xFFFB7676)
internal val TaskIconColorDanmaku = Color(0xFF5FC9F8)

private val TaskRowCompactWidth = 240.dp
/**
 * First and largest entry in the check-size list of TaskTextColumnLayout; the layout falls back to
 * TaskCheckTightSize and then to no check when the title row is too narrow.
 */
private val TaskCheckSize = 16.dp
// 紧凑宽（<TaskRowCompactWidth）下使用的勾选区尺寸
private val TaskCheckTightSize = 12.dp
/**
 * Passed as the checkGapPx argument of taskCheckSpaceIndex when the task row has no inline reward.
 */
private val TaskRewardMinCellWidth = 12.dp
/**
 * Upper bound for tag text width in task rows; the compact probe width is coerced to at most this
 * value.
 */
internal val TaskTagMaxTextWidth = 56.dp

/**
 * Sample five-step ladder: days 1 to 4 give 0.5 VIP hours and day 5 gives 1 hour and is
 * highlighted. With currentStepIndex 2, days 1–2 are Claimed, day 3 is Claimable and days 4–5 are
 * Locked.
 */
private val fakeWatchVideoLadder = TaskLadder(
    currentStepIndex = 2,
    totalSteps = 5,
    steps = (1..5).map { i ->
        TaskLadderStep(
            dayIndex = i,
            reward = TaskReward(TaskRewardType.VipHours, if (i == 5) 1f else 0.5f),
            isHighlighted = i == 5,
            status = when {
                // Status follows the day number alone: i = 1 or 2 gives Claimed, i = 3 gives
                // Claimable, and 4 and 5 fall through to Locked.
                i <= 2 -> LadderStepStatus.Claimed
                i == 3 -> LadderStepStatus.Claimable
                else -> LadderStepStatus.Locked
            },
        )
    },
)

/**
 * Sample state with loading set, a 1280 coin balance, six tasks of mixed types (one a Card-display
 * ladder task) and an unsigned day 3 after two continuous sign-in days.
 */
internal val fakeWelfareState = WelfareState(
    isLoading = true,
    isRefreshing = false,
    walletInfo = WalletInfo(balance = 1280, netCoin = 0, date = 0, pendingAmount = 0),
    dailyTasks = listOf(
        fakeTask(id = "signin", title = "每日签到", type = TaskType.SignIn, rewardType = TaskRewardType.Coin, rewardAmount = 10f),
        fakeTask(id = "vip-ad", title = "看视频领会员", type = TaskType.WatchAd, rewardType = TaskRewardType.VipHours, rewardAmount = 0.5f, currentProgress = 5, maxProgress = 2, display = TaskDisplay.Card, ladder = fakeWatchVideoLadder),
        fakeTask(id = "coin-ad", title = "观看视频", type = TaskType.WatchAd, rewardType = TaskRewardType.Coin, rewardAmount = 30f, currentProgress = 10, maxProgress = 2, tag = "推荐", subtitle = "观看广告视频"),
        fakeTask(id = "danmaku", title = "发送弹幕", type = TaskType.Danmaku, rewardType = TaskRewardType.Coin, rewardAmount = 5f, currentProgress = 5),
        fakeTask(id = "comment", title = "发表评论", type = TaskType.Comment, rewardType = TaskRewardType.Coin, rewardAmount = 10f, currentProgress = 1, maxProgress = 1, rewardCount = 1),
        fakeTask(id = "share", title = "分享给好友", type = TaskType.Share, rewardType = TaskRewardType.Coin, rewardAmount = 20f),
    ),
    todaySigned = false,
    continuousSignDays = 2,
    currentSignDay = 3L,
    showSignInCard = true,
)


// region 内部组件

@Composable
private fun CoinCardOption(
    iconRes: DrawableResource,
    label: String,
    onClick: () -> Unit,
    textStyle: TextStyle,
    showArrow: Boolean,
) {
    // Remembered so the ripple-free clickable keeps one interaction source across recompositions
    // instead of getting a new one each time.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true,
            onClick = onClick,
        ),
        horizontalArrangement = Arrangement.spacedBy(CoinCardOptionInnerGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 16dp image is centered in an 18dp box, so the slot width equals
        // CoinCardOptionIconBox, which is the value optionsWidth counts.
        Box(
            modifier = Modifier.size(CoinCardOptionIconBox),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
        }
        SingleText(
            text = label,
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            lineHeight = 20.sp,
            softWrap = false,
            style = textStyle,
        )
        // When the row is compact, the arrow is dropped, and the width saved is exactly the arrow
        // size plus one inner gap that optionsWidth subtracts.
        if (showArrow) {
            Icon(
                imageVector = AppIcons.arrowRightSmall,
                contentDescription = null,
                modifier = Modifier.size(CoinCardOptionArrowSize),
                tint = MyukoTheme.colorScheme.textAndIconColorAverage,
            )
        }
    }
}

// Adds the welfare list items; task sections appear once revealedSections reaches 1, daily tasks at 2.
internal fun LazyListScope.addWelfareLazyItems(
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
    colors: MemberColors?
) {
    // Items use fixed keys and content types, so list state and item reuse stay stable when later
    // sections are added or removed.
    item(key = "welfare-header", contentType = "welfare-header") {
        TaskCenterHeader(
            onBackClick = onTaskCenterClick
        )
    }
    // The decoration images are declared before MyCoinsCard inside the same Box, so the card is
    // drawn on top of them.
    item(key = "welfare-coins", contentType = "welfare-coins") {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // matchParentSize ties the decoration to the card's size. The unbounded BottomEnd wrap
            // then lets the 190dp square overflow toward the bottom-right, and the offset pushes
            // it further right by the huge padding.
            val assetModifier =
                Modifier
                    .matchParentSize()
                    .wrapContentSize(Alignment.BottomEnd, unbounded = true)
                    .offset(x = MyukoTheme.paddings.huge)
                    .width(TaskDecorationWidth)
                    .aspectRatio(1f)
            // The bundled chest is shown only when the backdrop asks for default decorations; the
            // skin image below is drawn independently with the same modifier, so both can appear
            // stacked.
            if (backdropAssets.shouldShowDefaultDecorations) {
                Image(
                    painter = painterResource(Res.drawable.deco_task_reward_chest),
                    contentDescription = null,
                    modifier = assetModifier
                )
            }
            // A skin-provided image loads through the skins image loader with a transparent
            // placeholder, so nothing shows until it arrives.
            backdropAssets.decorativeImages?.let { image ->
                AsyncImage(
                    model = image,
                    contentDescription = null,
                    modifier = assetModifier,
                    imageLoader = LocalSkinsImageLoader.current,
                    placeholder = ColorPainter(Color.Transparent),
                    contentScale = ContentScale.Fit
                )
            }
            MyCoinsCard(
                coinBalance = state.coinBalance,
                onGoldCoinDetailClick = { onAction(WelfareAction.NavigateToGoldCoinDetail) },
                onExchangeClick = {
                    onAction(WelfareAction.ShowExchangeSheet(null))
                },
                isWalletStale = state.isWalletStaleFromCache
            )
        }
    }
    // A logged-out user can always tap sign-in. A logged-in user needs a loaded calendar that is
    // not from cache, with no sign-in, calendar load or load failure in progress. The watch-video
    // path skips the isSigningIn check but also needs makeup loading to be finished.
    item(key = "welfare-sign-in", contentType = "welfare-sign-in") {
        DailySignInCard(
            signInHeader = signInHeader,
            signInCells = signInCells,
            canSignIn = !state.isLoggedIn ||
                (state.calendar != null && !state.isSignInFromCache && !state.isSigningIn &&
                    !state.isCalendarLoading && !state.isCalendarLoadFailed),
            canWatchVideoToSignIn = state.calendar != null && !state.isSignInFromCache &&
                !state.isCalendarLoading && !state.isCalendarLoadFailed && !state.isSignInMakeupLoading,
            entry = resolveSignInCardEntry(
                state.isLoggedIn,
                state.isCalendarLoading,
                state.isCalendarLoadFailed,
                state.calendar != null
            ),
            milestoneTrack = milestoneTrack,
            showDecorations = backdropAssets.shouldShowDefaultDecorations,
            onAction = onAction
        )
    }
    // Staged reveal: at 0 only the header, coins and sign-in items exist; at 1 the watch-video
    // card and member banner are added; at 2 the daily task card is added as well.
    if (revealedSections >= 1) {
        // The watch-video card needs both the task and its ladder to be present, and it is hidden
        // entirely when the task list failed to load.
        state.watchVideoMembershipTask?.let { task ->
            state.watchVideoLadder?.let { ladder ->
                if (!state.isTaskListLoadFailed) {
                    item(key = "welfare-watch-video", contentType = "welfare-watch-video") {
                        WatchVideoMembershipCard(
                            ladder = ladder,
                            title = membershipRewardLevelName(task.rewardType, task.rewardLevelName),
                            onClick = { onAction(WelfareAction.CompleteTask(task)) },
                            isAdTaskLoading = task.taskCode != null && rememberLoadingAdTaskCode() == task.taskCode
                        )
                    }
                }
            }
        }
        // For logged-in users the banner waits until the membership status is known, so its title
        // is not built from an unknown level.
        if (!state.isLoggedIn || state.isMembershipStatusKnown) {
            item(key = "welfare-member-banner", contentType = "welfare-member-banner") {
                TaskMemberGuideBanner(
                    title = memberGuideBannerTitle(state),
                    onMembershipUpgradeClick = onMembershipUpgradeClick
                )
            }
        }
        if (revealedSections >= 2) {
            item(key = "welfare-daily-tasks", contentType = "welfare-daily-tasks") {
                // The today-cell model passed as ui comes from taskRowTodaySignInCell, so the
                // sign-in task row can show the calendar's coin amount.
                DailyTasksCard(
                    state = state,
                    isDailyTaskEnabled = isDailyTaskEnabled,
                    ui = taskRowTodaySignInCell(signInCells, calendar, isDailyTaskEnabled),
                    colors = colors,
                    onAction = onAction,
                    modifier = Modifier.testTag("welfare-daily-tasks-card")
                )
            }
        }
    }
}

/**
 * Maps each text tone to a theme color. It is composable because it reads MyukoTheme, so it can
 * only be called during composition.
 */
@Composable
private fun color(tone: SignInCellTextTone): Color = when (tone) {
    SignInCellTextTone.Brand -> MyukoTheme.colorScheme.textAndIconColorBrand
    SignInCellTextTone.Warning -> MyukoTheme.colorScheme.warningColor
    SignInCellTextTone.Neutral -> MyukoTheme.colorScheme.textAndIconColorAverage
    SignInCellTextTone.Disabled -> MyukoTheme.colorScheme.textAndIconColorDisabled
}

/**
 * Builds preview tasks with zero completions and empty URLs; progress and target default to 0 and
 * display defaults to List.
 */
private fun fakeTask(
    id: String,
    title: String,
    taskType: TaskType,
    rewardType: TaskRewardType,
    rewardAmount: Float,
    rewardCoins: Int = 0,
    progress: Int = 0,
    target: Int = 0,
    subtitle: String = "",
    description: String = "完成任务领取奖励",
    display: TaskDisplay = TaskDisplay.List,
    ladder: TaskLadder? = null
): WelfareTask = WelfareTask(
    id,
    title,
    subtitle,
    taskType,
    rewardType = rewardType,
    rewardAmount = rewardAmount,
    rewardCoins = rewardCoins,
    completedCount = 0,
    iconUrl = "",
    description = description,
    actionUrl = "",
    sortOrder = 0,
    targetCount = target,
    progressCount = progress,
    display = display,
    ladder = ladder
)

/**
 * Joins the level name with the hour amount; for example VipHours, 0.5 and no level name gives
 * "VIP +0.5h".
 */
fun formatMembershipTaskRewardText(rewardType: TaskRewardType, amount: Float, levelName: String?): String =
    "${membershipRewardLevelName(rewardType, levelName)} ${formatRewardAmount(amount)}h"

/**
 * Whole values drop the decimal: 10f gives "+10" while 0.5f gives "+0.5". The test is whether
 * truncating to Int and converting back gives the same float.
 */
fun formatRewardAmount(amount: Float): String {
    val whole = amount.toInt()
    return if (amount == whole.toFloat()) "+$whole" else "+$amount"
}

/**
 * A task is done when it is marked completed, or when it is a watch-duration reward whose progress
 * is already granted; the && parts bind before the ||.
 */
private fun isTaskDone(task: WelfareTask, progress: WatchDurationProgress?): Boolean =
    task.isCompleted || task.taskType == TaskType.WatchDurationReward && progress != null && progress.granted

/**
 * Uses the state's current level, falling back to the membership status level. A non-free top paid
 * tier gets its own "<name> ..." title. Otherwise a paid member (a non-free level, or with no
 * level object a non-null currentLevelId) gets the upgrade text, and everyone else gets the
 * subscribe text.
 */
fun memberGuideBannerTitle(state: WelfareState): String {
    val currentLevel = state.currentLevel ?: state.membershipStatus.level
    if (currentLevel != null && !currentLevel.isFree && state.catalog.isTopPaidTier(currentLevel)) {
        return "${currentLevel.name} 尊享全部权益"
    }
    val isPaidMember = if (currentLevel != null) {
        !currentLevel.isFree
    } else {
        state.membershipStatus.currentLevelId != null
    }
    return if (isPaidMember) "升级会员 享更多权益" else "开通会员 享更多权益"
}

/**
 * An explicit level name always wins. Without one, VipHours maps to "VIP", SvipHours to "SVIP",
 * and any other reward type to the generic member word.
 */
fun membershipRewardLevelName(rewardType: TaskRewardType, levelName: String?): String =
    levelName ?: when (rewardType) {
        TaskRewardType.VipHours -> "VIP"
        TaskRewardType.SvipHours -> "SVIP"
        else -> "会员"
    }

/**
 * One label per ladder status; buttonTexts in WatchVideoMembershipCard measures these same strings
 * to size the milestone cells.
 */
private fun milestoneButtonText(status: LadderStepStatus): String = when (status) {
    LadderStepStatus.Claimed -> "已领取"
    LadderStepStatus.Claimable -> "看视频"
    LadderStepStatus.Locked -> "未解锁"
}

/**
 * drawWithCache rebuilds the path only when the drawing size changes, and onDrawBehind fills it
 * under the card's content.
 */
private fun Modifier.myCoinsCardBackground(color: Color): Modifier = drawWithCache {
    val path = myCoinsCardPath(size.width, size.height)
    onDrawBehind {
        drawPath(path, color)
    }
}

// Card outline designed on a 686 x 140 canvas: a raised tab on the left half, scaled to the actual size.
private fun myCoinsCardPath(width: Float, height: Float): Path {
    // The x and y scales are independent, so the outline stretches instead of keeping the 686:140
    // ratio; a 343 x 70 card gives sx = sy = 0.5.
    val sx = width / 686f
    val sy = height / 140f
    val path = Path()
    // The top-left corner ends 24 design units in; the same 24-unit inset is used on the bottom
    // edge and the left side.
    val left = sx * 24f
    path.moveTo(left, 0f)
    path.lineTo(316f * sx, 0f)
    // The curve rounds the tab's top-right corner and starts its slope down toward the lower top
    // edge of the right part.
    path.cubicTo(324f * sx, 0f, sx * 329f, sy * 4f, sx * 335f, sy * 9f)
    path.lineTo(369f * sx, 36f * sy)
    // The right part's top edge sits 40 design units down, so the tab stands 40 units above the
    // rest of the card.
    val tabBottom = 40f * sy
    path.cubicTo(373f * sx, 39f * sy, 378f * sx, tabBottom, 384f * sx, tabBottom)
    val rightInner = sx * 662f
    path.lineTo(rightInner, tabBottom)
    val rightControl = 675f * sx
    val right = sx * 686f
    // Rounds the top-right corner from y = 40 down to y = 64, a 24-unit drop that matches the
    // other corner radii.
    path.cubicTo(rightControl, tabBottom, right, sy * 51f, right, sy * 64f)
    val bottomInner = 116f * sy
    path.lineTo(right, bottomInner)
    val bottomControl = 129f * sy
    val bottom = sy * 140f
    // Bottom-right corner, going from the right side back to the bottom edge.
    path.cubicTo(right, bottomControl, rightControl, bottom, rightInner, bottom)
    path.lineTo(left, bottom)
    val leftControl = sx * 11f
    // Bottom-left corner, reusing the 11-unit control offset mirrored from the right side.
    path.cubicTo(leftControl, bottom, 0f, bottomControl, 0f, bottomInner)
    path.lineTo(0f, 24f * sy)
    // Top-left corner back to the starting point; close() then seals the outline for filling.
    path.cubicTo(0f, sy * 11f, leftControl, 0f, left, 0f)
    path.close()
    return path
}

@Composable
private fun rememberCompactTagMaxTextWidth(text: String, textMeasurer: TextMeasurer): Dp {
    // Style, density and measurer are remember keys, so a theme or density change measures again.
    val style = MyukoTheme.typography.labelSmall
    val density = LocalDensity.current
    return remember(text, style, density, textMeasurer) {
        // Probe with 2 characters when the head of the text holds non-ASCII characters, else with 4.
        val probeLength = if (text.take(4).any { it >= '\u0080' }) 2 else 4
        // Only the first two or four characters are measured, so a long tag is sized by its head,
        // not by its full text.
        val measured = textMeasurer.measure(text.take(probeLength), style, softWrap = false, maxLines = 1)
        // The pixel width is converted to dp and capped at TaskTagMaxTextWidth; for example, a
        // 70dp measurement becomes 56dp.
        with(density) { measured.size.width.toDp() }.coerceAtMost(TaskTagMaxTextWidth)
    }
}

@Composable
private fun rememberDinFontFamily(): FontFamily {
    // Keyed on the two Font objects, so the family is rebuilt only if the loaded fonts change.
    val dinRegular = Font(Res.font.din, FontWeight.Normal)
    val dinMedium = Font(Res.font.din_medium, FontWeight.Medium)
    return remember(dinRegular, dinMedium) {
        FontFamily(dinRegular, dinMedium)
    }
}

@Composable
internal fun rememberShuHeiFamily(): FontFamily {
    // A one-weight bold family; other weights have no matching face in this family.
    val amountFont = Font(Res.font.alimama_shuheiti_bold, FontWeight.Bold)
    return remember(amountFont) {
        FontFamily(amountFont)
    }
}

/** 完整文案单行放不下可用宽度时改用紧凑文案。 */
@Composable
private fun rememberTaskButtonLabel(
    fullLabel: String,
    compactLabel: String?,
    availableWidth: Dp,
    textMeasurer: TextMeasurer
): String {
    // Without a compact alternative, or with unbounded width, the full label is returned without
    // measuring. Dp.Infinity minus padding stays infinite, so an unbounded TaskRow lands here.
    if (compactLabel == null || availableWidth == Dp.Infinity) {
        return fullLabel
    }
    // Uses the same style as the button draws with, so the measured width matches the rendered
    // width.
    val style = taskActionButtonTextStyle()
    val density = LocalDensity.current
    return remember(fullLabel, compactLabel, availableWidth, style, density, textMeasurer) {
        // Compares in pixels: 60dp at density 2 is 120px, and a full label measuring 130px
        // switches to the compact label.
        val availableWidthPx = with(density) { availableWidth.toPx() }
        val fullWidthPx = textMeasurer.measure(
            text = fullLabel,
            style = style,
            maxLines = 1,
            softWrap = false
        ).size.width
        if (fullWidthPx <= availableWidthPx) fullLabel else compactLabel
    }
}

@Composable
private fun rememberTaskRewardWidthsPx(
    rewardTexts: List<String>,
    textMeasurer: TextMeasurer
): List<Int> {
    // Returns one pixel width per reward text, in the same order, and measures again when the
    // list, style or measurer changes.
    val style = taskRewardTextStyle()
    return remember(rewardTexts, style, textMeasurer) {
        rewardTexts.map { text ->
            textMeasurer.measure(
                text = text,
                style = style,
                maxLines = 1,
                softWrap = false
            ).size.width
        }
    }
}

/**
 * 返回按最大宽度(px)测出标题单行可见字符数的探针;结果按宽度缓存,满 64 条时清空。
 */
@Composable
private fun rememberTitleVisibleCharsProbe(
    title: String,
    style: TextStyle,
    textMeasurer: TextMeasurer
): (Int) -> Int = remember(title, style, textMeasurer) {
    // The cache lives inside the remembered lambda, so it is dropped whenever the title, style or
    // measurer changes.
    val cache = HashMap<Int, Int>()
    val probe: (Int) -> Int = probe@{ maxWidthPx ->
        // 宽度 ≤0 时没有可见字符。
        if (maxWidthPx <= 0) return@probe 0
        // The map is bounded by clearing it completely once 64 widths are stored, instead of
        // evicting single entries.
        if (cache.size >= 64) cache.clear()
        val cached = cache[maxWidthPx]
        if (cached != null) return@probe cached
        // With one line, no wrapping and ellipsis overflow, getLineEnd with visibleEnd=true counts
        // the characters drawn before the ellipsis at this width.
        val visibleChars = textMeasurer.measure(
            text = title,
            style = style,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            constraints = Constraints(maxWidth = maxWidthPx)
        ).getLineEnd(0, visibleEnd = true)
        cache[maxWidthPx] = visibleChars
        visibleChars
    }
    probe
}

/**
 * Starts at 0 with 2 as the target when animate is true, and at 2 otherwise. These values line up
 * with the revealedSections thresholds of 1 and 2 in addWelfareLazyItems.
 */
@Composable
fun rememberWelfareCardStage(animate: Boolean): Int = rememberFrameStageState(
    Unit,
    if (animate) 0 else 2,
    2,
    !animate
).intValue

/**
 * Order matters: a claimed cell for today is Claimed even when highlighted, while a claimed cell
 * on another day that is highlighted is Highlighted. Milestone applies only to cells that are
 * neither highlighted nor claimed.
 */
fun resolveDailySignInCellEmphasis(cell: SignInCellUi): DailySignInCellEmphasis = when {
    cell.status == LadderStepStatus.Claimed && cell.isToday -> DailySignInCellEmphasis.Claimed
    cell.isHighlighted -> DailySignInCellEmphasis.Highlighted
    cell.status == LadderStepStatus.Claimed -> DailySignInCellEmphasis.Claimed
    cell.milestone -> DailySignInCellEmphasis.Milestone
    else -> DailySignInCellEmphasis.Regular
}

/** 今日可签但不在 isSignInPreviewMode 时,显示为不可点的淡色样式。 */
fun resolveDailySignInCellStyle(cell: SignInCellUi, isSignInPreviewMode: Boolean): DailySignInCellStyle {
    val claimed = cell.status == LadderStepStatus.Claimed
    // Today's claimable cell outside preview mode is shown faint and disabled with the today glow,
    // and claimable=false, before any emphasis rule is checked.
    if (cell.isToday && cell.status == LadderStepStatus.Claimable && !isSignInPreviewMode) {
        return DailySignInCellStyle(
            containerTone = SignInCellContainerTone.BrandFaint,
            labelTone = SignInCellTextTone.Disabled,
            coinTone = SignInCellTextTone.Disabled,
            todayGlow = true,
            claimable = false,
            claimed = claimed
        )
    }
    return when (resolveDailySignInCellEmphasis(cell)) {
        // Highlighted cells use brand tones for container, label and coin; the glow follows
        // isToday.
        DailySignInCellEmphasis.Highlighted -> DailySignInCellStyle(
            containerTone = SignInCellContainerTone.Brand,
            labelTone = SignInCellTextTone.Brand,
            coinTone = SignInCellTextTone.Brand,
            todayGlow = cell.isToday,
            claimable = true,
            claimed = claimed
        )
        // A claimed cell for today keeps the brand container and label; other claimed cells fade
        // to a faint container and neutral label. The coin text is neutral in both cases.
        DailySignInCellEmphasis.Claimed -> {
            val todayTint = cell.isToday
            DailySignInCellStyle(
                containerTone = if (todayTint) SignInCellContainerTone.Brand else SignInCellContainerTone.BrandFaint,
                labelTone = if (todayTint) SignInCellTextTone.Brand else SignInCellTextTone.Neutral,
                coinTone = SignInCellTextTone.Neutral,
                todayGlow = todayTint,
                claimable = true,
                claimed = claimed
            )
        }
        // Milestone cells use warning tones throughout.
        DailySignInCellEmphasis.Milestone -> DailySignInCellStyle(
            containerTone = SignInCellContainerTone.Warning,
            labelTone = SignInCellTextTone.Warning,
            coinTone = SignInCellTextTone.Warning,
            todayGlow = cell.isToday,
            claimable = true,
            claimed = claimed
        )
        // Regular cells keep a faint container and neutral label but color the coin amount with
        // the brand color.
        DailySignInCellEmphasis.Regular -> DailySignInCellStyle(
            containerTone = SignInCellContainerTone.BrandFaint,
            labelTone = SignInCellTextTone.Neutral,
            coinTone = SignInCellTextTone.Brand,
            todayGlow = cell.isToday,
            claimable = true,
            claimed = claimed
        )
    }
}

/** 签到行金额优先取 todaySignInCell 的金币奖励。*/
fun resolveTaskRowUi(
    task: WelfareTask,
    watchDurationProgress: WatchDurationProgress?,
    isTaskClaiming: Boolean,
    todaySignInCell: SignInCellUi?,
    isSignInPreviewMode: Boolean,
    isTaskJustCompleted: Boolean,
    isRewardClaimPending: Boolean,
    watchVideoBonus: Long?
): TaskRowUi {
    val isSignIn = task.taskType == TaskType.SignIn
    // The watch-video button shows only for the sign-in task while it is claiming and preview mode
    // is on; outside preview mode, with a reward claim pending, the row is in the issuing state
    // instead.
    val isWatchVideoButtonVisible = isSignIn && isTaskClaiming && isSignInPreviewMode
    val isWatchVideoClaiming = isSignIn && isTaskClaiming && !isSignInPreviewMode && isRewardClaimPending
    // The task was just completed but is neither claiming nor marked completed, so the row shows a
    // loading label and counts as completed until the task data catches up.
    val isSignInAutoClaiming = isSignIn && isTaskJustCompleted && !isTaskClaiming && !task.isCompleted
    // Sign-in uses today's calendar coin amount when signInTaskRowCoin finds one, and falls back
    // to the task's own amount otherwise.
    val rewardAmount = if (isSignIn) {
        signInTaskRowCoin(task, todaySignInCell) ?: task.rewardAmount
    } else {
        task.rewardAmount
    }
    // Minutes are whole-number divisions: 150s watched of a 600s target gives "2 / 10". The target
    // is raised to at least 1, so a 30s target shows "/ 1".
    val progressText = if (task.taskType == TaskType.WatchDurationReward && watchDurationProgress != null) {
        val watchedMinutes = watchDurationProgress.watchedSeconds / 60
        val targetMinutes = (watchDurationProgress.targetSeconds / 60).coerceAtLeast(1)
        "今日已观看 $watchedMinutes / $targetMinutes 分钟"
    } else if (!isSignIn && task.dailyLimit > 0) {
        "${task.description}  (${task.completedCount}/${task.dailyLimit})"
    } else {
        task.description
    }
    val rewardText = taskRewardText(task, rewardAmount)
    // Label precedence: auto-claiming first, then the watch-video text, then the issuing text,
    // then the task-type label from taskButtonLabel.
    val label = when {
        isSignInAutoClaiming -> "加载中"
        isWatchVideoButtonVisible -> signInWatchVideoButtonText(watchVideoBonus)
        isWatchVideoClaiming -> "发放中"
        else -> taskButtonLabel(
            task = task,
            watchDurationProgress = watchDurationProgress,
            isTaskClaiming = isTaskClaiming
        )
    }
    // The watch-video button state is never shown as completed; otherwise the row is completed
    // when auto-claiming, when the task is done, or when sign-in is claiming.
    val isCompleted = !isWatchVideoButtonVisible && (
        isSignInAutoClaiming ||
            isTaskDone(task, watchDurationProgress) ||
            isSignIn && isTaskClaiming
        )
    return TaskRowUi(
        rewardText = rewardText,
        rewardDisplayTexts = taskRewardDisplayTexts(task.rewardType, formatRewardAmount(rewardAmount), rewardText),
        descriptionText = progressText,
        buttonLabel = label,
        isCompleted = isCompleted,
        isActive = isWatchVideoButtonVisible || (!isSignInAutoClaiming && !isTaskDone(task, watchDurationProgress) && (!isSignIn || !isTaskClaiming)),
        isWatchVideoButtonVisible = isWatchVideoButtonVisible,
        watchVideoButtonLabel = if (isWatchVideoButtonVisible && !isSignInAutoClaiming) {
            signInWatchVideoCompactButtonText(watchVideoBonus)
        } else {
            null
        }
    )
}

fun resolveWelfareBackdropAssets(
    skins: SkinsConfig?,
    isHeavyEffectsAllowed: Boolean
): WelfareBackdropAssets {
    // Skin task assets are used only when heavy effects are allowed; with no skins or effects off,
    // both URLs are null and the staged entrance is applied.
    val task = skins?.takeIf { isHeavyEffectsAllowed }?.task
    return WelfareBackdropAssets(
        backgroundUrl = task?.background,
        // 角标 URL 为空白时不传。
        decorativeImageUrl = task?.decorativeImages?.takeIf { it.isNotBlank() },
        applyStagedEntrance = task == null
    )
}

/**
 * For example, a 50dp cell gives about 1.19, while 30dp is raised to 1 and 70dp is capped at 1.4,
 * so cells never shrink below design size.
 */
fun signInCellScale(cellWidth: Dp): Float =
    (cellWidth / SIGN_IN_CELL_DESIGN_WIDTH).coerceIn(1f, 1.4f)

/** 当日格奖励已知且为金币时返回其金额,否则返回 null。*/
private fun signInTaskRowCoin(task: WelfareTask, todaySignInCell: SignInCellUi?): Float? {
    // A non-coin sign-in task, or no today cell, returns null so the caller keeps
    // task.rewardAmount.
    if (task.rewardType != TaskRewardType.Coin || todaySignInCell == null) return null
    return if (todaySignInCell.isRewardKnown && todaySignInCell.reward.type == TaskRewardType.Coin) {
        todaySignInCell.reward.amount
    } else {
        null
    }
}

/**
 * The bonus is shown only when it is positive: 20 gives "看视频 +20", while null or 0 gives the bare
 * text.
 */
fun signInWatchVideoCompactButtonText(watchVideoBonus: Long?): String =
    if (watchVideoBonus != null && watchVideoBonus > 0L) {
        "看视频 +$watchVideoBonus"
    } else {
        "看视频"
    }

@Composable
internal fun taskActionButtonTextStyle(): TextStyle {
    return MyukoTheme.typography.bodySmall.copy(
        fontWeight = FontWeight.Medium
    )
}

private fun taskButtonLabel(
    task: WelfareTask,
    watchDurationProgress: WatchDurationProgress?,
    isTaskClaiming: Boolean
): String = when {
    // A watch-duration reward that is completed or granted shows the issued label before any other
    // rule, including plain completion.
    task.taskType == TaskType.WatchDurationReward &&
        (task.isCompleted || watchDurationProgress != null && watchDurationProgress.granted) -> "已发放"
    // Sign-in while claiming reads as already signed, ahead of the generic completed label.
    task.taskType == TaskType.SignIn && isTaskClaiming -> "已签到"
    task.isCompleted -> "已完成"
    task.taskType == TaskType.SignIn -> "签到"
    task.taskType == TaskType.WatchAd -> "去观看"
    task.taskType == TaskType.Comment -> "去发送"
    task.taskType == TaskType.Share -> "去分享"
    task.taskType == TaskType.Invite -> "去邀请"
    task.taskType == TaskType.Review -> "去发布"
    // A watch-duration task that is not yet done gets the same watch label as ad tasks; any type
    // not listed gets the generic label.
    task.taskType == TaskType.WatchDurationReward -> "去观看"
    else -> "去完成"
}

/**
 * 返回第一个使标题行放得下的补间空格索引:整行放得下,或扣除奖励格后剩余宽度足够/可见字符数达到 minTailChars;
 * 都不满足时取最后一个索引。
 */
fun taskCheckSpaceIndex(
    rowWidthPx: Int,
    mark1WidthPx: Int,
    markWidthPx: Int,
    rewardWidthPx: Int,
    diceWidthPx: Int,
    diceTrailingGapPx: Int,
    checkGapPx: Int,
    titleVisibleChars: (Int) -> Int,
    checkSpacesPx: List<Int>,
    minTailChars: Int = 4
): Int {
    // The check options are tried in list order, so the first option (widest check space) that
    // leaves a workable title row wins.
    checkSpacesPx.forEachIndexed { index, checkSpacePx ->
        val titleWidth = rowWidthPx - checkSpacePx
        // An option that leaves no title width is skipped, and the next, smaller space is tried.
        if (titleWidth > 0) {
            // Everything fits on one line; for example, a 200px row with a 24px check space leaves
            // 176px, which fits a 150px title and no reward.
            if (mark1WidthPx + markWidthPx + rewardWidthPx <= titleWidth) return index
            // Otherwise the prefix width is what remains after mark1 and, when a reward exists,
            // the reward cell width from taskRewardCellWidthPx.
            val fittedPrefixWidth = titleWidth - mark1WidthPx -
                    if (rewardWidthPx > 0) taskRewardCellWidthPx(titleWidth, mark1WidthPx, markWidthPx, rewardWidthPx, diceWidthPx, diceTrailingGapPx, checkGapPx, titleVisibleChars, minTailChars) else 0
            // The option is accepted if the remaining width still fits the mark or shows at least
            // minTailChars characters. If the title shows 3 characters at 176px but 5 at 186px,
            // index 1 (186px) is chosen.
            if (fittedPrefixWidth >= markWidthPx || titleVisibleChars(fittedPrefixWidth) >= minTailChars) return index
        }
    }
    // No option qualified, so the last option is used; in TaskTextColumnLayout that is the
    // zero-width, no-check entry.
    return checkSpacesPx.lastIndex
}

@Composable
internal fun DailySignInCard(
    header: DailySignInHeaderUi,
    cells: List<SignInCellUi>,
    cellsEnabled: Boolean,
    cellsCompact: Boolean = true,
    entry: SignInCardEntryUi? = null,
    milestones: SignInMilestoneTrackUi? = null,
    showsGlow: Boolean,
    onAction: (WelfareAction) -> Unit,
) {
    val colors = MyukoTheme.colorScheme
    // In dark mode the card uses the secondary container so it stands apart from the page; in
    // light mode it uses the plain container.
    val cardBackground = if (LocalActualDarkMode.current == ActualDarkMode.Dark) {
        colors.bgColorSecondaryContainer
    } else {
        colors.bgColorContainer
    }
    // clip comes before background and border, so both follow the medium shape, and the glow below
    // is also cut at the card's edge.
    Box(
        modifier = Modifier.fillMaxWidth()
            .testTag("welfare-sign-in-card").clip(MyukoTheme.shapes.medium).background(cardBackground).border(
                1.dp,
                colors.componentStroke,
                MyukoTheme.shapes.medium,
            ),
    ) {
        if (showsGlow) {
            // Soft radial glow behind the top-start corner of the card.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .offset((-30).dp, (-20).dp)
                    .fillMaxWidth(0.56f)
                    .aspectRatio(5.2777777f)
                    .drawWithCache {
                        onDrawBehind {
                            // The radial gradient centered at 22% x and 42% y fades a 14%-alpha
                            // warm color to transparent over 0.95 of the box's larger side.
                            drawOval(
                                brush = Brush.radialGradient(
                                    colors = listOf(Color(0xFFFFC44D).copy(alpha = 0.14f), Color.Transparent),
                                    center = Offset(size.width * 0.22f, size.height * 0.42f),
                                    radius = 0.95f * size.maxDimension,
                                ),
                            )
                        }
                    },
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth().padding(MyukoTheme.paddings.large),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SingleText(
                    text = header.title,
                    style = MyukoTheme.typography.bodyLarge,
                    color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                    fontWeight = FontWeight.Medium,
                    lineHeight = DailySignInCardTitleLineHeight,
                )
                // Takes the remaining width via weight(1f) and aligns to the end, so the status
                // text sits between the title and the entry link.
                SignInStatusText(
                    text = header.statusText,
                    numbers = header.emphasisNumbers,
                    style = MyukoTheme.typography.labelLarge,
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                    lineHeight = DailySignInCardSubtitleLineHeight,
                    textAlign = TextAlign.End,
                    modifier = Modifier.weight(1f).testTag("welfare-sign-in-status"),
                )
                if (entry != null) {
                    val interaction = remember { MutableInteractionSource() }
                    // The entry is tappable only when it is enabled and has an action; the click
                    // forwards that action through onAction.
                    val clickable = entry.enabled && entry.action != null
                    Row(
                        modifier = Modifier.testTag("welfare-sign-in-dialog-entry").clickable(
                            interactionSource = interaction,
                            indication = null,
                            enabled = clickable,
                        ) { entry.action?.let(onAction) },
                        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall / 2f),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        SingleText(
                            text = entry.text,
                            style = MyukoTheme.typography.labelLarge,
                            color = MyukoTheme.colorScheme.textAndIconColorAverage,
                            lineHeight = DailySignInCardSubtitleLineHeight,
                        )
                        if (entry.showsArrow) {
                            Icon(
                                imageVector = AppIcons.arrowRightSmall,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = MyukoTheme.colorScheme.textAndIconColorAverage,
                            )
                        }
                    }
                }
            }
            // Tapping today's cell dispatches a page sign-in, and selecting a cell dispatches its
            // index; both go through the same onAction.
            SignInCellStrip(
                cells = cells,
                enabled = cellsEnabled,
                onSignIn = { onAction(WelfareAction.SignInFromPage) },
                compact = cellsCompact,
                onSelect = { index -> onAction(WelfareAction.SelectSignInCellFromPage(index)) },
            )
            // The milestone track is optional and is drawn under the cells only when a model is
            // supplied.
            if (milestones != null) SignInMilestoneTrack(milestones, Modifier, true)
        }
    }
}

@Composable
private fun MilestoneItem(
    ui: LadderStepUi,
    onClaim: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
) {
    val scheme = MyukoTheme.colorScheme
    val brandColor = scheme.brandColor
    // Locked steps dim only the emblem to 50%; the value text changes color instead of alpha.
    val isLocked = ui.status == LadderStepStatus.Locked

    Column(
        modifier = modifier
            .clip(MyukoTheme.dimens.LegacyCard.shape)
            .background(color = MyukoTheme.colorScheme.bgColorPage)
            .padding(MyukoTheme.paddings.medium),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.dimens.Gutter.regular, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Emblem + value; only the emblem is dimmed, the value text uses its own locked color
        val emblemModifier = Modifier.alpha(if (isLocked) 0.5f else 1f)
        Column(
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.dimens.Spacing.extraSmall, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Milestone steps show the gift drawable, and others show the crown vector, both sized
            // by emblemModifier.
            val painter = if (ui.milestone) {
                painterResource(Res.drawable.icon_gift)
            } else {
                rememberVectorPainter(AppIcons.crownUnlocked)
            }
            Image(
                painter = painter,
                contentDescription = null,
                modifier = emblemModifier.size(MilestoneEmblemSize),
            )
            SingleText(
                text = ui.valueText,
                style = MyukoTheme.typography.labelMedium.copy(
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.22.sp,
                ),
                lineHeight = 14.sp,
                color = if (isLocked) scheme.textAndIconColorAverage else scheme.warningColor,
            )
        }

        // CTA (always show button structure, disable when not claimable or loading)
        val statusColor = when (ui.status) {
            // The label color follows status: anti-color on the solid claimable button, brand on
            // claimed, and 36% brand on locked.
            LadderStepStatus.Claimable -> scheme.textAndIconColorAnti
            LadderStepStatus.Claimed -> scheme.textAndIconColorBrand
            LadderStepStatus.Locked -> brandColor.copy(alpha = 0.36f)
        }
        // The button fill fades with status: full brand when claimable, 10% when claimed, 4% when
        // locked.
        val buttonBg = when (ui.status) {
            LadderStepStatus.Claimable -> brandColor
            LadderStepStatus.Claimed -> brandColor.copy(alpha = 0.1f)
            LadderStepStatus.Locked -> brandColor.copy(alpha = 0.04f)
        }
        // The button keeps a full-width pill shape in every status, so steps line up even when
        // they cannot be tapped.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(CircleShape)
                .background(buttonBg)
                .then(
                    // Clickable only while claimable and not loading
                    if (ui.status == LadderStepStatus.Claimable && !isLoading) {
                        Modifier.clickable(onClick = onClaim)
                    } else {
                        Modifier
                    },
                )
                .padding(horizontal = MyukoTheme.paddings.medium, vertical = 2.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (ui.status == LadderStepStatus.Claimable && isLoading) {
                // The spinner appears only for a claimable step that is loading, which is also the
                // only case where the label alpha is 0.
                InButtonSpinner(tint = statusColor, size = 12.dp)
            }
            // The label stays laid out (invisible) under the spinner to keep the button size
            SingleText(
                text = milestoneButtonText(ui.status),
                style = MyukoTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium),
                lineHeight = 12.sp,
                color = statusColor,
                modifier = Modifier.alpha(
                    if (ui.status == LadderStepStatus.Claimable && isLoading) 0f else 1f,
                ),
            )
        }
    }
}

@Composable
internal fun MyCoinsCard(
    balance: Long?,
    onDetailClick: () -> Unit,
    onMallClick: () -> Unit,
    modifier: Modifier = Modifier,
    useAverageColor: Boolean = false,
) {
    val dinFontFamily = rememberDinFontFamily()
    val colorScheme = MyukoTheme.colorScheme
    // useAverageColor switches the balance number from primary to the softer average text color.
    val coinBalanceColor = if (useAverageColor) {
        colorScheme.textAndIconColorAverage
    } else {
        colorScheme.textAndIconColorPrimary
    }
    val optionTextStyle = MyukoTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium)
    // Merges bold DIN and a 30sp line height onto the ambient text style; each candidate later
    // overrides only the font size.
    val balanceTextStyle = LocalTextStyle.current.merge(
        TextStyle(
            fontWeight = FontWeight.Bold,
            fontFamily = dinFontFamily,
            lineHeight = 30.sp,
        ),
    )
    // The candidate list (text plus font size) is rebuilt only when the balance changes; the
    // layout picks one of them by index.
    val balanceCandidates = remember(balance) { coinBalanceCandidates(balance) }
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val extraSmallPadding = MyukoTheme.paddings.extraSmall
    val balanceGapPadding = MyukoTheme.paddings.small
    val optionSpacing = MyukoTheme.paddings.medium
    val compactOptionSpacing = MyukoTheme.paddings.small
    Box(
        modifier = modifier
            .fillMaxWidth()
            .myCoinsCardBackground(colorScheme.bgColorContainer),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = MyukoTheme.paddings.large,
                    vertical = MyukoTheme.paddings.mediumLarge,
                ),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
        ) {
            SingleText(
                text = "我的金币",
                color = colorScheme.textAndIconColorSecondary,
                lineHeight = 16.sp,
                style = MyukoTheme.typography.labelLarge,
            )
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // The maximum width in pixels is a remember key, so a width change measures again
                // and may pick a different candidate.
                val availableWidth = constraints.maxWidth
                // Measures every balance candidate and both option widths to pick the row layout.
                val layout = remember(
                    balanceCandidates,
                    availableWidth,
                    density,
                    balanceTextStyle,
                    optionTextStyle,
                    textMeasurer,
                ) {
                    // Width taken by the coin icon plus the spacing between icon and number.
                    val iconWidthPx = with(density) {
                        CoinBalanceIconSize.roundToPx() + extraSmallPadding.roundToPx()
                    }
                    // The pixel gap from the small padding, plus 2 extra pixels.
                    val balanceGapPx = with(density) { balanceGapPadding.roundToPx() } + 2
                    // The row is measured both with full options (arrows shown) and with compact
                    // ones, so the resolver can trade option width against balance size.
                    val fullOptionsWidth = optionsWidth(
                        density,
                        compactOptionSpacing,
                        optionSpacing,
                        textMeasurer,
                        optionTextStyle,
                        false,
                    )
                    val compactOptionsWidth = optionsWidth(
                        density,
                        compactOptionSpacing,
                        optionSpacing,
                        textMeasurer,
                        optionTextStyle,
                        true,
                    )
                    // Each candidate is measured at its own font size, giving one width per
                    // candidate in the same order.
                    val balanceTextWidthsPx = balanceCandidates.map { candidate ->
                        textMeasurer.measure(
                            text = candidate.text,
                            style = balanceTextStyle.copy(fontSize = candidate.fontSizeSp.sp),
                            softWrap = false,
                            maxLines = 1,
                        ).size.width
                    }

                    // resolveCoinBalanceRow returns the chosen candidate index and whether the
                    // options must be compact, based on these pixel widths.
                    resolveCoinBalanceRow(
                        availableWidth,
                        iconWidthPx,
                        balanceGapPx,
                        fullOptionsWidth,
                        compactOptionsWidth,
                        balanceTextWidthsPx,
                    )
                }
                // candidateIndex must be a valid index into balanceCandidates, or this lookup
                // throws.
                val balanceDisplay = balanceCandidates[layout.candidateIndex]

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Row(
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onDetailClick,
                        ),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(extraSmallPadding),
                    ) {
                        Image(
                            painter = painterResource(Res.drawable.icon_gold_coin),
                            contentDescription = null,
                            modifier = Modifier.size(CoinBalanceIconSize),
                        )
                        SingleText(
                            text = balanceDisplay.text,
                            modifier = Modifier.testTag("welfare-coin-balance"),
                            color = coinBalanceColor,
                            fontSize = balanceDisplay.fontSizeSp.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = dinFontFamily,
                            lineHeight = 30.sp,
                        )
                    }

                    // The weighted spacer fills the space between balance and options and also
                    // opens the detail page, so the whole left area reacts to taps.
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .height(CoinBalanceIconSize)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onDetailClick,
                            ),
                    )

                    // IntrinsicSize.Min lets the divider's fillMaxHeight take the height of the
                    // options instead of stretching without bound.
                    Row(
                        modifier = Modifier.height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(
                            if (layout.compactOptions) {
                                compactOptionSpacing
                            } else {
                                optionSpacing
                            },
                        ),
                    ) {
                        CoinCardOption(
                            Res.drawable.icon_coin_detail,
                            "明细",
                            onDetailClick,
                            optionTextStyle,
                            !layout.compactOptions,
                        )
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(CoinCardOptionDividerWidth)
                                .background(colorScheme.componentStroke),
                        )
                        CoinCardOption(
                            Res.drawable.icon_task_mall,
                            "商城",
                            onMallClick,
                            optionTextStyle,
                            !layout.compactOptions,
                        )
                    }
                }
            }
        }
    }
}

// Total pixel width of the coin card's option row; compact options drop the trailing arrow.
internal fun Density.optionsWidth(
    compactPadding: Dp,
    regularPadding: Dp,
    measurer: TextMeasurer,
    style: TextStyle,
    compact: Boolean,
): Int {
    // Rounded to pixels with this Density receiver, so the sum matches what the Row lays out at
    // the same density.
    val gap = CoinCardOptionInnerGap.roundToPx()
    // Non-compact options add the arrow plus the gap before it; compact options add nothing.
    val arrow = if (compact) 0 else CoinCardOptionArrowSize.roundToPx() + gap
    var textWidth = 0
    // Sums the measured widths of both option labels.
    for (text in listOf("明细", "商城")) {
        textWidth += measurer.measure(text, style, softWrap = false, maxLines = 1).size.width
    }
    // Two row gaps, plus twice icon, gap and arrow, plus the texts. At density 1 with 12dp spacing
    // and 48px of text: 24 + (18+2+18)×2 + 48 = 148, and the divider makes it 149.
    val padded = (if (compact) compactPadding else regularPadding).roundToPx() * 2 +
        ((CoinCardOptionIconBox.roundToPx() + gap + arrow) * 2 + textWidth)
    return CoinCardOptionDividerWidth.roundToPx() + padded
}

@Composable
internal fun SignInCellItem(
    ui: SignInCellUi,
    enabled: Boolean,
    onClick: () -> Unit,
    dimmed: Boolean,
    onIndexClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    scale: Float = 1f,
) {
    // Cells carrying a sign-in state use the V2 layout; otherwise the legacy rule applies.
    ui.signInState?.let { state ->
        SignInCellItemV2(ui, state, enabled, onClick, dimmed, onIndexClick, modifier, scale)
        // A cell with a sign-in state is drawn entirely by SignInCellItemV2, so the legacy body
        // below runs only for cells without one.
        return
    }
    val typography = MyukoTheme.typography
    val shapes = MyukoTheme.shapes
    val paddings = MyukoTheme.paddings
    val colorScheme = MyukoTheme.colorScheme
    val accentContentColor = colorScheme.brandColor
    val milestone = ui.milestone
    // Only today's claimable cell gets a click handler, and the enabled flag can still switch that
    // handler off.
    val despaired = ui.isToday() && ui.status == LadderStepStatus.Claimable
    // The enabled flag is passed as the preview-mode argument, so when it is false today's
    // claimable cell gets the faint disabled style.
    val style = resolveDailySignInCellStyle(ui, enabled)
    val cardShape = shapes.smallMedium
    Column(
        modifier = modifier
            .semantics(mergeDescendants = false) { selected = style.bordered }
            .heightIn(min = SIGN_IN_CELL_DESIGN_HEIGHT * scale)
            .clip(shapes.smallMedium)
            .background(style.container.color())
            .then(
                if (style.bordered) {
                    Modifier.border(
                        width = 1.dp,
                        color = if (style.borderActive) accentContentColor else colorScheme.componentStroke,
                        shape = cardShape,
                    )
                } else {
                    Modifier
                },
            )
            .then(
                if (despaired) {
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = enabled,
                        onClick = onClick,
                    )
                } else {
                    Modifier
                },
            )
            .padding(
                horizontal = SignInCellHorizontalPadding,
                vertical = paddings.small,
            ),
        verticalArrangement = Arrangement.spacedBy(paddings.small, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SingleText(
            text = ui.label,
            color = style.label.color(),
            textStyle = typography.labelSmall.copy(
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.sp,
            ),
            lineHeight = 12.sp,
        )
        // The milestone chest gets a content description, while the coin stack is decorative and
        // has none.
        Image(
            painter = painterResource(
                if (milestone) Res.drawable.ic_sign_in_chest else Res.drawable.ic_sign_in_coin_stack,
            ),
            contentDescription = if (milestone) "里程碑奖励" else null,
            modifier = Modifier
                .size(SignInCellDesignIconSize * scale)
                .alpha(if (style.iconDimmed) 0.5f else 1f),
        )
        SingleText(
            text = ui.valueText,
            color = style.value.color(),
            textStyle = typography.labelMedium.copy(
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.22.sp,
            ),
            lineHeight = DailySignInCellTextLineHeight,
        )
    }
}

/**
 * 签到单元格横条。
 *
 * 按标签和数值文字中最宽的内容计算单元格宽度，所有 [SignInCellItem] 使用统一宽度与缩放比例；
 * 超出可用宽度时横向滚动。
 */
@Composable
fun SignInCellStrip(
    cells: List<SignInCellUi>,
    isActive: Boolean,
    onSignInClick: () -> Unit,
    modifier: Modifier = Modifier,
    idPrefix: String = "welfare-sign-in-cell",
    showAll: Boolean = true,
    onCellClick: (Int) -> Unit = {},
) {
    // 套一层 BoxWithConstraints：拿父级的可用宽度，用它决定单元格宽度。
    BoxWithConstraints(modifier.fillMaxWidth()) {
        // The parent's maximum width decides whether equal-width cells fit or the strip must
        // scroll.
        val parentMaxWidth = maxWidth
        val scrollState = rememberScrollState()
        val gap = MyukoTheme.paddings.extraSmall
        val labelTextStyle = MyukoTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium, letterSpacing = 0.sp)
        val valueTextStyle = MyukoTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium, letterSpacing = 0.22.sp)
        // Padding on both sides of a cell, added to each measured text width.
        val cellHorizontalPadding = SignInCellHorizontalPadding * 2
        // The label and value lists are remembered per cells list, so the width measurement is
        // keyed on stable lists.
        val labels = remember(cells) { cells.map { it.label } }
        val valueTexts = remember(cells) { cells.map { it.valueText } }
        // 分别求标签与数值文字的最大宽度（含内边距）
        val labelWidths = rememberWidestTextWidthWithPadding(
            labels,
            labelTextStyle,
            cellHorizontalPadding,
            SignInCellHorizontalPadding,
        )
        val valueWidths = rememberWidestTextWidthWithPadding(
            valueTexts,
            valueTextStyle,
            cellHorizontalPadding,
            SignInCellHorizontalPadding,
        )
        // The cell content width is the wider of the widest label and the widest value, so every
        // cell fits both texts.
        val contentPx = maxOf(labelWidths, valueWidths)
        // decideAdaptiveItemWidth returns the shared item width and whether the cells overflow the
        // parent width.
        val layout = decideAdaptiveItemWidth(
            parentMaxWidth = parentMaxWidth,
            itemCount = cells.size,
            contentPx = contentPx,
            gap = gap,
        )
        // 按单元格宽度计算整体缩放比例
        val signInCellScale = signInCellScale(layout.itemWidth)
        // 是否溢出：决定外层用 fillMaxWidth 还是横向滚动。
        val rowModifier = if (layout.isOverflowing) {
            Modifier.fillMaxWidth().horizontalScroll(scrollState)
        } else {
            Modifier.fillMaxWidth()
        }
        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.spacedBy(gap),
            verticalAlignment = Alignment.Top,
        ) {
            // Each cell gets the shared width. Today's cell is tagged with the "-today" suffix;
            // other cells use their absoluteDay.
            cells.forEach { cell ->
                SignInCellItem(
                    ui = cell,
                    isActive = isActive,
                    onSignInClick = onSignInClick,
                    showAll = showAll,
                    onCellClick = onCellClick,
                    modifier = Modifier
                        .width(layout.itemWidth)
                        // 今天的格子使用单独的 testTag，其余按 absoluteDay 命名
                        .testTag(if (cell.isToday) "${idPrefix}-today" else "$idPrefix-${cell.absoluteDay}"),
                    scale = signInCellScale,
                )
            }
        }
    }
}

/**
 * 签到状态文案。[emphasisNumbers] 中的数字会以主题色和 [fontWeight] 高亮，其余为普通文字色。
 *
 * @param text 原始文案
 * @param emphasisNumbers 需要主题色的数值集合
 * */
@Composable
fun SignInStatusText(
    text: String,
    emphasisNumbers: List<Int>,
    modifier: Modifier = Modifier,
    style: androidx.compose.ui.text.TextStyle = MyukoTheme.typography.labelLarge,
    color: androidx.compose.ui.graphics.Color = MyukoTheme.colorScheme.textAndIconColorAverage,
    lineHeight: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
) {
    val brandColor = MyukoTheme.colorScheme.textAndIconColorBrand
    // Rebuilt only when the text, numbers, brand color or weight change; the color is a key so a
    // theme switch re-styles the highlights.
    val annotated = remember(text, emphasisNumbers, brandColor, fontWeight) {
        // splitSignInStatusSegments marks which parts of the text are emphasized; those parts get
        // the brand color and the optional weight.
        val segments = splitSignInStatusSegments(text, emphasisNumbers)
        buildAnnotatedString {
            segments.forEach { segment ->
                if (segment.emphasized) {
                    // A null fontWeight in SpanStyle leaves the weight from the base style, so
                    // only the color changes.
                    withStyle(SpanStyle(color = brandColor, fontWeight = fontWeight)) {
                        append(segment.text)
                    }
                } else {
                    append(segment.text)
                }
            }
        }
    }
    // maxLines is set to Int.MAX_VALUE, so the status can wrap onto several lines instead of being
    // cut to one.
    SingleText(
        text = annotated,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        lineHeight = lineHeight,
        maxLines = Int.MAX_VALUE,
        style = style,
    )
}

// Lays out a task's icon, tag, title, reward cells, completion check and action button.
@Composable
internal fun TaskRow(
    task: WelfareTask,
    compact: Boolean,
    textMeasurer: TextMeasurer,
    availableWidth: Dp = Dp.Infinity,
    taskBusy: Boolean = false,
    watchDurationProgress: WatchDurationProgress?,
    watchDurationGranted: Boolean,
    watchDurationDebugCountdownEnabled: Boolean,
    signInState: SignInCellUi,
    watchViewResultsEnabled: Boolean,
    watchViewResultsInteractive: Boolean,
    adRemainingSeconds: Long?,
    vipColors: MemberColors?,
    onClick: () -> Unit,
    onSignInDoubleClick: () -> Unit,
    onSignInSingleClick: () -> Unit,
    onBindPhoneClick: () -> Unit,
    onUnlockRewardClick: () -> Unit,
    onViewAdResultsClick: () -> Unit
) {
    // A VIP color set, when present, replaces the primary text color for tag, reward and check
    // tint.
    val textPrimary = vipColors?.textButtonSecondary ?: MyukoTheme.colorScheme.textAndIconColorPrimary
    val content = resolveTaskRowUi(
        task,
        watchDurationProgress,
        watchDurationGranted,
        signInState,
        watchViewResultsEnabled,
        watchDurationDebugCountdownEnabled,
        watchViewResultsInteractive,
        adRemainingSeconds
    )
    // Horizontal padding for the action button; twice this amount is taken from availableWidth
    // when picking the button label.
    val paddings = if (compact) MyukoTheme.paddings.medium else MyukoTheme.paddings.huge
    val titleStyle = MyukoTheme.typography.bodySmall.copy(
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp
    )
    // The probe measures task.name in the title style and is passed to TaskTextColumnLayout as its
    // titleLinesForWidth argument.
    val levelFourPlainTitleProbe = rememberTitleVisibleCharsProbe(
        task.name,
        titleStyle,
        textMeasurer
    )
    // Same rule as isTaskDone: completed, or a watch-duration reward that is granted.
    val showCompletedCheck = task.isCompleted ||
        (task.taskType == TaskType.WatchDurationReward &&
            watchDurationProgress != null &&
            watchDurationProgress.granted)
    val rewardGap = MyukoTheme.paddings.extraSmall
    // Pixel widths of the reward texts, in the same order as content.rewardTexts, used by the
    // layout to choose a reward cell.
    val rewardCellWidths = rememberTaskRewardWidthsPx(
        content.rewardTexts,
        textMeasurer
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("welfare-task-row"),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = MyukoTheme.paddings.mediumLarge
                ),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TaskIcon(task.taskType)
            TaskTextColumnLayout(
                levelFourPlainTitleProbe,
                rewardGap,
                rewardCellWidths,
                Modifier
                    .weight(1f),
                if (task.tag.isNotEmpty()) {
                    {
                        TaskTag(
                            task.tag,
                            textPrimary,
                            if (compact) {
                                // In compact rows the tag width comes from its first few
                                // characters; otherwise the fixed 56dp cap applies.
                                rememberCompactTagMaxTextWidth(task.tag, textMeasurer)
                            } else {
                                TaskTagMaxTextWidth
                            }
                        )
                    }
                } else {
                    null
                },
                {
                    SingleText(
                        text = task.name,
                        color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        style = titleStyle
                    )
                },
                { index ->
                    Box(
                        modifier = Modifier.testTag("welfare-task-reward-cell"),
                        contentAlignment = Alignment.TopStart
                    ) {
                        TaskReward(
                            content.rewardTexts[index],
                            textPrimary
                        )
                    }
                },
                if (showCompletedCheck) {
                    {
                        Icon(
                            imageVector = AppIcons.CheckSmall,
                            contentDescription = null,
                            modifier = Modifier
                                .testTag("welfare-task-check")
                                .fillMaxSize(),
                            tint = textPrimary
                        )
                    }
                } else {
                    null
                },
                {
                    SingleText(
                        text = content.descriptionText
                    )
                }
            )
            TaskActionButton(
                task,
                taskBusy,
                watchDurationProgress,
                rememberTaskButtonLabel(
                    content.buttonLabel,
                    content.buttonCompactLabel,
                    availableWidth - paddings * 2,
                    textMeasurer
                ),
                content.buttonSubdued,
                content.buttonClickable,
                textPrimary,
                if (content.opensSignInDouble) onSignInDoubleClick else onClick,
                onSignInSingleClick,
                onBindPhoneClick,
                onUnlockRewardClick,
                onViewAdResultsClick,
                paddings,
                availableWidth
            )
        }
    }
}

@Composable
internal fun TaskTextColumnLayout(
    gap: Dp,
    tag: (@Composable () -> Unit)?,
    title: @Composable () -> Unit,
    rewardWidths: List<Int>,
    check: (@Composable () -> Unit)?,
    titleLinesForWidth: (Int) -> Int,
    description: @Composable () -> Unit,
    reward: @Composable (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    SubcomposeLayout(modifier) { constraints ->
        val hasBoundedWidth = constraints.hasBoundedWidth
        // The gap is used between tag and title, between title and inline reward, and between the
        // title row and the description row.
        val gapPx = gap.roundToPx()
        // Loose constraints with a minimum of zero let the tag take only its natural width.
        val looseConstraints = Constraints(maxWidth = constraints.maxWidth, maxHeight = constraints.maxHeight)
        val tagPlaceable = if (tag != null) {
            subcompose(TaskTextSlot.Tag, tag).first().measure(looseConstraints)
        } else {
            null
        }
        // Horizontal space the tag takes on the title line, including the gap after it; 0 when
        // there is no tag.
        val tagSpace = if (tagPlaceable != null) tagPlaceable.width + gapPx else 0
        val titleMeasurable = subcompose(TaskTextSlot.Title, title).first()
        // The title's single-line natural width, used to check whether it fits beside the tag.
        val titleIntrinsicWidth = titleMeasurable.maxIntrinsicWidth(constraints.maxHeight)
        // 标题在标签旁放不下、且换行后行数不多时，把标签挪到描述行
        val moveTagDown = if (tagPlaceable != null && hasBoundedWidth) {
            val widthBesideTag = (constraints.maxWidth - tagSpace).coerceAtLeast(0)
            // The tag moves down only when the title overflows the width left beside it and shows
            // fewer than 4 characters there.
            titleIntrinsicWidth > widthBesideTag && titleLinesForWidth(widthBesideTag) < 4
        } else {
            false
        }
        // When the tag moves down, the title starts at x = 0 and gets the full width.
        val titleStart = if (moveTagDown) 0 else tagSpace
        val titleAvailableWidth = if (hasBoundedWidth) {
            (constraints.maxWidth - titleStart).coerceAtLeast(0)
        } else {
            Int.MAX_VALUE
        }
        val noReward = rewardWidths.isEmpty()
        // 勾选框依次尝试：常规尺寸、紧凑尺寸、不显示
        val checkSizes = listOf(TaskCheckSize.roundToPx(), TaskCheckTightSize.roundToPx(), 0)
        // Space reserved for each check option. At density 2 with a 4dp gap: sizes 32, 24 and 0px;
        // spaces 32+8 = 40, 4+24 = 28, and 0.
        val checkSpaces = listOf(
            checkSizes[0] + gapPx,
            (gap / 2).roundToPx() + checkSizes[1],
            0,
        )
        val lastCheckIndex = checkSpaces.lastIndex

        // Without a check, the zero-space option is used; unbounded width takes the full check;
        // otherwise taskCheckSpaceIndex picks the option, with the title's natural width as the
        // mark.
        fun checkIndexWithoutReward(): Int {
            if (check == null) {
                return lastCheckIndex
            }
            if (!hasBoundedWidth) {
                return 0
            }
            return taskCheckSpaceIndex(
                titleAvailableWidth,
                0,
                titleIntrinsicWidth,
                0,
                0,
                0,
                TaskRewardMinCellWidth.roundToPx(),
                titleLinesForWidth,
                checkSpaces,
            )
        }

        // Starts at the no-check option, so the check is absent unless a branch below picks a
        // larger one.
        var checkIndex = lastCheckIndex
        val inlineRewardIndex: Int
        if (noReward) {
            checkIndex = checkIndexWithoutReward()
            inlineRewardIndex = -1
        } else if (!hasBoundedWidth) {
            if (check != null) {
                checkIndex = 0
            }
            inlineRewardIndex = 0
        } else {
            // resolveTaskTitleRow decides whether a reward fits inline on the title line and which
            // check option goes with it. Without a check, only the zero-space option is offered.
            val decision = resolveTaskTitleRow(
                titleAvailableWidth,
                gapPx,
                titleIntrinsicWidth,
                rewardWidths,
                if (check == null) listOf(0) else checkSpaces,
                titleLinesForWidth,
            )
            inlineRewardIndex = decision.rewardIndex
            // A negative reward index means no reward fits inline, so the check is chosen as if
            // there were no reward, and the reward moves to the description line.
            if (inlineRewardIndex < 0) {
                checkIndex = checkIndexWithoutReward()
            } else if (check != null) {
                checkIndex = decision.checkIndex
            }
        }
        var tagBelowTitle = moveTagDown
        val belowTitleRewardIndex = if (!noReward && inlineRewardIndex < 0) {
            // The reward for the description line is chosen from the width left after the tag, if
            // the tag has also moved down.
            var index = taskRewardBelowTitleIndex(
                constraints.maxWidth - (if (tagBelowTitle) tagSpace else 0),
                rewardWidths,
            )
            // 标签与奖励在描述行放不下时，奖励独占描述行
            if (tagBelowTitle && rewardWidths[index] + tagSpace > constraints.maxWidth) {
                tagBelowTitle = false
                index = taskRewardBelowTitleIndex(constraints.maxWidth, rewardWidths)
            }
            index
        } else {
            -1
        }
        // A tag that moved down is shown only if it still shares the description line; if the
        // reward took that line, the tag is dropped.
        val showTag = tagPlaceable != null && (!moveTagDown || tagBelowTitle)
        val checkSpace = checkSpaces[checkIndex]
        // The check is measured as a fixed square of the chosen size; the zero-size option skips
        // composing the check entirely.
        val checkPlaceable = if (check != null && checkSizes[checkIndex] > 0) {
            subcompose(TaskTextSlot.Check, check).first()
                .measure(Constraints.fixed(checkSizes[checkIndex], checkSizes[checkIndex]))
        } else {
            null
        }
        val rewardIndex = if (inlineRewardIndex >= 0) inlineRewardIndex else belowTitleRewardIndex
        val rewardPlaceable = if (rewardIndex >= 0) {
            // One reward slot is composed with the chosen index, and is then placed either inline
            // or below according to inlineRewardIndex.
            subcompose(TaskTextSlot.Reward) { reward(rewardIndex) }.first()
                .measure(Constraints(maxHeight = constraints.maxHeight))
        } else {
            null
        }
        val inlineReward = if (inlineRewardIndex >= 0) rewardPlaceable else null
        val belowReward = if (inlineRewardIndex >= 0) null else rewardPlaceable
        val inlineRewardGap = if (inlineReward != null) gapPx else 0
        val inlineRewardWidth = inlineReward?.width ?: 0
        // The title gets what is left after the check space and the inline reward with its gap, so
        // a long title ellipsizes instead of pushing them out.
        val titlePlaceable = titleMeasurable.measure(
            Constraints(
                maxWidth = if (hasBoundedWidth) {
                    (titleAvailableWidth - checkSpace - inlineRewardGap - inlineRewardWidth).coerceAtLeast(0)
                } else {
                    Int.MAX_VALUE
                },
                maxHeight = constraints.maxHeight,
            ),
        )
        val titleContentWidth = titlePlaceable.width + inlineRewardGap + inlineRewardWidth
        // The row width includes the check space and is capped to the width available after
        // titleStart.
        var titleRowWidth = titleContentWidth + checkSpace
        if (hasBoundedWidth) {
            titleRowWidth = titleRowWidth.coerceAtMost(titleAvailableWidth)
        }
        // The tag's height counts toward the title row only when the tag stays on that row.
        val titleTagHeight = tagPlaceable?.takeIf { !moveTagDown }?.height ?: 0
        val titleRowHeight = maxOf(
            titleTagHeight,
            titlePlaceable.height,
            inlineReward?.height ?: 0,
            checkPlaceable?.height ?: 0,
        )
        val descriptionTagSpace = if (tagBelowTitle) tagSpace else 0
        // Description text starts after the moved-down tag and after the below-title reward plus a
        // gap, whichever of these are present.
        val descriptionStart = descriptionTagSpace + (if (belowReward != null) belowReward.width + gapPx else 0)
        val descriptionMaxWidth = if (hasBoundedWidth) {
            (constraints.maxWidth - descriptionStart).coerceAtLeast(0)
        } else {
            Int.MAX_VALUE
        }
        val descriptionPlaceable = subcompose(TaskTextSlot.Description, description).first()
            .measure(Constraints(maxWidth = descriptionMaxWidth, maxHeight = constraints.maxHeight))
        val descriptionRowHeight = maxOf(
            descriptionPlaceable.height,
            maxOf(belowReward?.height ?: 0, tagPlaceable?.takeIf { tagBelowTitle }?.height ?: 0),
        )
        // The layout is as wide as the wider of the two rows and as tall as both rows plus the
        // gap, clamped to the incoming constraints.
        layout(
            maxOf(titleStart + titleRowWidth, descriptionPlaceable.width + descriptionStart)
                .coerceIn(constraints.minWidth, constraints.maxWidth),
            (titleRowHeight + gapPx + descriptionRowHeight)
                .coerceIn(constraints.minHeight, constraints.maxHeight),
        ) {
            val descriptionTop = titleRowHeight + gapPx
            if (showTag && tagBelowTitle) {
                if (tagPlaceable != null) {
                    // A tag on the description line is centered vertically in that row and starts
                    // at x = 0.
                    tagPlaceable.placeRelative(
                        0,
                        (descriptionRowHeight - tagPlaceable.height) / 2 + descriptionTop,
                    )
                }
            } else if (showTag && tagPlaceable != null) {
                tagPlaceable.placeRelative(0, (titleRowHeight - tagPlaceable.height) / 2)
            }
            // Every item on the title row is centered on the row's height, so a taller tag or
            // check does not push the title off center.
            titlePlaceable.placeRelative(titleStart, (titleRowHeight - titlePlaceable.height) / 2)
            if (inlineReward != null) {
                inlineReward.placeRelative(
                    titlePlaceable.width + titleStart + inlineRewardGap,
                    (titleRowHeight - inlineReward.height) / 2,
                )
            }
            if (checkPlaceable != null) {
                // The check is right-aligned within its reserved space, so the gap between content
                // and check equals the check space minus the check width.
                checkPlaceable.placeRelative(
                    titleStart + titleContentWidth + checkSpace - checkPlaceable.width,
                    (titleRowHeight - checkPlaceable.height) / 2,
                )
            }
            if (belowReward != null) {
                // A below-title reward sits right after the moved tag, or at x = 0, with the
                // description after it.
                belowReward.placeRelative(
                    descriptionTagSpace,
                    (descriptionRowHeight - belowReward.height) / 2 + descriptionTop,
                )
            }
            descriptionPlaceable.placeRelative(
                descriptionStart,
                (descriptionRowHeight - descriptionPlaceable.height) / 2 + descriptionTop,
            )
        }
    }
}

@Composable
private fun WatchCardGlowLayer(modifier: Modifier = Modifier) {
    BoxWithConstraints(modifier = modifier) {
    }
}

@Composable
internal fun WatchVideoMembershipCard(
    ladder: TaskLadder,
    rewardName: String,
    onMilestoneClick: () -> Unit,
    isClaiming: Boolean = false,
) {
    val colorScheme = MyukoTheme.colorScheme
    val isDark = LocalActualDarkMode.current == ActualDarkMode.Dark
    // Step UI models are rebuilt only when the ladder instance changes.
    val steps = remember(ladder) { ladder.toStepUis() }

    // Clipping the outer Box makes all stacked background layers follow the card's rounded shape.
    Box(
        modifier = Modifier.fillMaxWidth().clip(MyukoTheme.shapes.medium),
    ) {
        // Background layers: brand gradient, brand tint, dark-mode dimming and the animated glow.
        Box(
            Modifier.matchParentSize().background(
                Brush.verticalGradient(
                    0f to colorScheme.brandColor,
                    0.5f to colorScheme.brandColor,
                    1f to colorScheme.brandColor.copy(alpha = 0.36f),
                )
            )
        )
        // A half-alpha brand layer over the gradient deepens the color; in dark mode the extra
        // black layer dims both.
        Box(Modifier.matchParentSize().background(colorScheme.brandColor.copy(alpha = 0.5f)))
        if (isDark) {
            Box(Modifier.matchParentSize().background(MyukoColorScheme.Black_a46))
        }
        WatchCardGlowLayer(Modifier.matchParentSize())

        Column(
            modifier = Modifier.fillMaxWidth().padding(MyukoTheme.paddings.medium),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title takes the remaining width and scrolls as a marquee with no iteration
                // limit when it is too long to fit.
                SingleText(
                    text = "\u770b\u89c6\u9891 \u9886$rewardName",
                    modifier = Modifier.weight(1f).basicMarquee(iterations = Int.MAX_VALUE),
                    color = colorScheme.textAndIconColorAnti,
                    lineHeight = 22.sp,
                    style = MyukoTheme.typography.bodyLarge,
                )
                Box(
                    modifier =
                        Modifier
                            .clip(MyukoTheme.shapes.medium)
                            .background(colorScheme.componentBorder)
                            .padding(
                                horizontal = MyukoTheme.paddings.medium,
                                vertical = MyukoTheme.paddings.extraSmall,
                            ),
                ) {
                    // The badge shows ladder.current over ladder.total as today's progress count.
                    SingleText(
                        text = "\u4eca\u65e5\u5df2\u770b ${ladder.current}/${ladder.total}",
                        color = colorScheme.textAndIconColorAnti,
                        lineHeight = 14.sp,
                        style =
                            MyukoTheme.typography.labelMedium.copy(
                                fontWeight = FontWeight.Medium,
                                letterSpacing = 0.22.sp,
                            ),
                    )
                }
            }

            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                val scrollState = rememberScrollState()
                val spacing = MyukoTheme.paddings.small
                // Matches the MilestoneItem column's medium padding on both sides.
                val valuePadding = MyukoTheme.paddings.medium * 2f
                val buttonPadding = MyukoTheme.paddings.medium * 2f
                val valueTexts = remember(steps) { steps.map { it.valueText } }
                val buttonTexts = remember(steps) { steps.map { milestoneButtonText(it.status) } }

                // Every milestone gets the width of the widest value or button label.
                val valueWidth =
                    rememberWidestTextWidthWithPadding(
                        valueTexts,
                        MyukoTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium),
                        valuePadding,
                        MyukoTheme.paddings.extraSmall,
                    )
                // Button labels also add the button's own horizontal padding, so their width
                // includes both the column and button insets.
                val buttonWidth =
                    rememberWidestTextWidthWithPadding(
                        buttonTexts,
                        MyukoTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium),
                        valuePadding + buttonPadding,
                        MyukoTheme.paddings.extraSmall,
                    )
                // Every milestone gets the width of the widest label or value, so all items in the
                // row share one width.
                val itemMinWidth = maxOf(valueWidth, buttonWidth)
                // If steps at that width plus spacing exceed the available width, the result flags
                // overflow and the row scrolls.
                val adaptiveWidth =
                    decideAdaptiveItemWidth(
                        maxWidth,
                        steps.size,
                        itemMinWidth,
                        spacing = spacing,
                    )

                Row(
                    modifier =
                        if (adaptiveWidth.isOverflowing) {
                            Modifier.fillMaxWidth().horizontalScroll(scrollState)
                        } else {
                            Modifier.fillMaxWidth()
                        },
                    horizontalArrangement = Arrangement.spacedBy(spacing),
                    verticalAlignment = Alignment.Top,
                ) {
                    // All steps share one click handler and one claiming flag, so while claiming,
                    // every claimable step shows the spinner.
                    steps.forEach { step ->
                        MilestoneItem(
                            step,
                            onMilestoneClick,
                            Modifier.width(adaptiveWidth.itemWidth),
                            isClaiming,
                        )
                    }
                }
            }
        }
    }
}
