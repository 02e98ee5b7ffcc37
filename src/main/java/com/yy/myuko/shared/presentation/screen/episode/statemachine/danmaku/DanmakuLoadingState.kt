package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

/**
 * Where the danmaku of the current episode stand: nothing to load, waiting for the episode's
 * metadata, one whole-list load running, loaded by time segments, loaded ([count] items), or failed.
 */
sealed interface DanmakuLoadingState {
    data object Idle : DanmakuLoadingState
    data object AwaitingMetadata : DanmakuLoadingState
    data object Loading : DanmakuLoadingState
    data object Segmented : DanmakuLoadingState
    data class Loaded(val count: Int) : DanmakuLoadingState
    data class Error(val message: String) : DanmakuLoadingState
}
