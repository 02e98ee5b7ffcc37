/*
 * Handles each login-state pair by resetting account-bound page data and the sign-in state, hiding
 * the sign-in dialog, cancelling in-flight load and page-cache jobs, and then starting a fresh
 * load.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import kotlinx.coroutines.flow.FlowCollector

class LoginStateCollector(private val viewModel: WelfareViewModel) : FlowCollector<Pair<Boolean, String>> {
  override suspend fun emit(value: Pair<Boolean, String>) {
    val (isLoggedIn, currentOwnerKey) = value
    viewModel.resetPageIfAccountChanged()
    viewModel.clearSignInState(currentOwnerKey)
    viewModel.updateState { withLoginState(isLoggedIn) }
    // The old jobs are cancelled and cleared before loadData so they do not keep running alongside
    // the new load.
    viewModel.loadJob?.cancel()
    viewModel.loadJob = null
    viewModel.loadRequestKey = null
    viewModel.pageCacheJob?.cancel()
    viewModel.pageCacheJob = null
    viewModel.loadData(source = "login_state")
  }

  companion object {
    private fun WelfareState.withLoginState(loggedIn: Boolean) = copy(
      loggedIn = loggedIn,
      isSignInDialogVisible = false,
    )
  }
}
