package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.SignInCellState
import com.yy.myuko.shared.domain.welfare.SignInHeaderKt
import com.yy.myuko.shared.domain.welfare.model.LadderStepStatus
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.domain.welfare.model.SignInMilestone
import com.yy.myuko.shared.domain.welfare.model.TaskReward
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.signInCellStateOfDay

/** Days shown on the sign-in strip when no calendar has been loaded. */
private const val SIGN_IN_PLACEHOLDER_DAYS = 7

/**
 * One day of the sign-in strip. [status] is Claimed for a signed day, Claimable for today while it
 * can still be signed, Locked otherwise. [signInState] is set once the cell is enriched from a
 * loaded calendar; the cell then draws in the V2 look.
 */
data class SignInCellUi(
    val absoluteDay: Int,
    val label: String,
    val reward: TaskReward,
    val isRewardKnown: Boolean,
    val status: LadderStepStatus,
    val isToday: Boolean,
    val isHighlighted: Boolean = false,
    val milestone: Boolean = false,
    val isMakeup: Boolean = false,
    val signInState: SignInCellState? = null,
    val selected: Boolean = false,
    val pendingConfirm: Boolean = false,
) {
    /** The reward amount alone, e.g. "+10"; "?" while the reward is unknown. */
    val rewardAmountText: String
        get() = if (isRewardKnown) signInRewardAmountText(reward.amount) else "?"

    /** The value line of the legacy cell: "已签" once claimed, else the reward. */
    val valueText: String
        get() = if (status == LadderStepStatus.Claimed) "已签" else rewardAmountText
}

/** "+2" for a whole amount, "+1.5" otherwise. */
private fun signInRewardAmountText(amount: Float): String {
    val whole = amount.toInt()
    return if (amount == whole.toFloat()) "+$whole" else "+$amount"
}

/** Call form of [SignInCellUi.isToday]. */
fun SignInCellUi.isToday(): Boolean = isToday

/** What a cell stresses, see resolveDailySignInCellEmphasis. */
enum class DailySignInCellEmphasis { Claimed, Highlighted, Milestone, Regular }

/** Background tone of a legacy sign-in cell. */
enum class SignInCellContainerTone { Brand, BrandFaint, Warning }

/** Text tone of a legacy sign-in cell. */
enum class SignInCellTextTone { Brand, Warning, Neutral, Disabled }

/**
 * How a legacy sign-in cell draws: [todayGlow] gives it a border, which is active (brand colour)
 * while the cell is [claimable]; a [claimed] cell dims its icon.
 */
data class DailySignInCellStyle(
    val containerTone: SignInCellContainerTone,
    val labelTone: SignInCellTextTone,
    val coinTone: SignInCellTextTone,
    val todayGlow: Boolean,
    val claimable: Boolean,
    val claimed: Boolean,
) {
    val container: SignInCellContainerTone get() = containerTone
    val label: SignInCellTextTone get() = labelTone
    val value: SignInCellTextTone get() = coinTone
    val bordered: Boolean get() = todayGlow
    val borderActive: Boolean get() = todayGlow && claimable
    val iconDimmed: Boolean get() = claimed
}

/** The sign-in card's header: its title and the status line with the numbers it stresses. */
data class DailySignInHeaderUi(
    val statusText: String,
    val title: String = "每日签到",
    val emphasisNumbers: List<Int> = emptyList(),
)

/** The entry at the end of the sign-in header; tapping it sends [action] when [enabled]. */
data class SignInCardEntryUi(
    val text: String,
    val enabled: Boolean,
    val action: WelfareAction?,
    val showsArrow: Boolean,
)

/** One milestone of the track under the strip. */
data class SignInMilestoneStepUi(
    val day: Int,
    val rewardText: String,
    val reached: Boolean,
)

/** The milestone track: the next milestones and the streak that counts toward them. */
data class SignInMilestoneTrackUi(
    val steps: List<SignInMilestoneStepUi>,
    val continuousSignDays: Int,
)

/** The calendar, today's flag and the streak the sign-in card draws from. */
data class SignInCardInputs(
    val calendar: SignInCalendar?,
    val todaySigned: Boolean,
    val continuousSignDays: Int,
)

/**
 * A logged-out user sees an empty card (no calendar, nothing signed). A logged-in user sees the
 * calendar; its own flags win over the summary's once it is loaded.
 */
