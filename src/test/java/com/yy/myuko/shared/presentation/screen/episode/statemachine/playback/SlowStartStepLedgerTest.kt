package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Slow-start bookkeeping of the playback machine, per episode key. */
class SlowStartStepLedgerTest {

    @Test
    fun newAttemptForgetsThisAttemptsFirstFrameButNotThatOneWasEverShown() {
        val ledger = SlowStartStepLedger()
        ledger.markRendered("v1#3")

        ledger.armAttempt("v1#3")

        assertFalse(ledger.renderedSinceAttempt("v1#3"))
        assertTrue(ledger.renderedEver("v1#3"))
    }

    @Test
    fun firstFrameEndsAPendingRevertRestart() {
        val ledger = SlowStartStepLedger()
        ledger.markRevertRestart("v1#3", deadlineWallMs = 10_000L)

        ledger.markRendered("v1#3")

        assertFalse(ledger.revertRestarted("v1#3"))
        assertNull(ledger.revertDeadlineWallMs("v1#3"))
    }

    @Test
    fun revertFailedToastIsShownOnlyForItsOwnEpisodeAndOnlyOnce() {
        val ledger = SlowStartStepLedger()
        ledger.deferRevertFailedToast("v1#3", "切换失败")

        assertNull(ledger.takeRenderedToast("v1#4"))
        // Taking it for another episode dropped it.
        assertNull(ledger.takeRenderedToast("v1#3"))

        ledger.deferRevertFailedToast("v1#3", "切换失败")
        assertEquals("切换失败", ledger.takeRenderedToast("v1#3"))
        assertNull(ledger.takeRenderedToast("v1#3"))
    }
}
