/*
 * Hands playback back to the local player after casting ends. The decision comes from the pending
 * cast return and the current selection.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Resume on local player after cast playback ends. */
internal suspend fun EpisodeViewModel.resumeCastLocalPlayback(
    state: State<EpisodeState.Active>,
) {
    // Nothing resumes unless playback is Playing.
    val playing = state.snapshot.playback as? PlaybackState.Playing ?: return
    val decision = decideCastLocalPlaybackResume(pendingCastPlaybackReturn, playing.selection)
    // The decision is applied on the main dispatcher, right away if already on it.
    withContext(Dispatchers.Main.immediate) {
        applyCastLocalPlaybackResume(decision, playing)
    }
}
