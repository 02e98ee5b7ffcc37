/*
 * Handles a tap on an episode card by finding that card in the current state and acting on its
 * interaction value. Pause and resume are started on `backgroundScope`, and the handler returns
 * without waiting for them. Play posts a navigation effect right away. Retry first marks the part
 * in `retryingPartIds`, then runs its checks in the background and always ends by dispatching
 * `RetryPrechecked`. That dispatch goes back through the view model's action flow.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.download.downloadTraceLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Handles tapping a caching-episode card:
 *   * route to the matching interaction (pause / resume / retry / play) based on
 *     the card's derived interaction.
 *   * retry is pre-checked against `FailedDownloadRetryGate`.
 */
internal object EpisodeClickHandler {

    suspend fun CachingEpisodeDetailViewModel.onEpisodeClicked(
        clicked: CachingEpisodeDetailAction.EpisodeClicked,
    ) {
        // Click should fire with a partId that's in the current episodes list.
        // If the lookup misses, log at DEBUG so a silent `firstOrNull { ... } ?: return`
        // doesn't hide a missed tap.
        val ui = state.value.episodes.firstOrNull { it.partId == clicked.partId }
        if (ui == null) {
            downloadTraceLogger.d {
                "click dropped partId=${clicked.partId} reason=notInState " +
                    "known=${state.value.episodes.map { it.partId }}"
            }
            return
        }
        downloadTraceLogger.d {
            "click partId=${clicked.partId} interaction=${ui.interaction} " +
                "status=${ui.statusText} progress=${ui.progress}"
        }
        when (ui.interaction) {
            // Both launches are fire-and-forget, so an error is only visible inside the use case
            // call.
            CachingEpisodeInteraction.PAUSE -> backgroundScope.launch { pauseEpisodeOnClick(clicked) }
            CachingEpisodeInteraction.RESUME -> backgroundScope.launch { resumeEpisodeOnClick(clicked) }
            CachingEpisodeInteraction.RETRY -> {
                // The id is added to the set before the coroutine is launched, so a second tap
                // that arrives while a precheck is still running is ignored. This handler never
                // removes the id.
                if (state.value.retryingPartIds.contains(clicked.partId)) return
                updateState { copy(retryingPartIds = retryingPartIds + clicked.partId) }
                backgroundScope.launch {
                    val gate = failedRetryGate(clicked.partId)
                    // A gate other than PROCEED skips the use case and reports the gate's tip
                    // message as the block reason.
                    if (gate != FailedDownloadRetryGate.PROCEED) {
                        downloadTraceLogger.d {
                            "retry precheck partId=${clicked.partId} gate=$gate"
                        }
                        dispatchAction(
                            CachingEpisodeDetailAction.RetryPrechecked(
                                partId = clicked.partId,
                                willConsumeFreeQuota = false,
                                blockReason = gate.tipMessage,
                            ),
                        )
                        return@launch
                    }
                    // Cancellation is rethrown so that scope cancellation still stops the
                    // coroutine. Any other failure counts as "no free retry" and falls through to
                    // the quota check.
                    val withoutCharge = try {
                        retryFailedDownloadUseCase.retryWithoutCharge(clicked.partId)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        downloadTraceLogger.w {
                            "retry precheck failed partId=${clicked.partId} error=$e"
                        }
                        false
                    }
                    // The quota is only queried when a free retry is unavailable.
                    val willCharge = if (withoutCharge) false else retryWillChargeQuota()
                    downloadTraceLogger.d {
                        "retry precheck partId=${clicked.partId} " +
                            "withoutCharge=$withoutCharge willCharge=$willCharge"
                    }
                    // Worked cases: with a free retry, this sends (partId, false, false); with a
                    // charged retry, (partId, true, false); with neither, (partId, false, true).
                    dispatchAction(
                        CachingEpisodeDetailAction.RetryPrechecked(
                            clicked.partId,
                            willCharge,
                            !withoutCharge && !willCharge,
                        ),
                    )
                }
            }
            CachingEpisodeInteraction.PLAY -> {
                poseEffect(
                    CachingEpisodeDetailEffect.NavigateToPlayer(
                        partId = ui.partId,
                        videoId = ui.videoId,
                        episodeNum = ui.episodeNum,
                        playerCode = ui.playerCode,
                        quality = ui.quality,
                    ),
                )
            }
        }
    }
}
