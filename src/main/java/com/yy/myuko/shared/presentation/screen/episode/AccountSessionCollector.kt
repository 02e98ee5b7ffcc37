package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.freeletics.flowredux2.InStateBuilder
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

// Observes login state changes and dispatches account session events.
//
// Deduplication strategy: all state mutations run under watchDurationLock so that
// comparing snapshot → update tracker → compare → restart session is atomic with
// respect to concurrent callers.
//
// The danmaku cache is cleared and the action is dispatched outside the lock.
private class AccountSessionCollector(
    private val viewModel: EpisodeViewModel,
) : FlowCollector<LoginState> {
    override suspend fun emit(value: LoginState) {
        val changedSnapshot: AccountSessionSnapshot?
        synchronized(viewModel.watchDurationLock) {
            val previousSnapshot = viewModel.accountSessionTracker.snapshot()
            viewModel.accountSessionTracker.update(value)
            val currentSnapshot = viewModel.accountSessionTracker.snapshot()
            // Snapshots taken before and after update are compared, so a login emission that
            // leaves the snapshot equal starts no new watch session.
            if (currentSnapshot != previousSnapshot) {
                viewModel.watchSessionId = viewModel.watchDurationTracker.newSessionId()
                // No video belongs to the fresh session until one is set later.
                viewModel.watchSessionVideoId = null
                viewModel.watchDurationTracker.startSession(viewModel.watchSessionId)
                changedSnapshot = currentSnapshot
            } else {
                changedSnapshot = null
            }
        }
        // Cache clearing and dispatch run only after watchDurationLock is released, so the two
        // locks are never held together here.
        if (changedSnapshot != null) {
            synchronized(viewModel.cacheLock) { viewModel.danmakuCache.clear() }
            viewModel.dispatchAction(
                EpisodeAction.InternalDanmakuAccountSessionChanged(
                    accountSession = changedSnapshot,
                ),
            )
        }
    }
}

/** The Active page follows the account: each login change that changes the account session reaches [AccountSessionCollector]. */
internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installAccountSession(vm: EpisodeViewModel) {
    val collector = AccountSessionCollector(vm)
    collectWhileInStateEffect(flow { emitAll(vm.loginState) }, toEffect = { _, loginState -> collector.emit(loginState) })
}
