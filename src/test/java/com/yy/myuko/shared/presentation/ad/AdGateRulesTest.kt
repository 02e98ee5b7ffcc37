/*
 * Checks small ad-gating rules on their own, with no screen involved. It covers the load-phase cap
 * and the switch-episode total cap for player gates, and the parser for the debug pre-roll cap. It
 * also covers the retry loop that waits out the Preparing error, and the interstitial escape
 * tracker that decides when the app shows its own close button and which close reason counts. The
 * retry test runs under runTest, so backoff delays advance the virtual clock instead of real time.
 */
package com.yy.myuko.shared.presentation.ad

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.shared.domain.ad.AdConfig
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdOrientation
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.PlayerInterstitial
import com.yy.myuko.shared.domain.ad.PlayerPreRoll
import com.yy.myuko.shared.domain.ad.PlayerSwitchEpisode
import com.yy.myuko.shared.domain.ad.PreparedRewardSession
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AdGateRulesTest {
    /**
     * A prepared reward session, attached below to a pre-roll request to show that such a request
     * gets no load-phase cap.
     */
    private val prepared = PreparedRewardSession(AdConfig("taskReward", "p", "s", "n", null, "d"), AdOrientation.Portrait, 0L, 0L)

    @Test
    fun loadPhaseCapAppliesOnlyToPlainPlayerGatesShorterThanTheirBudget() {
        // Worked case: a 5 000 ms cap under a 12 000 ms budget on a plain pre-roll is returned as
        // the cap.
        assertEquals(5_000L, loadPhaseCapMsOf(AdRequest(slot = PlayerPreRoll), 12_000L, 5_000L))
        // A cap equal to the budget is no cap, so the result is null.
        assertNull(loadPhaseCapMsOf(AdRequest(slot = PlayerPreRoll), 12_000L, 12_000L))
        assertNull(loadPhaseCapMsOf(AdRequest(slot = PlayerSwitchEpisode), 12_000L, 0L))
        // Interstitials are outside the rule even with a cap shorter than the budget.
        assertNull(loadPhaseCapMsOf(AdRequest(slot = PlayerInterstitial), 12_000L, 5_000L))
        // A request held for a show trigger loses the cap, as does one carrying a prepared session
        // on the next line.
        assertNull(loadPhaseCapMsOf(AdRequest(slot = PlayerPreRoll, holdForShowTrigger = true), 12_000L, 5_000L))
        assertNull(loadPhaseCapMsOf(AdRequest(slot = PlayerPreRoll, preparedRewardSession = prepared), 12_000L, 5_000L))

        // A negative remaining time on a switch-episode gate comes out as 0, never as a negative
        // cap.
        assertEquals(0L, switchGateTotalCapMsOf(AdRequest(slot = PlayerSwitchEpisode, switchGateRemainingMs = -300L)))
        // Only the switch-episode slot has a total cap; a pre-roll gives null even with time left.
        assertNull(switchGateTotalCapMsOf(AdRequest(slot = PlayerPreRoll, switchGateRemainingMs = 3_000L)))

        // The debug value is in seconds, 1..29 inclusive; anything else keeps 12 s.
        assertEquals(1_500L, PreRollGateLoadCap.INSTANCE.parse(" 1.5 "))
        // The upper bound of 29 s is inclusive.
        assertEquals(29_000L, PreRollGateLoadCap.INSTANCE.parse("29"))
        // A value below 1 s falls back to the 12 s default.
        assertEquals(12_000L, PreRollGateLoadCap.INSTANCE.parse("0.9995"))
        assertEquals(12_000L, PreRollGateLoadCap.INSTANCE.parse("x"))
    }

    @Test
    fun preparingIsRetriedWithBackoffUntilAnotherAnswer() = runTest {
        // Each attempt takes the next answer from this queue, so the third attempt succeeds.
        val answers = ArrayDeque<Either<AdError, AdSuccess>>(
            listOf(AdError.Preparing.left(), AdError.Preparing.left(), AdSuccess.GuestWatched(null, "sig").right()),
        )
        val retries = mutableListOf<Pair<Int, Long>>()

        // onRetry receives the retry number and the delay waited before that retry.
        val result = retryWhilePreparing(onRetry = { n, ms -> retries += n to ms }) { answers.removeFirst() }

        assertEquals(AdSuccess.GuestWatched(null, "sig"), result.getOrNull())
        // The default backoffs are 1 000 ms and then 2 000 ms; the success on the third answer
        // ends the loop before any third delay.
        assertEquals(listOf(1 to 1_000L, 2 to 2_000L), retries)
        // 1 000 + 2 000 = 3 000 ms of virtual time, which shows that the backoffs are suspending
        // delays on the test scheduler.
        assertEquals(3_000L, testScheduler.currentTime)

        var attempts = 0
        // With two backoffs there are 1 + 2 = 3 attempts; once the list is used up, the last
        // Preparing error is returned as the result.
        val stillPreparing = retryWhilePreparing(backoffMs = listOf(10L, 20L)) { attempts++; AdError.Preparing.left() }
        assertEquals(AdError.Preparing, stillPreparing.leftOrNull())
        assertEquals(3, attempts)
    }

    @Test
    fun theAppsOwnCloseButtonComesOnceAndOnlyWhereTheAdHasNoUsableOneAndTheFirstCloseReasonCounts() {
        val tracker = InterstitialEscapeTracker()
        // Before onShown, no probe triggers the button, however late it is.
        assertFalse("not shown yet", tracker.onProbe(60_000L, CloseEntryState.None))
        tracker.onShown(1_000L)
        assertFalse(tracker.onProbe(5_999L, CloseEntryState.None))
        // If the ad's own close entry is usable, the app's button never appears.
        assertFalse(tracker.onProbe(60_000L, CloseEntryState.Usable))
        assertFalse(tracker.onProbe(15_999L, CloseEntryState.Pending))
        // With a Pending close entry the button appears at 16 000 ms, which is 15 000 ms after the
        // show at 1 000; one millisecond earlier is too soon.
        assertTrue(tracker.onProbe(16_000L, CloseEntryState.Pending))
        // After the button has appeared once, later probes return false.
        assertFalse("once", tracker.onProbe(17_000L, CloseEntryState.None))

        // Clicking the overlay records AppCloseButton as the close reason.
        assertEquals(InterstitialCloseReason.AppCloseButton, tracker.onOverlayClicked())
        // A later reason is not recorded over the first one, so this returns null.
        assertNull(tracker.onRewardAbandonConfirmed())
        // Back pressed while a close is under way reports AlreadyClosing instead of starting
        // another close.
        assertEquals(InterstitialBackDecision.AlreadyClosing, tracker.onBack(20_000L, false))
        // Destruction reports the first recorded reason.
        assertEquals(InterstitialCloseReason.AppCloseButton, tracker.onDestroyed())

        // The splash has its own skip: its pages never take the debug tuning of the overlay.
        assertEquals(AppCloseDedupeConfig() to false, resolveAppCloseDedupeConfig(AdEscapePageKind.Splash) { "streak=4" })
        // On an interstitial page the debug text is applied, and the flag is true; "streak=9"
        // comes out as withdrawAfterProbes = 5, not as 9.
        assertEquals(AppCloseDedupeConfig(withdrawAfterProbes = 5) to true, resolveAppCloseDedupeConfig(AdEscapePageKind.Interstitial) { "streak=9" })
    }
}
