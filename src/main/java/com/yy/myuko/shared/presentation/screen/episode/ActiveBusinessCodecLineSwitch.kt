/*
 * Handles an internal codec line switch on an active episode. When the video detail is loaded and
 * a line is active, it picks a history selection and resume position. It then logs, shows a tip,
 * may record the old line as failed, releases pooled players in the background and moves the
 * catalog into Loading for the new line. Otherwise a switch with reason "resolve" is logged as
 * rejected and still releases players, and the state is left unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.core.system.launchInBackground
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.SlowStartStep
import kotlinx.coroutines.Dispatchers

internal class ActiveBusinessCodecLineSwitch(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        state: ChangeableState<EpisodeState.Active>,
        action: EpisodeAction.InternalCodecLineSwitch,
    ): ChangedState<EpisodeState> {
        // Detail is non-null only for a Success detail state; any other state sends the action to
        // the rejection path below.
        val detail = state.snapshot.videoDetail.takeIf { it is VideoDetailState.Success }
            ?.let { (it as VideoDetailState.Success).detail }
        val currentPlayerCode = getActivePlayerCode(state.snapshot)
        if (detail != null && currentPlayerCode != null) {
            val currentCatalog = getCurrentCatalog(state.snapshot)
            // Without an explicit lookup selection, the current one is reused only while its history is still unresolved.
            val historySelection = action.historyLookupSelection ?: state.snapshot.playback.selection
                ?.takeIf { action.resumePositionMs == null && viewModel.historyNotResolvedYet(state.snapshot.playback) }
            // Example: with historyLookupSelection set and resumePositionMs 42000, playback starts
            // at 0; with no selection and 42000, it resumes at 42000; with neither, the position
            // is sampled from the current snapshot.
            val resumePositionMs = if (historySelection != null) 0L
            else (action.resumePositionMs ?: viewModel.sampleLineSwitchResumePositionMs(state.snapshot))
            // Only the exact reason "resolve" counts; it also turns off the slow-start tip check
            // below.
            val countErrorLine = action.reason == "resolve"
            EpisodeViewModel.playbackLogger.w {
                "event=codec_line_switch videoId=${state.snapshot.videoId} from=$currentPlayerCode to=${action.playerCode} reason=${action.reason} resumeMs=$resumePositionMs historyOnNewLine=${historySelection != null} historyLine=${historySelection?.playerCode}"
            }
            // Is false when there is no selection, or when the ledger's step for this episode key
            // is not SwitchLine.
            val wasSlowStartSwitch = !countErrorLine &&
                    getSelection(state.snapshot)?.let { sel ->
                        viewModel.slowStartStepLedger.stepOf(viewModel.slowStartEpisodeKey(sel)) == SlowStartStep.SwitchLine
                    } == true
            // Picks one of two tip texts, depending on whether the switch came from the slow-start
            // step.
            viewModel.playerTips.show(
                if (wasSlowStartSwitch) {
                    "\u5f53\u524d\u7ebf\u8def\u8f83\u6162\uff0c\u6b63\u5728\u4e3a\u4f60\u5207\u6362"
                } else {
                    "\u5df2\u4e3a\u4f60\u5207\u6362\u5230\u5176\u5b83\u7ebf\u8def"
                },
            )
            // A switch caused by a failed resolve counts the old line as failed in the error-line round.
            val errorLineRound = if (countErrorLine) {
                // Uses the active player code when no selection exists.
                state.snapshot.errorLineRound.recordFailed(
                    getErrorLineRoundEpisode(state.snapshot),
                    getSelection(state.snapshot)?.playerCode ?: currentPlayerCode,
                )
            } else {
                state.snapshot.errorLineRound
            }
            // Not awaited: the release runs on Main.immediate while the Loading state already sets
            // previousPlayersReleased to true.
            viewModel.launchInBackground(Dispatchers.Main.immediate) {
                playerPool.releaseAll()
            }
            // Marks the switch as automatic both in the Loading state and through
            // codecLineAutoSwitched.
            return state.mutate {
                copy(
                    playCatalog = PlayCatalogState.Loading(
                        videoId = videoId,
                        loadingPlayerCode = action.playerCode,
                        availablePlayerCodes = detail.availablePlayerCodes,
                        catalog = currentCatalog,
                        previousActivePlayerCode = currentPlayerCode,
                        autoLineSwitch = true,
                        resumePositionMs = resumePositionMs,
                        previousPlayersReleased = true,
                        autoLineSwitchReason = action.reason,
                        historyLookupSelection = historySelection,
                    ),
                    codecLineAutoSwitched = true,
                    errorLineRound = errorLineRound,
                )
            }
        }
        // Reached when the detail is not Success or no line is active.
        if (action.reason == "resolve") {
            EpisodeViewModel.playbackLogger.w {
                "event=resolve_line_switch_rejected videoId=${state.snapshot.videoId} to=${action.playerCode} detail=${detail != null} active=${currentPlayerCode != null}"
            }
            viewModel.launchInBackground(Dispatchers.Main.immediate) {
                playerPool.releaseAll()
            }
        }
        // For any other reason, a rejected switch logs nothing and releases nothing.
        return state.noChange()
    }
}
