/*
 * Hands the internal line-switch-rejected resolution action to the given episode view model's
 * dispatcher.
 */
package com.yy.myuko.shared.presentation.screen.episode

internal class ActiveBusinessLineSwitchRejectedDispatch {
    suspend operator fun invoke(viewModel: EpisodeViewModel) { viewModel.dispatchAction(EpisodeAction.InternalResolveLineSwitchRejected) }
}