fun resolveSignInCardInputs(
    isLoggedIn: Boolean,
    calendar: SignInCalendar?,
    todaySigned: Boolean,
    continuousSignDays: Int,
): SignInCardInputs = when {
    !isLoggedIn -> SignInCardInputs(null, todaySigned = false, continuousSignDays = 0)
    calendar == null -> SignInCardInputs(null, todaySigned, continuousSignDays)
    else -> SignInCardInputs(calendar, calendar.todaySigned || todaySigned, calendar.continuousSignDays)
}

/**
 * The header from the five sign-in states. Without a remaining-days count from the server, the
 * next milestone above the streak gives it.
 */
fun resolveDailySignInHeaderUi(
    isLoggedIn: Boolean,
    todaySigned: Boolean,
    continuousSignDays: Int,
    signInDoubleStatus: SignInDoubleStatus?,
    milestones: Map<Int, SignInMilestone>,
    canMakeup: Boolean,
    nextMilestoneRemainDays: Int?,
): DailySignInHeaderUi {
    val remain = nextMilestoneRemainDays
        ?: milestones.keys.filter { it > continuousSignDays }.minOrNull()?.let { it - continuousSignDays }
    val header = SignInHeaderKt.resolveSignInHeader(
        isLoggedIn,
        todaySigned,
        signInDoubleStatus == SignInDoubleStatus.Claimable,
        canMakeup,
        continuousSignDays,
        remain,
    )
    return DailySignInHeaderUi(header.subtitle, header.title, header.formatArgs)
}

/**
 * The extra coins the double offer gives: the amount the server quoted, else today's sign-in
 * coins again. Null when neither is known.
 */
fun resolveSignInDoubleCoin(calendar: SignInCalendar?, doubleRewardAmount: Long?): Long? =
    doubleRewardAmount?.takeIf { it > 0 } ?: calendar?.todaySignCoin?.takeIf { it > 0 }

/**
 * The header entry: logged out it opens the sign-in dialog (which asks to log in); while the
 * calendar loads it shows a disabled hint; a failed load offers a retry; else it opens the dialog.
 */
fun resolveSignInCardEntry(
    isLoggedIn: Boolean,
    isCalendarLoading: Boolean,
    isCalendarLoadFailed: Boolean,
    hasCalendar: Boolean,
): SignInCardEntryUi = when {
    !isLoggedIn -> SignInCardEntryUi("签到日历", enabled = true, action = WelfareAction.OpenSignInDialog, showsArrow = true)
    isCalendarLoadFailed -> SignInCardEntryUi("重试", enabled = true, action = WelfareAction.RetryLoadSignIn, showsArrow = false)
    isCalendarLoading && !hasCalendar -> SignInCardEntryUi("加载中", enabled = false, action = null, showsArrow = false)
    else -> SignInCardEntryUi("签到日历", enabled = hasCalendar, action = WelfareAction.OpenSignInDialog, showsArrow = true)
}

/**
 * One cell per day of the calendar. Today is the day the calendar marks (else the day after the
 * streak); a signed day is Claimed, today is Claimable until signed (or while a sign-in waits for
 * confirmation it counts as signed), other days are Locked. A milestone day shows the milestone's
 * reward, other days their coins; today falls back to [signInTaskReward]. Without a calendar, a
 * week is built from the streak.
 */
