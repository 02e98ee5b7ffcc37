// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: HDR
// detection for the render path, written from GarlenexSurfaceView and RequestEngineListener.
package com.garlenex.player.render

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display

object HdrDetector {
    /** MediaFormat colour transfers of HDR: ST2084 (PQ, 6) and HLG (7). */
    @JvmStatic
    fun isHdrColorTransfer(colorTransfer: Long): Boolean = colorTransfer == 6L || colorTransfer == 7L

    /** Tone mapping in software is needed when an HDR stream meets a display without HDR. */
    @JvmStatic
    fun shouldEnableSoftwareToneMapping(context: Context, isStreamHdr: Boolean): Boolean {
        if (!isStreamHdr) return false
        val dm = context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager ?: return true
        val caps = dm.getDisplay(Display.DEFAULT_DISPLAY)?.hdrCapabilities ?: return true
        return caps.supportedHdrTypes.isEmpty()
    }
}
