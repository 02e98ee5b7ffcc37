/*
 * Releases every player held by the view model's playerPool when invoked.
 */
package com.yy.myuko.shared.presentation.screen.episode

/**
 * 释放播放器池中的全部播放器。
 */
internal class ReleasePlayersCoroutine {
    suspend operator fun invoke(model: EpisodeViewModel) {
        model.playerPool.releaseAll()
    }
}
