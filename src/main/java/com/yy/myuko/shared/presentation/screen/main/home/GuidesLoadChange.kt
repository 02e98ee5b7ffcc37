package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toUiModel

/**
 * Loads the guide list and stores it as UI models; an error leaves the state unchanged.
 */
internal class GuidesLoadChange(private val model: HomeViewModel) {
    /**
     * A failed load keeps any previously stored guides; a successful one replaces the whole list.
     */
    @Suppress("RedundantSuspendModifier")
    suspend operator fun invoke(state: ChangeableState<HomeState>): ChangedState<HomeState> =
        model.getGuidesUseCase()
            .fold(
                ifLeft = { state.noChange() },
                ifRight = { result ->
                    state.mutate { copy(guides = result.guides.map { it.toUiModel() }) }
                },
            )
}
