/*
 * Fails the active request with a NetworkTimeout, using one message for PREPARING and another for
 * every other state.
 */
package com.garlenex.player

internal class TimeoutFailureAction(
    private val player: GarlenexPlayer,
) : (PlayState) -> Unit {
    override fun invoke(state: PlayState) {
        player.failPlayback(
            player._activeRequestId,
            GarlenexError.NetworkTimeout(
                if (state == PlayState.PREPARING) {
                    "起播超时，请重试或切换线路"
                } else {
                    "缓冲超时，请重试或切换线路"
                }
            )
        )
    }
}
