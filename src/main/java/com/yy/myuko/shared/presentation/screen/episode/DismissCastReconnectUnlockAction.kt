/*
 * Exposes the view model's unlock dismissal as a plain () -> Unit callback.
 */
package com.yy.myuko.shared.presentation.screen.episode

internal class DismissCastReconnectUnlockAction(private val receiver: EpisodeViewModel) : () -> Unit {
    override fun invoke() {
        receiver.dismissCastReconnectUnlock()
    }
}
