/*
 * Called with an error message, it moves the player to ERROR and notifies every listener.
 */
package com.garlenex.player

internal class OfflineErrorHandler(private val owner: GarlenexPlayer) : (String) -> Unit {
    override fun invoke(errMsg: String) {
        owner.updateState(PlayState.ERROR)
        owner.listeners.forEach { it.onError(GarlenexError.PlaybackFailed(errMsg)) }
    }
}
