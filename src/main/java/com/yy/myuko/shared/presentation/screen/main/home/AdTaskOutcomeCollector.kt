/*
 * Turns each ad-task outcome from a flow into a home-screen effect on the view model. Granted and
 * TimedOut refresh membership before posting their effect, and Granted, TimedOut and Pending fall
 * back to fixed text when the outcome has no message.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.shared.presentation.ad.AdTaskFailureKind
import com.yy.myuko.shared.presentation.ad.AdTaskOutcome
import kotlinx.coroutines.flow.FlowCollector

internal class AdTaskOutcomeCollector(
    private val model: HomeViewModel,
) : FlowCollector<AdTaskOutcome> {
    override suspend fun emit(value: AdTaskOutcome) {
        when (value) {
            is AdTaskOutcome.Granted -> {
                // Reward landed: refresh membership before announcing it.
                model.refreshMembership()
                model.poseEffect(HomeEffect.ShowSuccess(value.message ?: "奖励已到账"))
            }
            is AdTaskOutcome.TimedOut -> {
                // TimedOut refreshes membership like Granted but posts a plain message with the
                // same fallback as Pending.
                model.refreshMembership()
                model.poseEffect(HomeEffect.ShowMessage(value.message ?: "奖励确认中，稍后到账"))
            }
            is AdTaskOutcome.Pending -> {
                // Pending posts only a message and does not refresh membership.
                model.poseEffect(HomeEffect.ShowMessage(value.message ?: "奖励确认中，稍后到账"))
            }
            is AdTaskOutcome.Failed -> {
                // Only ServerRejected failures use ShowServerReason, and every other failure kind
                // becomes a plain message; a failure's message is passed on without any fallback
                // text.
                val effect = if (value.kind == AdTaskFailureKind.ServerRejected) {
                    HomeEffect.ShowServerReason(value.message)
                } else {
                    HomeEffect.ShowMessage(value.message)
                }
                model.poseEffect(effect)
            }
            // Nothing to show for these outcomes.
            is AdTaskOutcome.Watched,
            AdTaskOutcome.GuestWatched,
            AdTaskOutcome.Abandoned,
            -> Unit
        }
    }
}
