/*
 * Exposes EpisodeViewModel.handlePlay as a suspend callable that passes id, index and playable
 * through and returns its Long result.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable

private class HandlePlayReference internal constructor(private val viewModel: EpisodeViewModel) {
    suspend operator fun invoke(id: String, index: Int, playable: Playable): Long {
        return viewModel.handlePlay(id, index, playable)
    }
}
