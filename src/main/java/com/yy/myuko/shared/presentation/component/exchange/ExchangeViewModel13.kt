/*
 * Starts an exchange for the selected plan. It skips when no plan is selected or an exchange is
 * already flagged, marks the state, then runs the exchange in the background under a mutex.
 */
package com.yy.myuko.shared.presentation.component.exchange

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal class ExchangeViewModel13(private val viewModel: ExchangeViewModel) {

    internal suspend operator fun invoke(action: ExchangeAction.ExecuteExchange) {
        val plan = viewModel.state.value.selectedPlan ?: return
        if (viewModel.state.value.isExchanging) return
        viewModel.updateState { markExchanging() }
        val ownerKey = viewModel.pendingOwnerKey()
        val pending = viewModel.readPending(ownerKey)
        // The key is read before launching, so the locked run uses the pending key seen at tap
        // time.
        val pendingKeyAtTap = pending?.key
        viewModel.backgroundScope.launch {
            viewModel.exchangeMutex.withLock {
                viewModel.executeExchangeLocked(plan.id, pendingKeyAtTap)
            }
        }
    }

    private fun ExchangeState.markExchanging(): ExchangeState {
        return copy(isExchanging = true, showConfirmDialog = false)
    }

}
