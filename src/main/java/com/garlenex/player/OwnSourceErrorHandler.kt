/*
 * Callable error sink handed to source pipelines: each call sets ERROR and forwards the unchanged
 * message to every listener.
 */
package com.garlenex.player

/**
 * 自有源错误回调：进入 ERROR 状态，并把错误信息原样以 PlaybackFailed 通知所有监听者。
 */
internal class OwnSourceErrorHandler(
    private val player: GarlenexPlayer,
) : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        player.updateState(PlayState.ERROR)
        player.listeners.forEach { it.onError(GarlenexError.PlaybackFailed(errorMsg)) }
    }
}
