/*
 * Toggles one video id in the selection set: an id that is present is removed, and an absent one
 * is added.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 编辑模式下切换 item 选中。
 */
internal class ToggleSelectionReducer {
    suspend operator fun invoke(
        state: ChangeableState<FavoriteListState>,
        action: FavoriteListAction.ToggleSelection
    ): ChangedState<FavoriteListState> {
        return state.mutate {
            // The membership test runs on the state that mutate receives, so two toggles of the
            // same id cancel out. For example, {a} toggled with b gives {a, b}, and toggled with b
            // again gives {a}.
            val newSelected =
                if (selectedIds.contains(action.videoId)) selectedIds - action.videoId
                else selectedIds + action.videoId
            withSelectedIds(newSelected, this)
        }
    }

    private companion object {
        fun withSelectedIds(
            selectedIds: Set<String>,
            state: FavoriteListState
        ): FavoriteListState = state.copy(selectedIds = selectedIds)
    }
}
