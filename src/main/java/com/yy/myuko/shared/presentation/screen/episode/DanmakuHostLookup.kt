package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.danmaku.ui.DanmakuHostState

/** Looks up the [DanmakuHostState] for an episode name and episode number. */
internal class DanmakuHostLookup(private val viewModel: EpisodeViewModel) : (String, Int) -> DanmakuHostState {
    /**
     * Every call goes to the view model, and nothing is cached here.
     */
    override fun invoke(ep: String, num: Int): DanmakuHostState {
        return viewModel.getDanmakuHostState(ep, num)
    }
}
