/*
 * Turns each favorite list effect into work on the screen: a delete confirmation flips a Compose
 * state to true, and navigation hands its target to a callback.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import androidx.compose.runtime.MutableState
import com.yy.myuko.shared.domain.favorite.usecase.FavoriteEntryTarget
import kotlinx.coroutines.flow.FlowCollector

/**
 * The caller owns showDeleteDialog; this class only sets it to true, so the caller must reset it.
 */
private class FavoriteListSideEffectCollector(
    private val onBack: () -> Unit,
    private val toEpisodePlay: (FavoriteEntryTarget) -> Unit,
    private val showDeleteDialog: MutableState<Boolean>,
) : FlowCollector<FavoriteListEffect> {
    override suspend fun emit(value: FavoriteListEffect) {
        when (value) {
            is FavoriteListEffect.ShowMessage -> Unit
            is FavoriteListEffect.ShowDeleteConfirmDialog -> showDeleteDialog.value = true
            is FavoriteListEffect.NavigateToEpisode -> toEpisodePlay(value.target)
        }
    }
}
