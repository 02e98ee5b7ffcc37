/*
 * Starts loading from Idle when a Load action names this machine's category. If the use case
 * already holds cached data for that category, the data is shown at once in Refreshing so the load
 * can update it. With no cache, the state falls back to the empty Loading state.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.home.model.CategoryContentData
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toUiModel

/** 从初始/空闲状态启动内容加载。 */
internal class IdleLoadTransition(
    private val machine: CategoryContentStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<CategoryContentState.Idle>,
        load: CategoryContentAction.Load,
    ): ChangedState<CategoryContentState> {
        if (load.categoryId != machine.categoryId) {
            return state.noChange()
        }

        // A null result means nothing is cached and selects Loading. Any non-null value selects
        // Refreshing, even one with empty data.
        val cachedContent = machine.getCategoryContentUseCase.cached(machine.categoryId)
        return if (cachedContent != null) {
            state.override { toRefreshing(cachedContent, state.snapshot) }
        } else {
            state.override { toLoading(state.snapshot) }
        }
    }

    private fun toLoading(state: CategoryContentState.Idle): CategoryContentState.Loading {
        return CategoryContentState.Loading
    }

    private fun toRefreshing(
        cachedContent: CategoryContentData,
        state: CategoryContentState.Idle,
    ): CategoryContentState.Content.Refreshing {
        return CategoryContentState.Content.Refreshing(
            content = cachedContent.toUiModel(),
        )
    }
}
