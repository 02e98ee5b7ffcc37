/*
 * Wraps a PlaybackDiagnosticCoordinator as a plain function from PlaybackDiagnosticContext to
 * Unit, so each call runs ensureRequestSession on that coordinator with the given context.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.PlaybackDiagnosticCoordinator

private class PlaybackDiagnosticEnsureSession(private val receiver: PlaybackDiagnosticCoordinator,) :
    (PlaybackDiagnosticContext) -> Unit {
    override fun invoke(context: PlaybackDiagnosticContext) {
        receiver.ensureRequestSession(context)
    }
}
