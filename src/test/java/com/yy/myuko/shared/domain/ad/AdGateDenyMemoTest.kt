/*
 * Pins AdGateDenyMemo's rules: a denial is remembered per placement code for a window that
 * includes its last millisecond, a record dated after now is ignored, a quota-exhausted denial
 * with a blank reason is reported as quotaExhausted, and a later success clears it. The memo is a
 * shared object, so tearDown clears it after each test.
 */
package com.yy.myuko.shared.domain.ad

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AdGateDenyMemoTest {
    @After
    fun tearDown() = AdGateDenyMemo.clear()

    @Test
    fun dailyLimitDenialIsRememberedOnlyWithinTheWindow() {
        AdGateDenyMemo.record("home_interstitial", success = false, denyReason = "dailyLimit", quotaExhausted = false, atEpochMs = 1_000L)

        // Recorded at 1,000 with a 60,000 window, the reason is still returned at 61,000 and gone
        // at 61,001.
        assertEquals("dailyLimit", AdGateDenyMemo.rememberedReason("home_interstitial", windowMs = 60_000L, nowEpochMs = 61_000L))
        assertNull(AdGateDenyMemo.rememberedReason("home_interstitial", windowMs = 60_000L, nowEpochMs = 61_001L))
        // A record from the future counts as stale.
        assertNull(AdGateDenyMemo.rememberedReason("home_interstitial", windowMs = 60_000L, nowEpochMs = 999L))
    }

    @Test
    fun laterSuccessClearsTheCap() {
        AdGateDenyMemo.record("pre_roll", success = false, denyReason = "", quotaExhausted = true, atEpochMs = 0L)
        // Reason is blank, so quotaExhausted is returned in its place at 5,000, inside the window.
        assertEquals("quotaExhausted", AdGateDenyMemo.rememberedReason("pre_roll", 10_000L, 5_000L))

        AdGateDenyMemo.record("pre_roll", success = true, denyReason = "", quotaExhausted = false, atEpochMs = 6_000L)
        // The success at 6,000 wipes the memo, so 7,000, still inside the old window, returns
        // null.
        assertNull(AdGateDenyMemo.rememberedReason("pre_roll", 10_000L, 7_000L))
    }
}
