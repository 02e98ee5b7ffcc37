package com.yy.myuko.feature.videoplayer.diag

import com.yy.myuko.core.platform.logger
import org.tallator.mediamp.MediampPlayer

/**
 * The video surface's diagnostic trail: each step of mounting, binding and moving a player's
 * surface is logged with the view, the player and the episode screen's current mode.
 */
object SurfaceDiag {
    private val log = logger("SurfaceDiag")

    /** The episode screen's current presentation, written when it changes. */
    @Volatile
    var screenMode: String? = null

    fun log(step: String, viewId: Int?, player: MediampPlayer?, extra: String = "") {
        log.d {
            "surface_diag step=$step view=${viewId ?: "-"} player=${player?.hashCode() ?: "-"} " +
                "mode=${screenMode ?: "-"}" + if (extra.isEmpty()) "" else " $extra"
        }
    }
}
