package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.presentation.ad.AdTaskFailureKind
import com.yy.myuko.shared.presentation.ad.AdTaskOutcome

/**
 * The outcome of a sign-in reward ad (double reward or make-up): a grant or a failure is told and
 * the page reloaded, a pending or timed-out reward is told as still being confirmed.
 */
internal fun WelfareViewModel.onSignInAdOutcome(outcome: AdTaskOutcome) {
    when (outcome) {
        is AdTaskOutcome.Granted -> {
            poseEffect(WelfareEffect.ShowMessage(outcome.message ?: "奖励已到账"))
            refreshAfterAction()
        }

        is AdTaskOutcome.Pending -> poseEffect(WelfareEffect.ShowMessage(outcome.message ?: "奖励确认中，稍后到账"))
        is AdTaskOutcome.TimedOut -> {
            poseEffect(WelfareEffect.ShowMessage(outcome.message ?: "奖励确认中，稍后到账"))
            refreshAfterAction()
        }

        is AdTaskOutcome.Failed -> {
            poseEffect(
                if (outcome.kind == AdTaskFailureKind.ServerRejected) {
                    WelfareEffect.ShowServerReason(outcome.message)
                } else {
                    WelfareEffect.ShowMessage(outcome.message)
                },
            )
            refreshAfterAction()
        }

        AdTaskOutcome.Abandoned -> refreshAfterAction()
        is AdTaskOutcome.Watched,
        AdTaskOutcome.GuestWatched,
        -> Unit
    }
}
