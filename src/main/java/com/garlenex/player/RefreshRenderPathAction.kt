/*
 * Callable that, on each invoke, passes the captured eligibility flag to the player's
 * directOutListener.
 */
package com.garlenex.player

/**
 * 把当前渲染路径是否可直出（[eligible]）通知给 directOutListener；未设置监听时为 no-op。
 */
internal class RefreshRenderPathAction(
    private val player: GarlenexPlayer,
    private val eligible: Boolean,
) : () -> Unit {
    override fun invoke() {
        player.directOutListener?.invoke(eligible)
    }
}
