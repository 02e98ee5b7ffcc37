/*
 * Leaves edit mode by clearing the flag and the selected episode ids together in one state update.
 */
package com.yy.myuko.shared.presentation.screen.download

internal class ExitEditModeHandler(private val viewModel: CachingEpisodeDetailViewModel) {

    suspend operator fun invoke(action: CachingEpisodeDetailAction.ExitEditMode) {
        viewModel.updateState { state ->
            state.copy(isEditMode = false, selectedEpisodeIds = emptySet())
        }
    }
}
