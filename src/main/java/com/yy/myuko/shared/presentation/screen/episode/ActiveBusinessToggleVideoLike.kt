/*
 * Toggles the like on the active episode's video through the like use case. It first lets the view
 * model intercept interactions that are unavailable online, and skips while a like request is
 * still loading. The outcome is folded into the state.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.core.ui.foundation.widgets.toast.show
import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.toast.ToastMessage

internal class ActiveBusinessToggleVideoLike(
    val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        like: EpisodeAction.ToggleVideoLike,
    ): ChangedState<EpisodeState> {
        if (viewModel.interceptUnavailableOnlineInteraction(state.snapshot)) {
            return state.noChange()
        }
        // Captured before the call: on success it is used for its old liked flag, and on failure
        // the whole previous like state is passed to the error path.
        val previousLikeState = state.snapshot.likeState
        if (previousLikeState.isLoading) return state.noChange()
        return when (val result = viewModel.toggleLikeUseCase(state.snapshot.videoId)) {
            is Either.Right -> {
                val status = result.value
                state.mutate {
                    withToggleVideoLikeResult(status, previousLikeState.isLiked)
                }
            }

            is Either.Left -> {
                // On failure, the error is logged, its message is mapped to a toast, and the state
                // is rebuilt from the earlier like state.
                viewModel.logger.w { "toggleLike failed: error=${result.value}" }
                viewModel.pageToaster.show(ToastMessage.map(result.value.message))
                state.mutate {
                    withToggleVideoLikeError(previousLikeState)
                }
            }
        }
    }
}
