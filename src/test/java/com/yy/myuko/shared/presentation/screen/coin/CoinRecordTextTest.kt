/*
 * Checks the pure text helpers behind one coin record row. The time formatter cuts server-style
 * and ISO timestamps to minute precision and zero-pads short fields, and it returns text it cannot
 * read unchanged. The title helper prefers a non-blank remark over the type name, and CoinRecord
 * decides the amount's sign and income status.
 */
package com.yy.myuko.shared.presentation.screen.coin

import com.yy.myuko.shared.domain.coin.model.CoinRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Texts of one coin record row on the gold coin detail screen. */
class CoinRecordTextTest {

    @Test
    fun timeFromServerFormIsShownToTheMinute() {
        assertEquals("2024-05-01 08:03", formatCoinRecordTime("2024-05-01 08:03:59"))
    }

    @Test
    fun isoTimeDropsSecondsFractionAndZone() {
        // The seconds, the fraction and the trailing Z are all dropped, and the T separator
        // becomes a space, so both input forms end in the same "yyyy-MM-dd HH:mm" shape.
        assertEquals("2024-12-31 23:59", formatCoinRecordTime("2024-12-31T23:59:01.123Z"))
    }

    @Test
    fun shortMonthDayAndHourArePadded() {
        // Single-digit month, day and hour are padded, so this input gives the same text as the
        // first test.
        assertEquals("2024-05-01 08:03", formatCoinRecordTime("2024-5-1 8:03:00"))
    }

    @Test
    fun unknownTimeTextIsShownAsGiven() {
        assertEquals("昨天", formatCoinRecordTime("昨天"))
        // Empty input comes back empty rather than failing.
        assertEquals("", formatCoinRecordTime(""))
    }

    @Test
    fun titleIsTheRemarkWhenPresent() {
        assertEquals("签到奖励", coinRecordDisplayTitle("签到奖励", "任务"))
    }

    @Test
    fun blankRemarkFallsBackToTypeName() {
        // A remark of only spaces counts as blank, so the type name is used instead.
        assertEquals("兑换会员", coinRecordDisplayTitle("  ", "兑换会员"))
    }

    @Test
    fun incomeIsOnlyAPositiveAmount() {
        // Only the amount, the fourth argument, varies here; the other fields are fixed and play
        // no part in the sign rules.
        fun record(amount: Long) = CoinRecord(1, 0, "", amount, 0, "", "")
        assertTrue(record(5).isIncome)
        assertFalse(record(0).isIncome)
        // Zero is not income, yet it is still written with a plus sign; only negative amounts get
        // a minus.
        assertEquals("+0", record(0).formattedAmount)
        assertEquals("-3", record(-3).formattedAmount)
    }
}
