/*
 * Switches the detail screen into edit mode with one state update; the fields of the incoming
 * action are never read.
 */
package com.yy.myuko.shared.presentation.screen.download

import kotlin.collections.emptySet

/**
 * Enter edit mode. Drops all selections.
 */
internal object EnterEditModeHandler {

    suspend fun CachingEpisodeDetailViewModel.onEnterEditMode(
        mode: CachingEpisodeDetailAction.EnterEditMode,
    ) {
        updateState { copy(editMode = true, selectedPartIds = emptySet()) }
    }
}
