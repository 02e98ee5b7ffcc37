/*
 * Handles a user's quality pick in the Playing state. It first derives flags that compare the pick
 * with any switch being applied, the selected quality and any leftover request or outcome. These
 * flags decide the side effects: toast, auto-downgrade reset, forgotten failure records,
 * saved-quality restore and relay abort. A single state mutation follows, and it re-reads
 * qualitySwitchApplying from the live state, so its branches can disagree with the flags taken
 * from the snapshot.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.isQualityLockedForUser
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain

/**
 * Applies a user quality intent. This block normalizes local state, membership lock UI,
 * and stale pending intent cleanup.
 */
internal suspend fun PlaybackStateMachine.selectQualityEffect(
    state: ChangeableState<PlaybackState.Playing>,
    intent: PlaybackAction.SelectQuality,
): ChangedState<PlaybackState> {
    val pendingSwitch = state.snapshot.qualitySwitchApplying
    val sameAsApplying =
        pendingSwitch != null &&
            intent.request.quality.code == pendingSwitch.request.quality.code
    // This is true only when nothing is pending at all. For example, with 720 selected and no
    // request, picking 720 skips every side effect below.
    val sameAsSelected =
        pendingSwitch == null &&
            state.snapshot.qualitySelectionRequest == null &&
            state.snapshot.selectedQuality.quality.code == intent.request.quality.code
    val lockedOutcome =
        state.snapshot.isQualityLockedForUser(intent.request.quality)
    // Nothing is applying, a request or outcome is left over, and the user picks the quality that
    // is already selected.
    val repeatsStaleSelection =
        pendingSwitch == null &&
            (
                state.snapshot.qualitySelectionRequest != null ||
                    state.snapshot.qualitySelectionOutcome != null
                ) &&
            state.snapshot.selectedQuality.quality.code == intent.request.quality.code
    // A hard (non-soft) switch is in progress towards a different quality.
    val interruptsHardSwitch =
        pendingSwitch != null &&
            pendingSwitch.softSwitch == null &&
            !sameAsApplying
    // For example, a hard switch to 1080 is running while 720 is selected, and the user picks 720
    // again.
    val revertsToSelected =
        interruptsHardSwitch &&
            state.snapshot.selectedQuality.quality.code == intent.request.quality.code
    // The toast is suppressed for no-op picks, returns to the current quality and locked
    // qualities.
    if (!sameAsApplying && !sameAsSelected && !repeatsStaleSelection && !revertsToSelected && !lockedOutcome) {
        toaster.show("正在切换到${intent.request.quality.display}")
    }
    if (!sameAsSelected) {
        qualityAutoDowngrade.onManualQualitySwitch()
    }
    if (!sameAsSelected) {
        qualitySwitchToastShownFor.value = null
    }
    // Locked picks keep the decode-failure and slow-start downgrade records for this video.
    if (!sameAsSelected && !lockedOutcome) {
        forgetDecodeFailure(
            videoDetailId = state.snapshot.selection.playerCode,
            line = intent.request.quality.code,
        )
    }
    if (!sameAsSelected && !lockedOutcome) {
        forgetSlowStartDowngrade(state.snapshot.selection)
    }
    // This restores the saved quality to the quality that stays selected, since the abandoned pick
    // will not be applied.
    if (repeatsStaleSelection || revertsToSelected) {
        switchQualityUseCase.restoreSavedQuality(
            videoId = videoId,
            quality = state.snapshot.selectedQuality.quality.toDomain(),
        )
    }
    if (interruptsHardSwitch) {
        // The flag tells the abort whether the user is reverting to the selected quality.
        onAbortQualityRelay(revertsToSelected)
    }
    return state.mutate {
        val activeSwitch = qualitySwitchApplying
        // While a switch is live, a matching pick clears the queue and any other pick is queued to
        // follow it.
        when {
            activeSwitch != null &&
                intent.request.quality.code == activeSwitch.request.quality.code ->
                copy(queuedQualityRequest = null)
            activeSwitch != null ->
                copy(queuedQualityRequest = intent.request)
            // This is reached only when the hard switch seen in the snapshot has stopped applying
            // in the live state; the state is left as it is.
            interruptsHardSwitch &&
                intent.request.quality.code == selectedQuality.quality.code ->
                this

            repeatsStaleSelection ->
                copy(
                    qualitySelectionRequest = null,
                    qualitySelectionOutcome = null,
                )

            // A real change, such as 720 selected and 1080 picked, records the new request and
            // clears any old outcome.
            !sameAsSelected ||
                qualitySelectionRequest != null ||
                qualitySelectionOutcome != null ||
                intent.request.quality.code != selectedQuality.quality.code ->
                copy(
                    qualitySelectionRequest = intent.request,
                    qualitySelectionOutcome = null,
                )

            // A pick equal to the selected quality with nothing pending only drops a pending
            // membership quality.
            pendingMembershipQuality != null ->
                copy(pendingMembershipQuality = null)

            else -> this
        }
    }
}
