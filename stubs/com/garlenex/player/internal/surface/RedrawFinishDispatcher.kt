// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: hands the
// SurfaceView's redraw-finished callback back on the main looper, written from GarlenexSurfaceView.
package com.garlenex.player.internal.surface

import android.os.Handler
import android.os.Looper

class RedrawFinishDispatcher(private val handler: Handler) {
    /** [finish] runs on the handler's looper, at once when already there. */
    fun wrap(finish: Runnable): Runnable = Runnable {
        if (Looper.myLooper() == handler.looper) finish.run() else handler.post(finish)
    }
}
