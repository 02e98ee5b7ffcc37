/*
 * Reads the remote records-tabs flag, and any exception counts as false. On the first true value
 * it enables the tabs in state, starts history observation and, when the user is logged in,
 * restarts the favorites load.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.config.AppUiConfigRepository

/**
 * Turn the records tabs on once the remote config reports them enabled; a failed lookup counts
 * as disabled.
 */
internal class RecordsTabsRemoteSwitchCheck(
    private val model: MeViewModel,
    private val repository: AppUiConfigRepository,
) {

    suspend fun check() {
        val meRecordsTabsEnabled =
            runCatching { repository.meRecordsTabsEnabled() }
                .getOrDefault(false)
        // Checking the current state means this branch runs only once. A repeat call finds the
        // tabs already enabled and does nothing.
        if (meRecordsTabsEnabled && !model.state.value.recordsTabsEnabled) {
            model.updateState { state ->
                enableRecordsTabs(state)
            }
            model.observeRecentHistory()
            if (model.authRepository.loginState.value is LoginState.LoggedIn) {
                // Any favorites job already running is dropped before the new load starts.
                model.favoritesJob?.cancel()
                model.favoritesJob = null
                model.loadRecentFavorites()
            }
        }
    }

    companion object {
        fun enableRecordsTabs(state: MeUiState): MeUiState = state.copy(recordsTabsEnabled = true)
    }
}
