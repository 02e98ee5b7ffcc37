/*
 * Flips edit mode on each action and empties the selection either way, so entering or leaving
 * editing starts with nothing selected.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 切换编辑模式：切 isEditing + 清空 selectedIds。
 */
internal class ToggleEditModeReducer {
    /**
     * The action's fields are not read. Only the current state decides the result.
     */
    suspend operator fun invoke(
        state: ChangeableState<FavoriteListState>,
        action: FavoriteListAction.ToggleEditMode
    ): ChangedState<FavoriteListState> = state.mutate { toggleEditMode(this) }

    private companion object {
        fun toggleEditMode(state: FavoriteListState): FavoriteListState =
            state.copy(
                isEditing = !state.isEditing,
                selectedIds = emptySet()
            )
    }
}
