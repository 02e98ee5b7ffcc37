package com.yy.myuko.feature.videoplayer.player

/** Supplies [MyukoGarlenexMediampPlayer.debugFailStatus] to the playback gateway. */
private class DebugFailStatusSupplier(
    private val player: MyukoGarlenexMediampPlayer,
) : () -> Int {
    override fun invoke(): Int {
        // Read on every invoke, so later changes reach the gateway.
        return player.debugFailStatus()
    }
}
