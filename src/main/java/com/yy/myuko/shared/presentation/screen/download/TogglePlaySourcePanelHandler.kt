/*
 * Flips whether the play source panel is shown; the action is accepted to fit the handler call
 * shape but is not read.
 */
package com.yy.myuko.shared.presentation.screen.download

class TogglePlaySourcePanelHandler(
    private val viewModel: DownloadSelectViewModel,
) {
    suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") action: DownloadSelectAction.TogglePlaySourcePanel) {
        viewModel.updateState { togglePlaySourcePanel() }
    }

    private companion object {
        fun DownloadSelectState.togglePlaySourcePanel(): DownloadSelectState = copy(showPlaySourcePanel = !showPlaySourcePanel)
    }
}
