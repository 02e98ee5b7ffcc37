/*
 * Checks how signInCellStateOfDay classifies a day of a sign-in calendar and how signInCellVisual
 * styles a cell state, along with TaskRewardType lookups. The fixed calendar has day 1 signed,
 * days 2 and 4 unsigned, day 3 as today and day 7 as a milestone. Only makeupTargetDay varies
 * between calls. A day's state comes from the calendar entry for that day number together with the
 * todaySigned and doubled arguments.
 */
package com.yy.myuko.shared.domain.welfare

import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInDayInfo
import com.yy.myuko.shared.domain.welfare.model.SignInMilestone
import com.yy.myuko.shared.domain.welfare.model.TaskReward
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SignInRulesTest {
    /**
     * continuousSignDays, totalSignedThisMonth and signedDates are fixed. Only makeupTargetDay can
     * be changed, for the makeup case.
     */
    private fun calendar(makeupTargetDay: Int? = null) = SignInCalendar(
        todaySigned = false,
        continuousSignDays = 2,
        signedDates = emptyList(),
        nextReward = 10,
        totalSignedThisMonth = 2,
        days = listOf(
            SignInDayInfo(1, 10, signed = true),
            SignInDayInfo(2, 10, signed = false),
            SignInDayInfo(3, 10, signed = false, isToday = true),
            SignInDayInfo(4, 10, signed = false),
            SignInDayInfo(7, 50, signed = false, isMilestone = true),
        ),
        milestones = listOf(SignInMilestone(7, TaskReward(TaskRewardType.VipHours, 24f))),
        makeupTargetDay = makeupTargetDay,
    )

    @Test
    fun todayUnsignedIsTappable() {
        // Day 3 is today and todaySigned is false, which gives TodayUnsigned, and its visual is
        // clickable.
        val state = calendar().signInCellStateOfDay(3, todaySigned = false, doubled = false)
        assertEquals(SignInCellState.TodayUnsigned, state)
        assertTrue(signInCellVisual(state, selected = false).clickable)
    }

    @Test
    fun todaySignedOffersDoubleUntilDoubled() {
        // Once today is signed, the cell stays TodaySignedNotDoubled until doubled is true, and
        // only then becomes TodaySigned.
        assertEquals(SignInCellState.TodaySignedNotDoubled, calendar().signInCellStateOfDay(3, true, false))
        assertEquals(SignInCellState.TodaySigned, calendar().signInCellStateOfDay(3, true, true))
    }

    @Test
    fun missedDayIsMakeupOnlyWhenItIsTheTarget() {
        // Day 2 is past and unsigned, which gives Missed, unless it is the calendar's
        // makeupTargetDay, in which case it is Makeup.
        assertEquals(SignInCellState.Missed, calendar().signInCellStateOfDay(2, false, false))
        assertEquals(SignInCellState.Makeup, calendar(makeupTargetDay = 2).signInCellStateOfDay(2, false, false))
    }

    @Test
    fun pastSignedAndFutureMilestoneDays() {
        assertEquals(SignInCellState.Signed, calendar().signInCellStateOfDay(1, false, false))
        // Day 4 is plain Future, while day 7, flagged isMilestone, is FutureMilestone.
        assertEquals(SignInCellState.Future, calendar().signInCellStateOfDay(4, false, false))
        assertEquals(SignInCellState.FutureMilestone, calendar().signInCellStateOfDay(7, false, false))
    }

    @Test
    fun selectedCellGetsWhiteBackground() {
        assertEquals(SignInCellBg.WhiteSelected, signInCellVisual(SignInCellState.Future, selected = true).bg)
        // A milestone cell shows its reward as its value kind.
        assertEquals(SignInCellValueKind.Reward, signInCellVisual(SignInCellState.FutureMilestone, false).value)
    }

    @Test
    fun unknownRewardKeyIsNull() {
        // The two lookups treat unknown input differently: fromKey gives null, while fromValue
        // gives Unknown.
        assertNull(TaskRewardType.fromKey("nope"))
        assertEquals(TaskRewardType.SvipHours, TaskRewardType.fromKey("svip_hours"))
        assertEquals(TaskRewardType.Unknown, TaskRewardType.fromValue(99))
    }
}
