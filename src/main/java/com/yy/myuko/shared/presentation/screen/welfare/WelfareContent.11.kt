package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.membership.model.isTopPaidTier
import com.yy.myuko.shared.domain.welfare.model.LadderStepStatus
import com.yy.myuko.shared.domain.welfare.model.TaskDisplay
import com.yy.myuko.shared.domain.welfare.model.TaskLadder
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import kotlin.ranges.coerceAtMost
import kotlin.text.take

@Composable
private fun color(tone: SignInCellTextTone): Color = when (tone) {
    SignInCellTextTone.Brand -> MyukoTheme.colorScheme.textAndIconColorBrand
    SignInCellTextTone.Warning -> MyukoTheme.colorScheme.warningColor
    SignInCellTextTone.Neutral -> MyukoTheme.colorScheme.textAndIconColorAverage
    SignInCellTextTone.Disabled -> MyukoTheme.colorScheme.textAndIconColorDisabled
}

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

fun formatMembershipTaskRewardText(rewardType: TaskRewardType, amount: Float, levelName: String?): String =
    "${membershipRewardLevelName(rewardType, levelName)} ${formatRewardAmount(amount)}h"

fun formatRewardAmount(amount: Float): String {
    val whole = amount.toInt()
    // Whole-number amounts drop the decimal part: 2.0 gives "+2" and 1.5 gives "+1.5".
    return if (amount == whole.toFloat()) "+$whole" else "+$amount"
}

private fun isTaskDone(task: WelfareTask, progress: WatchDurationProgress?): Boolean =
    task.isCompleted || task.taskType == TaskType.WatchDurationReward && progress != null && progress.granted

fun memberGuideBannerTitle(state: WelfareState): String {
    val currentLevel = state.currentLevel ?: state.membershipStatus.level
    // Top paid tier members get their own title before the upgrade or open choice is made.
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

fun membershipRewardLevelName(rewardType: TaskRewardType, levelName: String?): String =
    levelName ?: when (rewardType) {
        TaskRewardType.VipHours -> "VIP"
        TaskRewardType.SvipHours -> "SVIP"
        else -> "会员"
    }

private fun milestoneButtonText(status: LadderStepStatus): String = when (status) {
    LadderStepStatus.Claimed -> "已领取"
    LadderStepStatus.Claimable -> "看视频"
    LadderStepStatus.Locked -> "未解锁"
}

private fun Modifier.myCoinsCardBackground(color: Color): Modifier = drawWithCache {
    // drawWithCache builds the path once per size and reuses it across redraws until the size
    // changes.
    val path = myCoinsCardPath(size.width, size.height)
    onDrawBehind {
        drawPath(path, color)
    }
}

// Card outline designed on a 686 x 140 canvas: a raised tab on the left half, scaled to the actual size.
private fun myCoinsCardPath(width: Float, height: Float): Path {
    val sx = width / 686f
    val sy = height / 140f
    val path = Path()
    // The 24-unit inset is the corner radius; the top-left and bottom-left curves meet here.
    val left = sx * 24f
    path.moveTo(left, 0f)
    path.lineTo(316f * sx, 0f)
    path.cubicTo(324f * sx, 0f, sx * 329f, sy * 4f, sx * 335f, sy * 9f)
    path.lineTo(369f * sx, 36f * sy)
    val tabBottom = 40f * sy
    path.cubicTo(373f * sx, 39f * sy, 378f * sx, tabBottom, 384f * sx, tabBottom)
    val rightInner = sx * 662f
    path.lineTo(rightInner, tabBottom)
    val rightControl = 675f * sx
    val right = sx * 686f
    // Rounds the top-right corner from the tab's bottom edge down to y = 64.
    path.cubicTo(rightControl, tabBottom, right, sy * 51f, right, sy * 64f)
    val bottomInner = 116f * sy
    path.lineTo(right, bottomInner)
    val bottomControl = 129f * sy
    val bottom = sy * 140f
    path.cubicTo(right, bottomControl, rightControl, bottom, rightInner, bottom)
    path.lineTo(left, bottom)
    val leftControl = sx * 11f
    path.cubicTo(leftControl, bottom, 0f, bottomControl, 0f, bottomInner)
    path.lineTo(0f, 24f * sy)
    path.cubicTo(0f, sy * 11f, leftControl, 0f, left, 0f)
    path.close()
    return path
}

@Composable
private fun rememberCompactTagMaxTextWidth(text: String, textMeasurer: TextMeasurer): Dp {
    val style = MyukoTheme.typography.labelSmall
    val density = LocalDensity.current
    return remember(text, style, density, textMeasurer) {
        // Probe with 2 characters when the head of the text holds non-ASCII characters, else with 4.
        val probeLength = if (text.take(4).any { it >= '\u0080' }) 2 else 4
        val measured = textMeasurer.measure(text.take(probeLength), style, softWrap = false, maxLines = 1)
        // Capped at TaskTagMaxTextWidth; empty text measures zero width.
        with(density) { measured.size.width.toDp() }.coerceAtMost(TaskTagMaxTextWidth)
    }
}
