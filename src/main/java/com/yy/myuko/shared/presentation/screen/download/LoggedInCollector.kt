/*
 * Copies each login flag into the screen state and starts a background quota and cache refresh
 * only when the flag goes from false to true.
 */
package com.yy.myuko.shared.presentation.screen.download

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class LoggedInCollector(
    private val viewModel: DownloadSelectViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Read before updateState runs, so a repeated true emission finds wasLogged already true
        // and skips the refresh.
        val wasLogged = viewModel.state.value.isLoggedIn
        viewModel.updateState { withLoggedIn(value) }
        if (value && !wasLogged) {
            viewModel.backgroundScope.launch { viewModel.refreshQuotaAndCacheList(this) }
        }
    }

    private companion object {
        fun DownloadSelectState.withLoggedIn(isLoggedIn: Boolean): DownloadSelectState = copy(isLoggedIn = isLoggedIn)
    }
}
