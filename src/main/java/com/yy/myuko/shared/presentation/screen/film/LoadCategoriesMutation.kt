/*
 * Fills the film screen's primary channels from categories. A non-empty cached list is used first,
 * and otherwise the list is fetched through the categories use case. Both paths go through the
 * view model's resolvePrimaryChannels, but only the cached path sets categoriesLoaded here. A
 * failed fetch posts a readable message effect and moves the state to an error.
 */
package com.yy.myuko.shared.presentation.screen.film

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.business.base.error.friendlyLoadErrorMessage
import com.yy.myuko.shared.domain.category.model.CategoriesResult
import com.yy.myuko.shared.domain.category.model.Category

internal class LoadCategoriesMutation(
    private val model: AllFilmViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<AllFilmState>,
    ): ChangedState<AllFilmState> {
        // Cached categories are used when present; otherwise they are fetched.
        val fast = model.getCategoriesUseCase.cached()?.categories?.takeIf(List<Category>::isNotEmpty)
        if (fast != null) {
            return state.mutate { applyCategoryList(model, fast, this) }
        }
        return when (val result = model.getCategoriesUseCase()) {
            is Either.Right -> state.mutate { applyCategoriesResult(model, result.value, this) }
            is Either.Left -> {
                model.poseEffect(AllFilmEffect.ShowMessage(friendlyLoadErrorMessage(result.value)))
                state.mutate { setPrimaryChannelsError(this) }
            }
        }
    }

    companion object {
        fun applyCategoryList(
            model: AllFilmViewModel,
            categories: List<Category>,
            state: AllFilmState,
        ): AllFilmState {
            return model.resolvePrimaryChannels(state, categories).copy(
                categoriesLoaded = true,
            )
        }

        fun applyCategoriesResult(
            model: AllFilmViewModel,
            result: CategoriesResult,
            state: AllFilmState,
        ): AllFilmState {
            // categoriesLoaded is left as resolvePrimaryChannels returns it, unlike in
            // applyCategoryList.
            return model.resolvePrimaryChannels(state, result.categories)
        }

        fun setPrimaryChannelsError(state: AllFilmState): AllFilmState {
            // Both the pull-refresh and loading flags are cleared, so a failure from either path
            // leaves no load marked as running.
            return state.copy(
                primaryChannelsLoadState = PrimaryChannelsLoadState.Error,
                isPullRefreshing = false,
                isLoading = false,
            )
        }
    }
}
