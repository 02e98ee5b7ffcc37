/*
 * Retries from Error by overriding the state with the Loading object. No data from the failed
 * attempt is kept, so the next load starts from nothing.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 从错误状态重试全量加载。
 *
 * 分类匹配时进入 Loading，否则保持不变。
 */
internal class ErrorLoadTransition(
    private val machine: CategoryContentStateMachine,
) {
    suspend operator fun invoke(
        state: ChangeableState<CategoryContentState.Error>,
        load: CategoryContentAction.Load,
    ): ChangedState<CategoryContentState> {
        return if (load.categoryId == machine.categoryId) {
            state.override { toLoading(state.snapshot) }
        } else {
            state.noChange()
        }
    }

    private fun toLoading(state: CategoryContentState.Error): CategoryContentState.Loading {
        return CategoryContentState.Loading
    }
}
