package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.alimama_shuheiti_bold
import com.yy.myuko.shared.din
import com.yy.myuko.shared.din_medium
import com.yy.myuko.shared.domain.welfare.model.LadderStepStatus
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.presentation.widget.rememberFrameStageState
import org.jetbrains.compose.resources.Font

private val SIGN_IN_CELL_DESIGN_WIDTH = 42.dp

@Composable
private fun rememberDinFontFamily(): FontFamily {
    val dinRegular = Font(Res.font.din, FontWeight.Normal)
    val dinMedium = Font(Res.font.din_medium, FontWeight.Medium)
    return remember(dinRegular, dinMedium) {
        FontFamily(dinRegular, dinMedium)
    }
}

@Composable
private fun rememberShuHeiFamily(): FontFamily {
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
    // With no compact label or an unbounded width the full label is kept and no text is measured.
    if (compactLabel == null || availableWidth == Dp.Infinity) {
        return fullLabel
    }
    val style = taskActionButtonTextStyle()
    val density = LocalDensity.current
    return remember(fullLabel, compactLabel, availableWidth, style, density, textMeasurer) {
        val availableWidthPx = with(density) { availableWidth.toPx() }
        val fullWidthPx = textMeasurer.measure(
            text = fullLabel,
            style = style,
            maxLines = 1,
            softWrap = false
        ).size.width
        // For example, with 80dp available at density 2 (160px), a 170px full label falls back to
        // compactLabel.
        if (fullWidthPx <= availableWidthPx) fullLabel else compactLabel
    }
}

