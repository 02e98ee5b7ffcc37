// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the
// playback trace log, written from its callers (tracer.log(tag, message)).
package com.garlenex.player.monitor

import android.util.Log
import java.util.concurrent.ConcurrentLinkedDeque

open class PlaybackTracer(private val capacity: Int = 200) {
    data class Entry(val atMs: Long, val tag: String, val message: String)

    private val entries = ConcurrentLinkedDeque<Entry>()

    fun log(tag: String, message: String = "") {
        entries.addLast(Entry(System.currentTimeMillis(), tag, message))
        while (entries.size > capacity) entries.pollFirst()
        Log.d("PlaybackTracer", "$tag $message")
    }

    /** The entries kept, oldest first. */
    fun snapshot(): List<Entry> = entries.toList()

    companion object {
        /** The URL without its query, so tokens in it do not reach the log. */
        @JvmStatic
        fun sanitizeUrl(url: String?): String = url?.substringBefore('?').orEmpty()
    }
}
