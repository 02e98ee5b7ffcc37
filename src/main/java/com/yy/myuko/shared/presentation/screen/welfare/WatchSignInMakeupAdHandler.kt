/*
 * Starts the ad flow for making up a missed sign-in day. It checks the state, captures the owner
 * key, target day and calendar date, and sets the makeup loading flag. It then runs the ad reward
 * flow in the background scope, where SignInMakeupCollector handles the emissions.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import kotlinx.coroutines.launch

class WatchSignInMakeupAdHandler(private val viewModel: WelfareViewModel) {

  operator suspend fun invoke(action: WelfareAction.WatchSignInMakeupAd) {
    viewModel.invalidateSignInCalendarCacheIfNeeded()
    val state = viewModel.state.value
    // Taps are ignored while a makeup or an ad is already loading, or when neither sign-in dialog
    // is open.
    if (state.isSignInMakeupLoading || state.isAdLoading) return
    if (!state.isSignInMakeupDialogVisible && !state.isSignInDialogVisible) return
    val targetDay = state.selectedMakeupTargetDay ?: return
    // The owner key and date are captured before launching, so the collector acts on the account
    // and day that were current at tap time.
    val ownerKey = signInCalendarOwnerKey(viewModel.authRepository.loginState.value)
    val date = viewModel.currentSignInCalendarDate()
    val version = ++viewModel.signInMakeupRequestVersion
    viewModel.updateState { startSignInMakeup() }
    viewModel.backgroundScope.launch {
      try {
        viewModel.adTaskRewardRunner.run(AdTaskCode.DailySignMakeup).collect(
          SignInMakeupCollector(viewModel, ownerKey, targetDay, date),
        )
      } finally {
        // Only the latest request may clear the loading flag.
        if (version == viewModel.signInMakeupRequestVersion) {
          viewModel.updateState { finishSignInMakeup() }
        }
      }
    }
  }

  companion object {
    private fun WelfareState.startSignInMakeup(): WelfareState = copy(
      isSignInMakeupLoading = true,
    )

    private fun WelfareState.finishSignInMakeup(): WelfareState =
      copy(isSignInMakeupLoading = false)
  }
}
