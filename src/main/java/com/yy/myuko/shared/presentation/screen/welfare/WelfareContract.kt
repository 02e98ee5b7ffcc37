/*
 * Actions and one-off effects of the welfare screen. The view model's handlers read some actions
 * under two names (ReportShare.platform / taskId, CompleteTask.nonce / completionKey): both stand
 * for the same value here.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.presentation.widget.RewardOverlayItem

sealed class WelfareAction {
    /** The welfare tab became (in)visible. */
    data class ChangeScreenActive(val active: Boolean) : WelfareAction()

    /** The app went to the foreground (true) or background (false). */
    data class ChangeAppForeground(val foreground: Boolean) : WelfareAction()

    data object Load : WelfareAction()
    data object RefreshAfterExchange : WelfareAction()
    data object RetryLoadSignIn : WelfareAction()

    data object ShowSignInDialog : WelfareAction()
    data object DismissSignInDialog : WelfareAction()
    data object SignIn : WelfareAction()
    data object SignInFromPage : WelfareAction()

    /** Shows the sign-in (or makeup) outcome; the fields fill the result dialog. */
    internal data class ShowSignInResult(
        val error: String? = null,
        val consecutiveDays: Int = 0,
        val todayReward: Long = 0L,
        val totalBoostTimes: Int = 0,
        val signInMakeupHintText: String? = null,
        val calendarDate: kotlinx.datetime.LocalDate? = null,
        val calendarEntries: List<Any> = emptyList(),
        val hasAttempted: Boolean = false,
        val source: SignInSource? = null,
    ) : WelfareAction()

    /** Closes the result dialog; a sign-in page opened from the page closes with it. */
    data object DismissSignInResult : WelfareAction() {
        val popOutSignInPage: Boolean get() = true
    }

    data object ShowSignInDoubleDialog : WelfareAction()
    data object ShowSignInDoubleDialogFromTaskRow : WelfareAction()
    data object OpenSignInDoubleDialog : WelfareAction()
    data object DismissSignInDoubleDialog : WelfareAction()
    data object WatchSignInDoubleAd : WelfareAction()

    /** Selects a day cell of the sign-in grid (dialog or page). */
    data class SelectSignInCell(val day: Int) : WelfareAction()
    data class SelectSignInCellFromPage(val day: Int) : WelfareAction()

    data object DismissSignInMakeupDialog : WelfareAction()
    data object ConfirmSignInMakeup : WelfareAction()
    data object WatchSignInMakeupAd : WelfareAction()
    data object OpenAiTopup : WelfareAction()

    data class CompleteTask(val task: WelfareTask, val nonce: String = "") : WelfareAction() {
        val taskId: String get() = task.id
        val completionKey: String get() = nonce
    }

    /** Reports a share to [platform] (e.g. "wechat"). */
    data class ReportShare(val platform: String) : WelfareAction() {
        val taskId: String get() = platform
    }

    data object NavigateToHome : WelfareAction()
    data object NavigateToGoldCoinDetail : WelfareAction()
    data object NavigateToRegister : WelfareAction()

    /** Opens the exchange sheet, preselecting [preferredLevelId] when given. */
    data class ShowExchangeSheet(val preferredLevelId: String?) : WelfareAction()
    data object DismissExchangeSheet : WelfareAction()

    /** Names the page's controls send, each standing for the action whose handler does that job. */
    companion object {
        val OpenSignInDialog get() = ShowSignInDialog
        val OpenSignInMakeupDialog get() = WatchSignInMakeupAd
        val DegradedSupplementTap get() = RetryLoadSignIn
        val Refresh get() = Load
        val Exchange get() = RefreshAfterExchange

        /** The exchange sheet's task-center link (its onBack): here the tasks lie under the sheet. */
        val RetryExchangeGroups get() = DismissExchangeSheet
    }
}

sealed interface WelfareEffect {
    data class ShowMessage(val message: String) : WelfareEffect

    /** A server's refusal reason, shown as it came. */
    data class ShowServerReason(val message: String) : WelfareEffect

    data class SignInSuccess(val reward: Long, val days: Int) : WelfareEffect

    data class ShowReward(val item: RewardOverlayItem) : WelfareEffect

    data class TaskCompleteSuccess(val message: String) : WelfareEffect

    data class ReportShareSuccess(val message: String) : WelfareEffect

    data object NavigateToHome : WelfareEffect
    data object NavigateToGoldCoinDetail : WelfareEffect
    data object NavigateToRegister : WelfareEffect
}
