/*
 * Frame wake for the host activity: when the window is attached but no frame has been drawn yet
 * (for example while the splash hold cancels draws), a frame callback keeps asking for the next
 * frame by invalidating the content view, so the first frame is drawn as soon as the hold lets it,
 * not on the next unrelated input. It stops after the first draw or after a fixed number of frames.
 */
package com.yy.myuko.app

import android.app.Activity
import android.view.Choreographer
import android.view.View
import android.view.ViewTreeObserver
import com.yy.myuko.core.platform.logger

internal object BbaFrameWake {

    private val log = logger("BbaFrameWake")

    /** At 60 Hz, about five seconds of frames. */
    private const val MAX_WAKES = 300

    fun install(activity: Activity) {
        val content = activity.findViewById<View>(android.R.id.content) ?: return
        var drawn = false
        var wakes = 0
        val drawListener = ViewTreeObserver.OnDrawListener { drawn = true }
        runCatching { content.viewTreeObserver.addOnDrawListener(drawListener) }
        val callback = object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                if (drawn || wakes >= MAX_WAKES || activity.isFinishing) {
                    log.d { frameLogMessage(drawn, wakes) }
                    content.post { runCatching { content.viewTreeObserver.removeOnDrawListener(drawListener) } }
                    return
                }
                wakes++
                content.invalidate()
                Choreographer.getInstance().postFrameCallback(this)
            }
        }
        runCatching { Choreographer.getInstance().postFrameCallback(callback) }
    }

    private fun frameLogMessage(drawn: Boolean, wakes: Int): String =
        "frame wake done drawn=$drawn wakes=$wakes"
}
