package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.State
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.reportEpisodeIsTrial
import com.yy.myuko.shared.presentation.screen.episode.trialEndProgressReport
import com.yy.myuko.shared.presentation.screen.episode.progressReportBlockedByResolution
import com.yy.myuko.shared.presentation.toast.ToastMessage
import com.yy.myuko.core.ui.foundation.widgets.toast.show

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Handles a progress report: saves play history unless the report is dropped,
 * and shows a toast when saving fails.
 */
internal suspend fun PlaybackStateMachine.reportProgress(
    state: State<PlaybackState>,
    action: PlaybackAction.ReportProgress,
) {
    // Ignore reports for an episode of another video.
    if (action.episodeKey.videoId != videoId) return

    // Null when the state is not Playing; then the trial record is left unchanged and the
    // resolution check below never drops the report.
    val effectiveState = state.snapshot as? PlaybackState.Playing
    // Track the episode most recently played as a trial: record it while the
    // report targets the current Playing episode in trial, clear the record
    // once that episode plays as non-trial.
    effectiveState?.let { ps ->
        if (action.episodeKey == ps.selection.toEpisodeKey(videoId)) {
            if (ps.isTrial) {
                lastTrialEpisodeKey.value = action.episodeKey
            } else {
                // compareAndSet clears only if the record still holds this episode, so a different
                // trial episode recorded meanwhile is kept.
                lastTrialEpisodeKey.compareAndSet(action.episodeKey, null)
            }
        }
    }
    // Drop the report if it is the end of a trial episode.
    val isTrialReport = reportEpisodeIsTrial(
        snapshot = state.snapshot,
        episodeKey = action.episodeKey,
        videoId = videoId,
        boundTrialEpisodeKey = lastTrialEpisodeKey.value,
    )
    // Runs after the trial record update above, so a report that just set or cleared the record is
    // judged with the new value.
    if (trialEndProgressReport(
            isTrial = isTrialReport,
            shouldPausePlayback = action.force,
            position = action.positionMs,
            duration = action.durationMs,
        )
    ) {
        PlaybackStateMachine.Logger.w {
            "event=progress_report_dropped reason=trial_end state=${state.snapshot::class.simpleName} " +
                "pos=${action.positionMs} dur=${action.durationMs}"
        }
        return
    }
    // Drop the report for the current Playing episode while its continue-watching
    // resolution blocks it or a coordinated seek is still running.
    val shouldDrop = effectiveState != null &&
        action.episodeKey == effectiveState.selection.toEpisodeKey(videoId) &&
        progressReportBlockedByResolution(
            resolution = effectiveState.continueWatchingResolution,
            isFinished = action.force,
            position = action.positionMs,
            duration = action.durationMs,
            hasPrefilledProgress = coordinatedSeekEffectsRunning.value > 0,
        )
    // Reports for another episode of this video, or sent while not Playing, always pass this check
    // and are saved.
    if (shouldDrop) {
        PlaybackStateMachine.Logger.w {
            "event=progress_report_dropped reason=resolution_incomplete " +
                "res=${effectiveState?.continueWatchingResolution?.let { it::class.simpleName }} " +
                "force=${action.force} pos=${action.positionMs} dur=${action.durationMs}"
        }
        return
    }
    if (action.force) {
        PlaybackStateMachine.Logger.i {
            "event=progress_report_accepted pos=${action.positionMs} dur=${action.durationMs}"
        }
    }

    // updatedAtMs is read here, after both drop checks, not when the report was made.
    val input = SavePlayHistoryInput(
        videoId = action.episodeKey.videoId,
        videoTitle = videoTitle,
        coverUrl = coverUrl,
        playerCode = action.episodeKey.playerCode,
        episodeNum = action.episodeKey.episodeNum,
        episodeName = action.episodeKey.episodeName,
        positionMs = action.positionMs,
        durationMs = action.durationMs,
        lastPlayTime = currentTimeMillis(),
    )
    // Force reports are saved under NonCancellable so cancelling the caller
    // does not abort the save.
    val result = if (action.force) {
        // Inside withContext, this is the coroutine scope, so the machine is passed by the
        // qualified label.
        withContext(NonCancellable) { savePlayHistory(this@reportProgress, input) }
    } else {
        savePlayHistory(this, input)
    }
    // Only failed saves show a toast; dropped reports return earlier without one.
    result.onLeft {
        toaster.show(ToastMessage.map(it.message, tag = "PlaybackStateMachine"))
    }
}
