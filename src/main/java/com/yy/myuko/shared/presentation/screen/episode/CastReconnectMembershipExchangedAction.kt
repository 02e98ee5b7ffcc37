/*
 * Exposes the view model's membership-exchanged handler as a plain () -> Unit callback.
 */
package com.yy.myuko.shared.presentation.screen.episode

internal class CastReconnectMembershipExchangedAction(private val receiver: EpisodeViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onCastReconnectMembershipExchanged()
    }
}
