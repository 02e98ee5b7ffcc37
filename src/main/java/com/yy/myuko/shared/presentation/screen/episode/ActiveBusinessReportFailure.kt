/*
 * Passes a session id and primary playback diagnostic failure straight to the view model's
 * reporting method, adding no logic.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailure

internal class ActiveBusinessReportFailure(
    private val viewModel: EpisodeViewModel,
) {
    operator fun invoke(
        sessionId: String,
        primaryFailure: PlaybackDiagnosticFailure,
    ) {
        viewModel.reportPlaybackDiagnosticFailure(sessionId, primaryFailure)
    }
}
