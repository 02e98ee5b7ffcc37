/*
 * Models loading one video's detail as a closed set of states: nothing requested, loading a given
 * id, a loaded detail with flags about where it came from, or a failure.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel

sealed interface VideoDetailState {
    data object Idle : VideoDetailState
    data class Loading(val videoId: String) : VideoDetailState
    /**
     * The defaults describe a plain remote load. The four booleans are independent, and nothing
     * here rules out any combination of them.
     */
    data class Success(
        val detail: VideoDetailUiModel,
        val origin: DetailOrigin = DetailOrigin.Remote,
        val remoteUnavailable: Boolean = false,
        val pendingRemoteUpgrade: Boolean = false,
        val isFromSnapshot: Boolean = false,
        val removedOnServer: Boolean = false,
    ) : VideoDetailState
    /**
     * Keeps the requested videoId with two independent failure flags, and both flags may be false.
     */
    data class Error(
        val videoId: String,
        val message: String,
        val isNetworkFailure: Boolean,
        val isNotFound: Boolean,
    ) : VideoDetailState
}
