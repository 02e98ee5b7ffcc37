/*
 * Forwards each pre-roll ad request to the view model's ad overlay with the current ad orientation
 * swapped in. It then reports the outcome to the playback diagnostic coordinator under the
 * request's session id and returns the overlay's result unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either

import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.presentation.ad.PreRollAdGate
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.toPreRollDiagnosticOutcome

internal class ActiveBusinessPreRollAdGate(
    private val viewModel: EpisodeViewModel,
) : PreRollAdGate {
    override suspend fun request(
        request: AdRequest,
    ): Either<AdError, AdSuccess> {
        val adOverlay = viewModel.adOverlay
        val orientation = viewModel.currentAdOrientation()
        // The caller's orientation is overridden, and all other request fields pass through via
        // copy.
        val result =
            adOverlay.request(request.copy(orientation = orientation))
        viewModel.playbackDiagnosticCoordinator.preRollGateFinished(
            request.playbackDiagnosticSessionId,
            result.toPreRollDiagnosticOutcome(),
        )
        return result
    }
}
