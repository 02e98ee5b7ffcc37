/*
 * Sends one danmaku for the Active episode and reports the send's start and finish as internal
 * actions. Guards run first; `tryLock` then drops a send while another is in flight rather than
 * queuing it. The playback position is read on the main dispatcher and passed with the content,
 * color and type to `sendDanmakuUseCase`. On success it shows a toast and dispatches a local
 * danmaku built from the result; on failure it poses an effect or shows a tip. Once the lock is
 * held, the `finally` block always unlocks and then dispatches `InternalDanmakuSendFinished`.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import com.freeletics.flowredux2.State
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastConfig
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastPosition
import com.yy.myuko.core.ui.foundation.widgets.toast.succeed
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError
import com.yy.myuko.shared.domain.danmaku.model.SendDanmakuInput
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDanmakuLocation
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel
import com.yy.myuko.shared.presentation.toast.ToastMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ActiveBusinessSendDanmakuLambda(
    private val viewModel: EpisodeViewModel
) : suspend (State<EpisodeState.Active>, EpisodeAction.SendDanmaku) -> Unit {
    override suspend fun invoke(state: State<EpisodeState.Active>, action: EpisodeAction.SendDanmaku) {
        // When the snapshot blocks online interaction, the method returns before locking, so
        // neither start nor finish is dispatched.
        if (viewModel.interceptUnavailableOnlineInteraction(state.snapshot)) return
        // Without a selection there is no episode key to send to, and this also returns before
        // locking.
        val selection = state.snapshot.selection ?: return
        // Only one danmaku may be sent at a time
        if (!viewModel.danmakuSendMutex.tryLock()) return
        // This flag becomes true only in the success branch and is reported in the finish action.
        var localEchoQueued = false
        viewModel.dispatchAction(EpisodeAction.InternalDanmakuSendStarted)
        try {
            val key = selection.toEpisodeKey(state.snapshot.videoId)
            // The same position is sent to the server and used for the local danmaku.
            val positionMillis = withContext(Dispatchers.Main) {
                viewModel._activePlayerSession.value.player.getCurrentPositionMillis()
            }
            // A null color falls back to white in hex form.
            val color = action.color ?: "#FFFFFF"
            val type = action.type
            val input = SendDanmakuInput(
                key,
                action.content,
                positionMillis,
                color,
                type
            )
            when (val result = viewModel.sendDanmakuUseCase(input)) {
                is Either.Right -> {
                    localEchoQueued = true
                    viewModel.playerTips.toaster.succeed(
                        "弹幕已发送",
                        ToastConfig(position = ToastPosition.Center)
                    )
                    // The local danmaku takes its first field from the use case result and its
                    // text from the trimmed content, with the same position, color and mapped type
                    // as the sent input.
                    viewModel.dispatchAction(
                        EpisodeAction.InternalAddSentDanmaku(
                            DanmakuUiModel(
                                result.value,
                                action.content.trim(),
                                positionMillis,
                                color,
                                24,
                                type.toDanmakuLocation(),
                                true
                            )
                        )
                    )
                }

                is Either.Left -> when (val error = result.value) {
                    is DanmakuError.CoinInsufficient -> {
                        // Insufficient coins become a dedicated effect carrying the error's
                        // message.
                        viewModel.poseEffect(
                            EpisodeEffect.ShowDanmakuCoinInsufficient(
                                error.message
                            )
                        )
                    }

                    else -> viewModel.playerTips.showDanmakuTip(ToastMessage.map(error.message))
                }
            }
        } finally {
            // Unlocking in `finally` frees the mutex even when the send throws or is cancelled, so
            // later sends are not blocked.
            viewModel.danmakuSendMutex.unlock()
            viewModel.dispatchAction(
                EpisodeAction.InternalDanmakuSendFinished(
                    action.content,
                    localEchoQueued
                )
            )
        }
    }
}

/** The danmaku send of [EpisodeAction.SendDanmaku], as the episode view model installs it. */
internal fun EpisodeViewModel.danmakuSender(): suspend (State<EpisodeState.Active>, EpisodeAction.SendDanmaku) -> Unit =
    ActiveBusinessSendDanmakuLambda(this)
