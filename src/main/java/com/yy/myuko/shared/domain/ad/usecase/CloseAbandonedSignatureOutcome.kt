/*
 * Closes an abandoned ad signature for a slot inside the given playback diagnostic session and
 * reduces the result to an outcome string.
 */
package com.yy.myuko.shared.domain.ad.usecase

import com.yy.myuko.shared.domain.ad.AdSlot
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionElement
import com.yy.myuko.shared.domain.playback.usecase.withPlaybackDiagnosticSession

import java.util.concurrent.CancellationException

private suspend inline fun closeAbandonedSignatureOutcome(
    playbackDiagnosticSession: PlaybackDiagnosticSessionElement?,
    adSessionUseCase: AdSessionUseCase,
    signature: String,
    slot: AdSlot,
): String {
    // Other exceptions become "failed:" plus the class's simple name, for example
    // failed:IllegalStateException.
    val outcome = try {
        withPlaybackDiagnosticSession(
            playbackDiagnosticSession,
        ) {
            adSessionUseCase.abandonedSignatureSession(
                signature = signature,
                slot = slot,
            )
        }
    } catch (error: CancellationException) {
        // Cancellation is rethrown so coroutine cancellation still propagates, and it is caught
        // before the generic Exception handler, which would otherwise swallow it.
        throw error
    } catch (error: Exception) {
        "failed:${error::class.simpleName}"
    }
    return outcome
}
