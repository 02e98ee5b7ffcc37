package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.ui.unit.Dp
import com.yy.myuko.shared.domain.welfare.model.LadderStepStatus
import com.yy.myuko.shared.domain.welfare.model.TaskLadder
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.WelfareTask

/** One soft circle of the watch-video card's glow, in design pixels of a 343-wide card. */
data class WatchCardGlowCircle(
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
    val alpha: Float,
    val blur: Dp,
)

/**
 * The welfare page's skin: a background image, a corner decoration, and whether the page keeps
 * its own staged entrance and bundled decoration (no skin task assets).
 */
data class WelfareBackdropAssets(
    val backgroundUrl: String?,
    val decorativeImageUrl: String?,
    val applyStagedEntrance: Boolean,
) {
    val background: String? get() = backgroundUrl
    val decorativeImages: String? get() = decorativeImageUrl
    val shouldShowDefaultDecorations: Boolean get() = applyStagedEntrance
}

/** What a task row shows: its reward texts, description and button. */
data class TaskRowUi(
    val rewardText: String,
    val rewardDisplayTexts: List<String>,
    val descriptionText: String,
    val buttonLabel: String,
    val isCompleted: Boolean,
    val isActive: Boolean,
    val isWatchVideoButtonVisible: Boolean,
    val watchVideoButtonLabel: String?,
) {
    /** The reward texts, widest first; the row shows the first one that fits. */
    val rewardTexts: List<String> get() = rewardDisplayTexts
    val buttonCompactLabel: String get() = watchVideoButtonLabel ?: buttonLabel
    val buttonSubdued: Boolean get() = isCompleted
    val buttonClickable: Boolean get() = isActive
    /** The sign-in row's watch-video button claims the double reward. */
    val opensSignInDouble: Boolean get() = isWatchVideoButtonVisible
}

/** The slots a task's text column lays out. */
enum class TaskTextSlot { Tag, Title, Reward, Check, Description }

/** "+10金币" for coins, "VIP +0.5h" for membership time, else the amount. */
fun taskRewardText(task: WelfareTask, amount: Float): String = when {
    task.rewardType == TaskRewardType.Coin -> "${formatRewardAmount(amount)}金币"
    task.rewardType.isMembershipTime -> formatMembershipTaskRewardText(task.rewardType, amount, task.rewardLevelName)
    else -> formatRewardAmount(amount)
}

/** The reward texts a row can show, widest first: the full text, then the amount alone. */
fun taskRewardDisplayTexts(rewardType: TaskRewardType, amountText: String, rewardText: String): List<String> =
    if (rewardType == TaskRewardType.Coin && amountText != rewardText) listOf(rewardText, amountText) else listOf(rewardText)

/** The full watch-video label of the sign-in row. */
fun signInWatchVideoButtonText(watchVideoBonus: Long?): String =
    if (watchVideoBonus != null && watchVideoBonus > 0L) "看视频再领 $watchVideoBonus 金币" else "看视频再领"

/**
 * The title row: the first reward text (widest first) and check space that fit beside the whole
 * title; else the first reward that leaves the title at least one line's start; -1 when none.
 */
fun resolveTaskTitleRow(
    titleWidth: Int,
    gapPx: Int,
    titleIntrinsicWidth: Int,
    rewardWidths: List<Int>,
    checkSpaces: List<Int>,
    titleLinesForWidth: (Int) -> Int,
): TaskTitleRowDecision {
    rewardWidths.forEachIndexed { rewardIndex, rewardWidth ->
        checkSpaces.forEachIndexed { checkIndex, checkSpace ->
            if (titleIntrinsicWidth + gapPx + rewardWidth + checkSpace <= titleWidth) {
                return TaskTitleRowDecision(rewardIndex, checkIndex)
            }
        }
    }
    rewardWidths.forEachIndexed { rewardIndex, rewardWidth ->
        val left = titleWidth - gapPx - rewardWidth - checkSpaces.first()
        if (left > 0 && titleLinesForWidth(left) <= 2) return TaskTitleRowDecision(rewardIndex, 0)
    }
    return TaskTitleRowDecision(-1, 0)
}