fun buildSignInCells(
    calendar: SignInCalendar?,
    todaySigned: Boolean,
    continuousSignDays: Int,
    signInTaskReward: Int,
    milestones: Map<Int, SignInMilestone>,
    isTodayPendingConfirm: Boolean,
): List<SignInCellUi> {
    val signedToday = todaySigned || isTodayPendingConfirm
    val days = calendar?.days.orEmpty()
    if (days.isEmpty()) {
        val today = if (todaySigned) continuousSignDays.coerceAtLeast(1) else continuousSignDays + 1
        val count = maxOf(SIGN_IN_PLACEHOLDER_DAYS, today)
        return (1..count).map { day ->
            val isToday = day == today
            val milestone = milestones[day]
            val coins = if (isToday) signInTaskReward else 0
            SignInCellUi(
                absoluteDay = day,
                label = if (isToday) "今天" else "${day}天",
                reward = milestone?.reward ?: TaskReward(TaskRewardType.Coin, coins.toFloat()),
                isRewardKnown = milestone != null || coins > 0,
                status = when {
                    day < today || (isToday && signedToday) -> LadderStepStatus.Claimed
                    isToday -> LadderStepStatus.Claimable
                    else -> LadderStepStatus.Locked
                },
                isToday = isToday,
                milestone = milestone != null,
            )
        }
    }
    val today = days.firstOrNull { it.isToday }?.day ?: (calendar?.currentDay ?: continuousSignDays) + 1
    return days.map { info ->
        val isToday = info.day == today
        val milestone = milestones[info.day]
        val coins = if (isToday && info.coins <= 0) signInTaskReward else info.coins
        SignInCellUi(
            absoluteDay = info.day,
            label = if (isToday) "今天" else "${info.day}天",
            reward = milestone?.reward ?: TaskReward(TaskRewardType.Coin, coins.toFloat()),
            isRewardKnown = milestone != null || coins > 0,
            status = when {
                isToday -> if (signedToday || info.signed) LadderStepStatus.Claimed else LadderStepStatus.Claimable
                info.signed -> LadderStepStatus.Claimed
                else -> LadderStepStatus.Locked
            },
            isToday = isToday,
            milestone = milestone != null || info.isMilestone,
            isMakeup = !info.signed && (info.isMakeup || calendar?.makeupTargetDay == info.day),
        )
    }
}

/**
 * Gives each cell its calendar state (signed, make-up, today signed and doubled or not, future)
 * and marks the selected day. Without a calendar the cells stay as built.
 */
fun enrichSignInCellsWithV2(
    cells: List<SignInCellUi>,
    calendar: SignInCalendar?,
    milestones: Map<Int, SignInMilestone>,
    todaySigned: Boolean,
    doubled: Boolean,
    selectedSignInDay: Int?,
): List<SignInCellUi> {
    if (calendar == null) return cells
    return cells.map { cell ->
        cell.copy(
            signInState = calendar.signInCellStateOfDay(cell.absoluteDay, todaySigned, doubled),
            selected = cell.absoluteDay == selectedSignInDay,
            milestone = cell.milestone || milestones.containsKey(cell.absoluteDay),
        )
    }
}

/**
 * While today's sign-in waits for the server's confirmation, today's cell shows as signed and
 * can't be tapped again.
 */
fun markTodayPendingConfirm(cells: List<SignInCellUi>, isPendingConfirm: Boolean): List<SignInCellUi> {
    if (!isPendingConfirm) return cells
    return cells.map { cell ->
        if (!cell.isToday) {
            cell
        } else {
            cell.copy(
                status = LadderStepStatus.Claimed,
                pendingConfirm = true,
                signInState = cell.signInState?.let {
                    if (it == SignInCellState.TodayUnsigned) SignInCellState.TodaySigned else it
                },
            )
        }
    }
}

/** The next [maxCount] milestones (or the last ones, once all are reached), by day. */
fun buildSignInMilestoneTrack(
    milestones: List<SignInMilestone>,
    continuousSignDays: Int,
    maxCount: Int,
): SignInMilestoneTrackUi {
    val sorted = milestones.sortedBy { it.day }
    val firstUnreached = sorted.indexOfFirst { it.day > continuousSignDays }.let { if (it < 0) sorted.size else it }
    val start = (firstUnreached - 1).coerceAtLeast(0).coerceAtMost((sorted.size - maxCount).coerceAtLeast(0))
    val steps = sorted.drop(start).take(maxCount).map { m ->
        SignInMilestoneStepUi(
            day = m.day,
            rewardText = signInRewardAmountText(m.reward.amount),
            reached = m.day <= continuousSignDays,
        )
    }
    return SignInMilestoneTrackUi(steps, continuousSignDays)
}

/**
 * Today's cell for the task list's sign-in row: the calendar's today, or, without a calendar, the
 * today the streak gives (the strip builds one either way); null only for an empty strip.
 */
@Suppress("UNUSED_PARAMETER")
fun taskRowTodaySignInCell(
    cells: List<SignInCellUi>,
    calendar: SignInCalendar?,
    isDailyTaskEnabled: Boolean,
): SignInCellUi? = cells.firstOrNull { it.isToday }
