/*
 * Builds auto-start decisions from episode state and feeds them, as a snapshot flow, to
 * AutoPlayCollector. The collector sends a play action each time a new snapshot says playback
 * should start.
 */
package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

private fun readAutoPlaySnapshot(state: State<EpisodeState>): Triple<Boolean, PlaybackState, String?> {
    // A non-Active state counts as interstitial not ready and gives a null video id.
    val active = state.value as? EpisodeState.Active
    return Triple(
        first = shouldAutoStartPlayback(
            active?.interstitialReady ?: false,
            state.value.playback,
            state.value.isSelectedEpisodeLocalUnplayable(),
        ),
        second = state.value.playback,
        third = active?.videoId,
    )
}

/**
 * Starts playback whenever the observed state allows auto start, if auto play is enabled.
 */
internal suspend fun autoPlayOnReady(
    state: State<EpisodeState>,
    viewModel: EpisodeViewModel,
) {
    // The setting is read once on entry, so if it is off nothing is observed, even if it is turned
    // on later.
    if (!state.value.isAutoPlayEnabled()) return

    snapshotFlow { readAutoPlaySnapshot(state) }.collect(AutoPlayCollector(viewModel))
}
