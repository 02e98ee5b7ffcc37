package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.feature.videoplayer.player.PlayerErrorKind
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The recovery table the playback state machine follows when a resolve or the player fails. */
@RunWith(RobolectricTestRunner::class)
class PlaybackRecoveryPolicyTest {

    private fun resolve(error: PlaybackError, context: RecoveryContext) =
        decidePlaybackRecovery(PlaybackFailure.Resolve(error), context)

    @Test
    fun adGateRetriesOnceThenFails() {
        val error = PlaybackError.AdRequired("watch an ad")
        assertEquals(RecoveryDecision.AdGateRetry, resolve(error, RecoveryContext()))
        assertTrue(resolve(error, RecoveryContext(adGateRetried = true)) is RecoveryDecision.Fail.AdRequired)
    }

    @Test
    fun finishHoldWaitsForTheNetworkUntilItsDeadline() {
        val hold = FinishNetworkHold(deadlineEpochMs = 10_000L)
        val offline = PlaybackError.Load.PlayersFailed(offline = true)
        assertEquals(
            RecoveryDecision.HoldForNetwork(FINISH_NETWORK_HOLD_STEP_MS),
            resolve(offline, RecoveryContext(networkHold = hold, nowMs = 1_000L)),
        )
        // the last wait stops at the deadline
        assertEquals(
            RecoveryDecision.HoldForNetwork(500L),
            resolve(offline, RecoveryContext(networkHold = hold, nowMs = 9_500L)),
        )
        // past the deadline, or with the network back, the source fails as usual
        assertTrue(resolve(offline, RecoveryContext(networkHold = hold, nowMs = 10_000L)) is RecoveryDecision.Fail.Source)
        val online = PlaybackError.Load.PlayersFailed(offline = false)
        assertTrue(resolve(online, RecoveryContext(networkHold = hold, nowMs = 1_000L)) is RecoveryDecision.Fail.Source)
        // a hold that was never armed waits for nothing
        assertTrue(resolve(offline, RecoveryContext(networkHold = FinishNetworkHold(), nowMs = 1_000L)) is RecoveryDecision.Fail.Source)
    }

    @Test
    fun resolveFailureSwitchesLineUnlessTheUserPickedIt() {
        val error = PlaybackError.Generic(GenericError.Network.Timeout)
        val withLine = RecoveryContext(resolveFailureLineRecovery = true, nextLineCode = "line-b")
        val switch = resolve(error, withLine) as RecoveryDecision.SwitchLine
        assertEquals("line-b", switch.playerCode)
        // a line the user picked is not left automatically: a transient failure retries once
        assertTrue(resolve(error, withLine.copy(userPickedLine = true)) is RecoveryDecision.ResolveRetry)
        assertTrue(resolve(error, withLine.copy(userPickedLine = true, resolveRetried = true)) is RecoveryDecision.Fail.Source)
        // offline never switches or retries
        assertTrue(resolve(error, withLine.copy(networkOnline = false)) is RecoveryDecision.Fail.Source)
    }

    @Test
    fun resolveRetryOnlyForTransientOrDnsFailures() {
        val recovery = RecoveryContext(resolveFailureLineRecovery = true)
        val dns = PlaybackError.Load.Failed("java.net.UnknownHostException: api.example")
        assertEquals(ResolveFailureClass.NameNotResolved, classifyResolveFailure(dns))
        assertTrue(resolve(dns, recovery) is RecoveryDecision.ResolveRetry)
        val http404 = PlaybackError.Generic(GenericError.Network.Http(404, "not found"))
        assertEquals(ResolveFailureClass.Other, classifyResolveFailure(http404))
        assertTrue(resolve(http404, recovery) is RecoveryDecision.Fail.Source)
        val http503 = PlaybackError.Generic(GenericError.Network.Http(503, "busy"))
        assertEquals(ResolveFailureClass.ServerTransient, classifyResolveFailure(http503))
        assertTrue(resolve(http503, recovery) is RecoveryDecision.ResolveRetry)
    }

    @Test
    fun decodeFailuresDowngradeThenSwitchLineThenGiveUp() {
        val q720 = VideoQualityUi("720P", "720P")
        val decode = PlaybackFailure.RemotePlayer(PlayerErrorKind.Decode, "decoder", decodeCapabilityExceeded = true)
        val context = RecoveryContext(sourceRecoveryCheckpointMs = 0L, currentQualityTooHeavy = true, decodeDowngradeQuality = q720)
        assertEquals(RecoveryDecision.DowngradeQuality(q720), decidePlaybackRecovery(decode, context))
        val noLowerQuality = context.copy(currentQualityTooHeavy = false, decodeDowngradeQuality = null, nextLineCode = "line-b")
        assertEquals("line-b", (decidePlaybackRecovery(decode, noLowerQuality) as RecoveryDecision.SwitchLine).playerCode)
        assertTrue(
            decidePlaybackRecovery(decode, noLowerQuality.copy(codecLineSwitched = true)) is RecoveryDecision.Fail.DecodeUnsupported,
        )
    }
}