/** The first reward text (widest first) that fits [maxWidth]; the last one when none does. */
fun taskRewardBelowTitleIndex(maxWidth: Int, rewardWidths: List<Int>): Int =
    rewardWidths.indexOfFirst { it <= maxWidth }.let { if (it < 0) rewardWidths.lastIndex else it }

/** The width a reward cell takes from the title row: the reward and the gap before it. */
fun taskRewardCellWidthPx(
    titleWidth: Int,
    mark1WidthPx: Int,
    markWidthPx: Int,
    rewardWidthPx: Int,
    diceWidthPx: Int,
    diceTrailingGapPx: Int,
    checkGapPx: Int,
    titleVisibleChars: (Int) -> Int,
    minTailChars: Int,
): Int = (rewardWidthPx + checkGapPx).coerceAtMost(titleWidth)

/** One step of a ladder as the watch-video card draws it. */
data class LadderStepUi(
    val index: Int,
    val valueText: String,
    val milestone: Boolean,
    val status: LadderStepStatus,
)

/** The steps of this ladder, each with its reward text ("+0.5h" for membership time). */
fun TaskLadder.toStepUis(): List<LadderStepUi> = steps.map { step ->
    val amount = formatRewardAmount(step.reward.amount)
    LadderStepUi(
        index = step.index,
        valueText = if (step.reward.type.isMembershipTime) "${amount}h" else amount,
        milestone = step.isMilestone,
        status = step.status,
    )
}

/** Steps done today. */
val TaskLadder.current: Int get() = currentStep

/** Steps in all. */
val TaskLadder.total: Int get() = totalSteps

/** A piece of the sign-in status text; the numbers to stress are [emphasized]. */
data class SignInStatusSegment(val text: String, val emphasized: Boolean)

/** Splits [text] into runs of digits and other text; a run whose number is in [numbers] is stressed. */
fun splitSignInStatusSegments(text: String, numbers: List<Int>): List<SignInStatusSegment> {
    if (text.isEmpty()) return emptyList()
    val segments = mutableListOf<SignInStatusSegment>()
    var last = 0
    Regex("\\d+").findAll(text).forEach { match ->
        val emphasized = match.value.toIntOrNull()?.let { it in numbers } == true
        if (emphasized) {
            if (match.range.first > last) segments += SignInStatusSegment(text.substring(last, match.range.first), false)
            segments += SignInStatusSegment(match.value, true)
            last = match.range.last + 1
        }
    }
    if (last < text.length) segments += SignInStatusSegment(text.substring(last), false)
    return segments
}

/** One way to print the balance, at its font size. */
data class CoinBalanceCandidate(val text: String, val fontSizeSp: Int)

/**
 * The balance printed in full at 24sp, then at 20sp, then shortened to ten-thousands ("1.2万");
 * a missing balance prints "--".
 */
fun coinBalanceCandidates(balance: Long?): List<CoinBalanceCandidate> {
    if (balance == null) return listOf(CoinBalanceCandidate("--", 24))
    val full = balance.toString()
    val list = mutableListOf(CoinBalanceCandidate(full, 24), CoinBalanceCandidate(full, 20))
    if (balance >= 10_000) {
        val tenThousands = balance / 1000 / 10.0
        val short = if (tenThousands == kotlin.math.floor(tenThousands)) "${tenThousands.toLong()}万" else "${tenThousands}万"
        list += CoinBalanceCandidate(short, 20)
    }
    return list
}

/**
 * The first balance candidate that fits beside the options at full spacing, else at compact
 * spacing; else the last candidate with compact options, not fitting.
 */
fun resolveCoinBalanceRow(
    availableWidth: Int,
    iconWidthPx: Int,
    balanceGapPx: Int,
    fullOptionsWidth: Int,
    compactOptionsWidth: Int,
    balanceTextWidthsPx: List<Int>,
): CoinBalanceRowDecision {
    for (compact in listOf(false, true)) {
        val options = if (compact) compactOptionsWidth else fullOptionsWidth
        balanceTextWidthsPx.forEachIndexed { index, width ->
            if (iconWidthPx + width + balanceGapPx + options <= availableWidth) {
                return CoinBalanceRowDecision(index, compact, true)
            }
        }
    }
    return CoinBalanceRowDecision(balanceTextWidthsPx.lastIndex.coerceAtLeast(0), true, false)
}
