package com.yy.myuko.shared.domain.playback.usecase

import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticTransferTiming
import com.yy.myuko.shared.domain.playback.model.PlaybackStartupStage
import org.junit.Assert.assertEquals
import org.junit.Test

/** Stage transitions of the startup wait ledger: what is billed, excluded and reported as the stuck point. */
class PlaybackStartupTimelineTest {
    private fun timeline() = PlaybackStartupTimeline(
        startedAtMs = 0L,
        stage = PlaybackStartupStage.Exchange,
        adOnScreen = false,
        userPrompting = false,
        pageAdGateActive = false,
    )

    @Test
    fun adOnScreenTimeIsExcludedAndPreRollWaitIsDeductedFromFirstFrame() {
        val t = timeline()
        t.updateStage(PlaybackStartupStage.PreRoll, 1_000L) // 1 s exchange
        t.updateAdOnScreen(true, 3_000L) // 2 s pre-roll load
        t.updateAdOnScreen(false, 8_000L) // 5 s ad shown: excluded
        t.updateStage(PlaybackStartupStage.Player, 9_000L) // 1 s pre-roll wrap-up
        assertEquals(5_000L, t.waitMs(10_000L))
        // The ad-gate waits (2 s load + 1 s wrap-up) are taken off the first-frame wait.
        assertEquals(2_000L, t.firstFrameWaitMs(10_000L))
        t.freeze(10_000L)
        assertEquals(5_000L, t.waitMs(60_000L))
    }

    @Test
    fun playerStageStuckPointFollowsTheLatestTransfer() {
        val t = timeline()
        t.updateStage(PlaybackStartupStage.Player, 500L)
        val connecting = PlaybackDiagnosticTransferTiming(elapsedMs = 700L, responseMs = null, firstByteMs = null, ongoing = true)
        assertEquals("player_connect", t.describe(1_200L, connecting).attrs["stage"])
        val ttfb = connecting.copy(responseMs = 200L)
        assertEquals("player_ttfb", t.describe(1_300L, ttfb).attrs["stage"])
        val retry = ttfb.copy(ongoing = false)
        assertEquals("player_retry", t.describe(1_400L, retry).attrs["stage"])
        assertEquals("700/200/-", t.describe(1_400L, retry).attrs["netMs"])
    }
}
