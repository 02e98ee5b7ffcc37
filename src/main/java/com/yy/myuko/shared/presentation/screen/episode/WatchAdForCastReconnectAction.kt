/*
 * Exposes the view model's watch-ad-for-reconnect action as a plain () -> Unit callback.
 */
package com.yy.myuko.shared.presentation.screen.episode

internal class WatchAdForCastReconnectAction(private val receiver: EpisodeViewModel) : () -> Unit {
    override fun invoke() {
        receiver.watchAdForCastReconnect()
    }
}
