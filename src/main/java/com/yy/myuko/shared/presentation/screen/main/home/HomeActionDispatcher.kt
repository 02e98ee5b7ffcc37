/*
 * Adapts a HomeViewModel into a plain function, so callers can send HomeAction values without
 * holding the ViewModel.
 */
package com.yy.myuko.shared.presentation.screen.main.home

/**
 * 把 [HomeAction] 转发给 [HomeViewModel]。
 */
internal class HomeActionDispatcher(
    private val viewModel: HomeViewModel,
) : ((HomeAction) -> Unit) {
    override fun invoke(action: HomeAction) = viewModel.invoke(action)
}
