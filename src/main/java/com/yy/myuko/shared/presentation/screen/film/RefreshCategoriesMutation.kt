/*
 * Fetches categories again and swaps in the primary channels only when the result is a live,
 * non-empty list that still holds the selected category id. Errors and cache fallbacks give null,
 * which keeps the old list. categoriesLoaded is always reset to false.
 */
package com.yy.myuko.shared.presentation.screen.film

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.category.model.Category

internal class RefreshCategoriesMutation(
    private val model: AllFilmViewModel,
) {
    suspend operator fun invoke(state: ChangeableState<AllFilmState>): ChangedState<AllFilmState> {
        val fresh = when (val result = model.getCategoriesUseCase()) {
            is Either.Right -> result.value.takeIf { !it.isCacheFallback }
                ?.categories
                ?.takeIf(List<Category>::isNotEmpty)
            is Either.Left -> null
        }
        return state.mutate { updatePrimaryChannels(fresh, this) }
    }

    companion object {
        fun updatePrimaryChannels(
            fresh: List<Category>?,
            state: AllFilmState,
        ): AllFilmState {
            // Primary channels are replaced only when the fresh list still contains the selected category.
            val keepsSelectedAggregate = fresh?.any { it.id == state.categoryId } == true
            return state.copy(
                primaryChannels = if (keepsSelectedAggregate) fresh ?: emptyList() else state.primaryChannels,
                categoriesLoaded = false,
            )
        }
    }
}
