/*
 * Reacts to a login state change by recording it in the account session tracker. If the login
 * status or the session generation now differs from the state's, it clears like and report
 * progress. It then reloads reviews when a video is set.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.auth.model.LoginState

internal suspend fun ReviewStateMachineSpec.accountSessionChange(
    state: ChangeableState<ReviewState>,
    loginState: LoginState
): ChangedState<ReviewState> {
    // The tracker must be updated first, because the generation read below comes from the tracker
    // after this update.
    accountSessionTracker.update(loginState)
    val isLogged = loginState is LoginState.LoggedIn
    val generation = accountSessionTracker.snapshot().generation
    val shouldChange = state.snapshot.isLoggedIn != isLogged ||
        state.snapshot.accountSessionGeneration != generation
    return if (shouldChange) {
        state.mutate {
            val updated = copy(
                isLoggedIn = isLogged,
                accountSessionGeneration = generation,
                isLikeInFlight = false,
                likeTargetReviewId = null,
                likeErrorMessage = null,
                isReportSubmitting = false
            )
            // Reload only once a video has been selected
            if (videoId.isBlank()) updated else restartLoad(updated)
        }
    } else {
        state.noChange()
    }
}
