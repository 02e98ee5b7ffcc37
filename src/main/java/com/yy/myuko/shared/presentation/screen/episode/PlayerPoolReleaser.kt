/*
 * A suspending function value; the caller passes the view model and waits until
 * playerPool.releaseAll() finishes.
 */
package com.yy.myuko.shared.presentation.screen.episode

/** 释放 playerPool 中的全部播放器。 */
internal class PlayerPoolReleaser : suspend (EpisodeViewModel) -> Unit {
    override suspend operator fun invoke(viewModel: EpisodeViewModel): Unit = viewModel.playerPool.releaseAll()
}