@Composable
private fun rememberTaskRewardWidthsPx(
    rewardTexts: List<String>,
    textMeasurer: TextMeasurer
): List<Int> {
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
    // The cache lives only while title, style and textMeasurer stay the same, because remember
    // recreates the probe when any of them changes.
    val cache = HashMap<Int, Int>()
    val probe: (Int) -> Int = probe@{ maxWidthPx ->
        // 宽度 ≤0 时没有可见字符。
        if (maxWidthPx <= 0) return@probe 0
        // The cache is cleared before the lookup, so once it reaches 64 entries even a width seen
        // before is measured again.
        if (cache.size >= 64) cache.clear()
        val cached = cache[maxWidthPx]
        if (cached != null) return@probe cached
        // With visibleEnd = true the line end leaves out trailing whitespace, so the count is the
        // characters actually shown on the single ellipsized line.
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
 * Without animation the initial stage passed is already 2, the same as the second argument.
 */
@Composable
fun rememberWelfareCardStage(animate: Boolean): Int = rememberFrameStageState(
    Unit,
    if (animate) 0 else 2,
    2,
    !animate
).intValue

/**
 * Order matters. Today's claimed cell beats a highlight, a highlight beats claimed on other days,
 * and a milestone only shows when the cell is not claimed.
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
    // This check comes before emphasis, so it overrides highlighted and milestone styling for
    // today's claimable cell.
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
        DailySignInCellEmphasis.Highlighted -> DailySignInCellStyle(
            containerTone = SignInCellContainerTone.Brand,
            labelTone = SignInCellTextTone.Brand,
            coinTone = SignInCellTextTone.Brand,
            todayGlow = cell.isToday,
            claimable = true,
            claimed = claimed
        )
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
        DailySignInCellEmphasis.Milestone -> DailySignInCellStyle(
            containerTone = SignInCellContainerTone.Warning,
            labelTone = SignInCellTextTone.Warning,
            coinTone = SignInCellTextTone.Warning,
            todayGlow = cell.isToday,
            claimable = true,
            claimed = claimed
        )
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
    // The watch-video button needs preview mode. Pending claims outside preview mode show "发放中"
    // instead.
    val isWatchVideoButtonVisible = isSignIn && isTaskClaiming && isSignInPreviewMode
    val isWatchVideoClaiming = isSignIn && isTaskClaiming && !isSignInPreviewMode && isRewardClaimPending
    // Auto-claiming applies only right after completion, while no claim is running and the task is
    // not yet marked completed.
    val isSignInAutoClaiming = isSignIn && isTaskJustCompleted && !isTaskClaiming && !task.isCompleted
    // Falls back to task.rewardAmount when today's cell is missing, its reward is unknown, or
    // either reward is not coins.
    val rewardAmount = if (isSignIn) {
        signInTaskRowCoin(task, todaySignInCell) ?: task.rewardAmount
    } else {
        task.rewardAmount
    }
    val progressText = if (task.taskType == TaskType.WatchDurationReward && watchDurationProgress != null) {
        val watchedMinutes = watchDurationProgress.watchedSeconds / 60
        // Minutes are truncated, and the target is raised to at least 1. For example, 150s watched
        // of a 30s target shows "2 / 1".
        val targetMinutes = (watchDurationProgress.targetSeconds / 60).coerceAtLeast(1)
        "今日已观看 $watchedMinutes / $targetMinutes 分钟"
    } else if (!isSignIn && task.dailyLimit > 0) {
        "${task.description}  (${task.completedCount}/${task.dailyLimit})"
    } else {
        task.description
    }
    val rewardText = taskRewardText(task, rewardAmount)
    // Auto-claiming takes precedence over the watch-video and pending-claim labels.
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
    // A visible watch-video button always keeps the row not completed.
    val isCompleted = !isWatchVideoButtonVisible && (
        isSignInAutoClaiming ||
            isTaskDone(task, watchDurationProgress) ||
            isSignIn && isTaskClaiming
        )
    // isActive is true whenever the watch-video button shows, even if the task itself is done.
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
    // When heavy effects are not allowed, no skin assets are used and the staged entrance applies.
    val task = skins?.takeIf { isHeavyEffectsAllowed }?.task
    return WelfareBackdropAssets(
        backgroundUrl = task?.background,
        // 角标 URL 为空白时不传。
        decorativeImageUrl = task?.decorativeImages?.takeIf { it.isNotBlank() },
        applyStagedEntrance = task == null
    )
}

/**
 * For example, 52.5dp gives 1.25. Widths under 42dp stay at 1, and widths above 58.8dp cap at 1.4.
 */
fun signInCellScale(cellWidth: Dp): Float =
    (cellWidth / SIGN_IN_CELL_DESIGN_WIDTH).coerceIn(1f, 1.4f)

/** 当日格奖励已知且为金币时返回其金额,否则返回 null。*/
private fun signInTaskRowCoin(task: WelfareTask, todaySignInCell: SignInCellUi?): Float? {
    if (task.rewardType != TaskRewardType.Coin || todaySignInCell == null) return null
    return if (todaySignInCell.isRewardKnown && todaySignInCell.reward.type == TaskRewardType.Coin) {
        todaySignInCell.reward.amount
    } else {
        null
    }
}

/**
 * A null, zero or negative bonus gives the plain label.
 */
fun signInWatchVideoCompactButtonText(watchVideoBonus: Long?): String =
    if (watchVideoBonus != null && watchVideoBonus > 0L) {
        "看视频 +$watchVideoBonus"
    } else {
        "看视频"
    }

@Composable
private fun taskActionButtonTextStyle(): TextStyle {
    return MyukoTheme.typography.bodySmall.copy(
        fontWeight = FontWeight.Medium
    )
}

private fun taskButtonLabel(
    task: WelfareTask,
    watchDurationProgress: WatchDurationProgress?,
    isTaskClaiming: Boolean
): String = when {
    // Checked before the generic completed case, so watch-duration tasks show "已发放" rather than
    // "已完成".
    task.taskType == TaskType.WatchDurationReward &&
        (task.isCompleted || watchDurationProgress != null && watchDurationProgress.granted) -> "已发放"
    // A sign-in claim in progress reads "已签到" even before the task is marked completed.
    task.taskType == TaskType.SignIn && isTaskClaiming -> "已签到"
    task.isCompleted -> "已完成"
    task.taskType == TaskType.SignIn -> "签到"
    task.taskType == TaskType.WatchAd -> "去观看"
    task.taskType == TaskType.Comment -> "去发送"
    task.taskType == TaskType.Share -> "去分享"
    task.taskType == TaskType.Invite -> "去邀请"
    task.taskType == TaskType.Review -> "去发布"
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
    // Spaces are tried in list order and the first one that fits wins. A space that leaves no
    // title width (≤0) is skipped.
    checkSpacesPx.forEachIndexed { index, checkSpacePx ->
        val titleWidth = rowWidthPx - checkSpacePx
        if (titleWidth > 0) {
            // The whole row (mark1 + mark + reward) fits in the remaining width, so this space is
            // used as is.
            if (mark1WidthPx + markWidthPx + rewardWidthPx <= titleWidth) return index
            // The reward cell width is only subtracted when there is a reward. With rewardWidthPx
            // = 0 the prefix width is titleWidth - mark1WidthPx.
            val fittedPrefixWidth = titleWidth - mark1WidthPx -
                    if (rewardWidthPx > 0) taskRewardCellWidthPx(titleWidth, mark1WidthPx, markWidthPx, rewardWidthPx, diceWidthPx, diceTrailingGapPx, checkGapPx, titleVisibleChars, minTailChars) else 0
            // Accept this space if the prefix still holds the mark, or if the title keeps at least
            // minTailChars visible characters.
            if (fittedPrefixWidth >= markWidthPx || titleVisibleChars(fittedPrefixWidth) >= minTailChars) return index
        }
    }
    // If no space fits, the last index is returned. This is -1 for an empty list.
    return checkSpacesPx.lastIndex
}
