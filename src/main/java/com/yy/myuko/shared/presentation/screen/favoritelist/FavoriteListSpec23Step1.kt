/*
 * Unfavorites the current selection by expanding the selected items into target and favorite ids
 * and passing both to the view model's batchUnfavoriteUseCase. It posts a message either way.
 * Success clears the selection, leaves edit mode and marks the list refreshing. Failure only
 * resets isDeleteConfirmed.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.favorite.error.toFriendlyMessage

internal class FavoriteListSpec23Step1(
    private val viewModel: FavoriteListViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<FavoriteListState>,
    ): ChangedState<FavoriteListState> {
        val selectedItems = state.snapshot.items.filter { it.id in state.snapshot.selectedIds }
        // A series item stands for all its season videos, so seasonVideoIds replaces its single
        // targetId. Calling distinct drops ids shared by several selected items.
        val targetIds =
            selectedItems.flatMap { item ->
                item.series?.seasonVideoIds ?: listOf(item.targetId)
            }.distinct()
        // Each item contributes its own id plus any series favoriteIds: item f1 with series
        // favoriteIds [f2, f3] yields f1, f2, f3.
        val favoriteIds =
            selectedItems.flatMap { item ->
                listOf(item.id) + (item.series?.favoriteIds ?: emptyList())
            }.distinct()
        val result = viewModel.batchUnfavoriteUseCase(favoriteIds, targetIds)
        return when (result) {
            is Either.Right -> {
                viewModel.poseEffect(FavoriteListEffect.ShowMessage("已从当前列表移除"))
                state.mutate { withSelectionCleared() }
            }

            is Either.Left -> {
                viewModel.poseEffect(FavoriteListEffect.ShowMessage(result.value.toFriendlyMessage()))
                // Selection and edit mode are kept, so the user can confirm again.
                state.mutate { withDeleteConfirmCleared() }
            }
        }
    }

    private fun FavoriteListState.withSelectionCleared(): FavoriteListState =
        copy(
            isRefreshing = true,
            isEditMode = false,
            selectedIds = emptySet(),
            isDeleteConfirmed = false,
        )

    private fun FavoriteListState.withDeleteConfirmCleared(): FavoriteListState =
        copy(isDeleteConfirmed = false)
}
