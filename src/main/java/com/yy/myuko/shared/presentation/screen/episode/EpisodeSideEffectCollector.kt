/*
 * Applies one-shot episode effects to the screen: window and orientation changes, navigation,
 * sharing, messages, danmaku prompts, the exchange sheet and recommendation browsing. Most
 * branches call the window helpers, callbacks or view models directly. Others write the
 * MutableState holders handed in by the caller. The danmaku request branches first pass the
 * request and the current Active state to DanmakuInputOpenCoordinator, and act only on what it
 * returns.
 */
package com.yy.myuko.shared.presentation.screen.episode

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.yy.myuko.core.system.window.PlatformWindow
import com.yy.myuko.core.ui.foundation.layout.setRequestFullScreen
import com.yy.myuko.core.ui.foundation.layout.setSystemBarVisible
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastConfig
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastPosition
import com.yy.myuko.core.ui.foundation.widgets.toast.succeed
import com.yy.myuko.shared.presentation.component.exchange.ExchangeAction
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.episode.danmaku.DanmakuInputOpenCoordinator
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects [EpisodeEffect]s and applies them to the episode screen.
 *
 * @param window Platform window wrapper for system bar and fullscreen control.
 * @param onBack Callback to navigate back (pop the episode screen).
 * @param navigateToCast Callback to navigate to casting.
 */
internal class EpisodeSideEffectCollector(
    private val context: Context,
    private val window: PlatformWindow,
    private val onBack: () -> Unit,
    private val navigateToCast: (sessionId: String?, videoUrl: String, reselectDevice: Boolean) -> Unit,
    private val viewModel: EpisodeViewModel,
    private val toaster: FullscreenCenteredToaster,
    private val danmakuInputOpenCoordinator: DanmakuInputOpenCoordinator,
    private val commentViewModel: CommentViewModel,
    private val exchangeViewModel: ExchangeViewModel,
    private val danmakuCoinPromptMessage: MutableState<String?>,
    private val isDanmakuCoinPromptVisible: MutableState<Boolean>,
    private val preferredExchangeLevelId: MutableState<String?>,
    private val isExchangeSheetVisible: MutableState<Boolean>,
    private val state: State<EpisodeState>,
    private val browseRecommendationsSeq: MutableState<Int>,
) : FlowCollector<EpisodeEffect> {
    override suspend fun emit(value: EpisodeEffect) {
        when (value) {
            is EpisodeEffect.SetSystemBarsVisible -> setSystemBarVisible(context, window, value.visible)
            is EpisodeEffect.SetLandscapeMode -> setRequestFullScreen(context, window, value.enabled)
            is EpisodeEffect.NavigateBack -> onBack()
            is EpisodeEffect.NavigateToCast -> navigateToCast(value.sessionId, value.videoUrl, value.reselectDevice)
            is EpisodeEffect.Share -> context.startActivity(
                Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, value.text), null),
            )
            is EpisodeEffect.ShowMessage -> routeEpisodeMessage(value, viewModel.playerTips, toaster)
            is EpisodeEffect.OpenDanmakuInput -> {
                // State is read from the view model when the effect is handled, not carried in the
                // effect, so a screen that has left Active passes null to the coordinator.
                val currentState = viewModel.state.value as? EpisodeState.Active
                // consumeOpen yields an action only for an accepted request; a null result means
                // nothing opens.
                danmakuInputOpenCoordinator.consumeOpen(value.request, currentState)?.invoke()
            }
            is EpisodeEffect.ClearPendingDanmakuInput -> {
                val currentState = viewModel.state.value as? EpisodeState.Active
                // The Boolean result is not needed here; the call is made only for its effect on
                // the coordinator.
                danmakuInputOpenCoordinator.consumeCompletion(value.request, currentState)
            }
            is EpisodeEffect.ShowDanmakuCoinCheckInsufficient -> {
                val currentState = viewModel.state.value as? EpisodeState.Active
                val accepted = danmakuInputOpenCoordinator.consumeCompletion(value.request, currentState)
                // The coin prompt appears only when the coordinator accepts this request for the
                // current state; a rejected request shows nothing.
                if (accepted) {
                    danmakuCoinPromptMessage.value = value.message
                    isDanmakuCoinPromptVisible.value = true
                }
            }
            is EpisodeEffect.ShowDanmakuCoinCheckFailure -> {
                val currentState = viewModel.state.value as? EpisodeState.Active
                val accepted = danmakuInputOpenCoordinator.consumeCompletion(value.request, currentState)
                if (accepted) {
                    // A failed coin check goes to the player tip channel, not to the coin prompt
                    // dialog.
                    viewModel.playerTips.showDanmakuTip(value.message)
                }
            }
            is EpisodeEffect.ShowDanmakuCoinInsufficient -> {
                // Unlike the check result above, this path shows the prompt without consulting the
                // coordinator.
                danmakuCoinPromptMessage.value = value.message
                isDanmakuCoinPromptVisible.value = true
            }
            is EpisodeEffect.DanmakuReportResolved -> {
                // Only a successful block changes the comment list; any other report result leaves
                // comments as they are.
                if (value.result.isBlockSucceeded) {
                    // Removes from the comment view model the comments of the blocked author for
                    // this account.
                    commentViewModel.dispatchAction(
                        CommentAction.InternalRemoveCommentsByAuthor(
                            accountId = value.accountId,
                            blockedUserId = value.result.blockedUserId,
                        ),
                    )
                }
            }
            is EpisodeEffect.ClearPinnedDanmaku -> viewModel.getDanmakuHostState(
                value.episodeName, value.episodeNum,
            ).pinDanmaku(null)
            is EpisodeEffect.ShowCenteredSuccessMessage -> toaster.succeed(value.message, ToastConfig(position = ToastPosition.Center))
            is EpisodeEffect.ShowVipExchange -> {
                // The preferred level is kept in shared state as well as sent to the exchange view
                // model; ExchangeEffectCollector resets it to null and hides the sheet after a
                // successful exchange.
                preferredExchangeLevelId.value = value.preferredLevelId
                exchangeViewModel.dispatchAction(ExchangeAction.Open(value.preferredLevelId))
                isExchangeSheetVisible.value = true
            }
            is EpisodeEffect.BrowseRecommendations -> {
                // Reads the State passed in, not viewModel.state as the danmaku branches do. For
                // example, wide and full both true sends SetFullscreen with isWide true and isFull
                // false; when the mode is not full, no action is sent and only the counter
                // changes.
                val screenMode = state.value.screenMode
                // Leave fullscreen before browsing recommendations.
                if (screenMode.isFull) {
                    // The current wide flag is kept and only fullscreen is cleared.
                    viewModel(
                        EpisodeAction.SetFullscreen(
                            isWide = screenMode.isWide,
                            isFull = false,
                        ),
                    )
                }

                // Bump the sequence so observers react to each browse request.
                browseRecommendationsSeq.value++
            }
        }
    }
}
