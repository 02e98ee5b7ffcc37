/*
 * Tests how the sign-in ladder cells, their V2 states, the pending-confirm overlay, the header
 * numbers and the cell styles are derived. The shared four-day calendar has day 1 signed, day 2
 * missed and set as the makeup target, day 3 as today, and day 4 worth 0 coins but carrying a
 * 50-coin milestone. Cells come from buildSignInCells first. enrichSignInCellsWithV2 and
 * markTodayPendingConfirm then refine that same list, and the style resolvers read the result.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.SignInCellState
import com.yy.myuko.shared.domain.welfare.model.LadderStepStatus
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInDayInfo
import com.yy.myuko.shared.domain.welfare.model.SignInMilestone
import com.yy.myuko.shared.domain.welfare.model.TaskReward
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SignInCardModelsTest {

    private val calendar = SignInCalendar(
        todaySigned = false,
        continuousSignDays = 1,
        signedDates = emptyList(),
        nextReward = 10,
        totalSignedThisMonth = 1,
        days = listOf(
            SignInDayInfo(day = 1, coins = 5, signed = true),
            SignInDayInfo(day = 2, coins = 5, signed = false),
            SignInDayInfo(day = 3, coins = 10, signed = false, isToday = true),
            SignInDayInfo(day = 4, coins = 0, signed = false),
        ),
        milestones = listOf(SignInMilestone(4, TaskReward(TaskRewardType.Coin, 50f))),
        makeupTargetDay = 2,
    )
    /**
     * This is the day-keyed milestone lookup that the builders take, here {4 → 50 coins}.
     */
    private val milestones = calendar.milestones.associateBy { it.day }

    @Test
    fun cellsMarkTodayTheMakeupDayAndTheMilestone() {
        // The sign-in task reward of 8 is passed alongside, but a calendar is present, so day 3's
        // own coins are used.
        val cells = buildSignInCells(calendar, todaySigned = false, continuousSignDays = 1, signInTaskReward = 8, milestones = milestones, isTodayPendingConfirm = false)

        assertEquals(listOf(1, 2, 3, 4), cells.map { it.absoluteDay })
        assertEquals(listOf(false, false, true, false), cells.map { it.isToday })
        // Day 1 is signed, so Claimed. Day 2 was missed and is not today, so Locked. Day 3 is
        // today and unsigned, so Claimable. Day 4 is in the future, so Locked.
        assertEquals(
            listOf(LadderStepStatus.Claimed, LadderStepStatus.Locked, LadderStepStatus.Claimable, LadderStepStatus.Locked),
            cells.map { it.status },
        )
        // Only day 2, the calendar's makeupTargetDay, is flagged as makeup.
        assertEquals(listOf(false, true, false, false), cells.map { it.isMakeup })
        assertTrue(cells[3].milestone)
        // The milestone's 50 replaces day 4's listed 0 coins in the reward text.
        assertEquals("+50", cells[3].rewardAmountText)
        assertEquals("已签", cells[0].valueText)

        // With selectedSignInDay 2, the makeup cell is also the only selected one.
        val enriched = enrichSignInCellsWithV2(cells, calendar, milestones, todaySigned = false, doubled = false, selectedSignInDay = 2)
        assertEquals(
            listOf(SignInCellState.Signed, SignInCellState.Makeup, SignInCellState.TodayUnsigned, SignInCellState.FutureMilestone),
            enriched.map { it.signInState },
        )
        assertEquals(listOf(false, true, false, false), enriched.map { it.selected })
    }

    @Test
    fun pendingConfirmShowsTodayAsSignedAndNotTappable() {
        val cells = enrichSignInCellsWithV2(
            buildSignInCells(calendar, false, 1, 8, milestones, isTodayPendingConfirm = false),
            calendar, milestones, todaySigned = false, doubled = false, selectedSignInDay = null,
        )
        // Only today's cell is expected to change: it reads Claimed and TodaySigned and carries
        // the pendingConfirm flag.
        val today = markTodayPendingConfirm(cells, isPendingConfirm = true).single { it.isToday }

        assertEquals(LadderStepStatus.Claimed, today.status)
        assertEquals(SignInCellState.TodaySigned, today.signInState)
        assertTrue(today.pendingConfirm)
        // Passing false must return a list equal to the input, so an unconfirmed state leaves the
        // cells as built.
        assertEquals(cells, markTodayPendingConfirm(cells, isPendingConfirm = false))
    }

    @Test
    fun withoutCalendarAWeekIsBuiltFromTheStreakAndTodayUsesTheTaskReward() {
        // There is no calendar, so a week is synthesised. Today is the day after the 2-day streak,
        // absolute day 3, and its reward comes from the task reward of 8.
        val cells = buildSignInCells(null, todaySigned = false, continuousSignDays = 2, signInTaskReward = 8, milestones = emptyMap(), isTodayPendingConfirm = false)

        assertEquals(7, cells.size)
        val today = cells.single { it.isToday }
        assertEquals(3, today.absoluteDay)
        assertEquals("+8", today.rewardAmountText)
        // cells[4] is day 5, beyond today, and no calendar gives its coins, so its reward is
        // unknown.
        assertFalse(cells[4].isRewardKnown)
        // cells[1] is day 2, inside the streak, so it counts as claimed.
        assertEquals(LadderStepStatus.Claimed, cells[1].status)
    }

    @Test
    fun headerCountsDaysToTheNextMilestoneWhenTheServerGivesNone() {
        // The server gives no remaining days, so the count is derived. The next milestone is day 4
        // and the streak is 1, so 4 − 1 = 3 days remain, and the header emphasises the streak 1
        // and the 3.
        val header = resolveDailySignInHeaderUi(true, todaySigned = true, continuousSignDays = 1, signInDoubleStatus = null, milestones = milestones, canMakeup = false, nextMilestoneRemainDays = null)

        assertEquals(listOf(1, 3), header.emphasisNumbers)
    }

    @Test
    fun todaysClaimableCellLooksDisabledOutsidePreviewAndGlowsWhenClaimed() {
        val today = buildSignInCells(calendar, false, 1, 8, milestones, isTodayPendingConfirm = false).single { it.isToday }

        val idle = resolveDailySignInCellStyle(today, isSignInPreviewMode = false)
        // Today is claimable, but preview mode is off, so the label is toned as disabled. The cell
        // keeps a border that is not active.
        assertEquals(SignInCellTextTone.Disabled, idle.labelTone)
        assertTrue(idle.bordered)
        assertFalse(idle.borderActive)

        val signed = markTodayPendingConfirm(listOf(today), isPendingConfirm = true).single()
        assertEquals(DailySignInCellEmphasis.Claimed, resolveDailySignInCellEmphasis(signed))
        // Once it is marked pending-confirm, today's cell takes the claimed emphasis and a dimmed
        // icon.
        assertTrue(resolveDailySignInCellStyle(signed, isSignInPreviewMode = false).iconDimmed)
    }
}
