/*
 * Startup marks: one log line per named point of the cold start (application and activity
 * onCreate, first draw, splash release), with the uptime and, when a start time is given, the
 * milliseconds since it.
 */
package com.yy.myuko.app

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import com.yy.myuko.core.platform.logger

object StartupMarks {

    private val log = logger("StartupMarks")

    /** The marks taken so far in this process, name to uptime, in order. */
    private val marks = LinkedHashMap<String, Long>()

    @Synchronized
    fun marks(): Map<String, Long> = LinkedHashMap(marks)

    fun mark(name: String) {
        val now = SystemClock.uptimeMillis()
        synchronized(this) { marks[name] = now }
        log.i { "startup_mark $name uptime_ms=$now" }
    }

    /** Marks [name] with the time spent since [startUptimeMs] (an uptimeMillis value). */
    fun mark(name: String, startUptimeMs: Long) {
        val now = SystemClock.uptimeMillis()
        synchronized(this) { marks[name] = now }
        log.i { "startup_mark $name uptime_ms=$now cost_ms=${now - startUptimeMs}" }
    }

    /** Marks "first_draw" once, when the activity's decor view draws its first frame. */
    fun markFirstDraw(activity: Activity) {
        val decor = activity.window?.decorView ?: return
        val listener = FirstDrawListener(decor) { mark("first_draw") }
        runCatching { decor.viewTreeObserver.addOnDrawListener(listener) }
    }
}

/** Calls [onFirstDraw] on the first draw only, then removes itself (outside the draw pass). */
internal class FirstDrawListener(
    private val view: View,
    private val onFirstDraw: () -> Unit,
) : ViewTreeObserver.OnDrawListener {
    private var drawn = false

    override fun onDraw() {
        if (drawn) return
        drawn = true
        onFirstDraw()
        view.post { runCatching { view.viewTreeObserver.removeOnDrawListener(this) } }
    }
}
