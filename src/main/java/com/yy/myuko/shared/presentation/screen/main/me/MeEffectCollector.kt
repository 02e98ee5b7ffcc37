/*
 * Turns each MeEffect collected from a flow into a call on one of two navigation callbacks that
 * the caller supplies.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import kotlinx.coroutines.flow.FlowCollector

class MeEffectCollector(
    private val toFeedback: () -> Unit,
    private val toEpisodePlay: (videoId: String, episodeNum: Int?, playerCode: String?) -> Unit,
) : FlowCollector<MeEffect> {
    override suspend fun emit(value: MeEffect) {
        when (value) {
            MeEffect.NavigateToFeedback -> toFeedback()
            is MeEffect.NavigateToFavoriteEpisode -> {
                // The favourite target's video id, initial episode number and player code are
                // passed through unchanged.
                val t = value.target
                toEpisodePlay(t.videoId, t.initialEpisodeNum, t.initialPlayerCode)
            }
        }
    }
}
