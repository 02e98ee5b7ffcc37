/*
 * A marker of "the app crashed during start-up after a patch was loaded": written by the crash
 * path while the start-up window is open, read and cleared by the hotplug coordinator, which then
 * reports the patch load as failed.
 */
package com.yy.myuko.business.hotplug.store

import android.content.Context
import java.io.File

interface StartupCrashMarker {
    /** When the crash was marked (epoch ms), or null when there is no marker. */
    fun read(): Long?

    fun mark(triggeredAt: Long)

    fun clear()
}

private class FileStartupCrashMarker(private val file: File) : StartupCrashMarker {
    override fun read(): Long? = file.takeIf { it.isFile }?.readText()?.trim()?.toLongOrNull()

    override fun mark(triggeredAt: Long) {
        file.parentFile?.mkdirs()
        file.writeText(triggeredAt.toString())
    }

    override fun clear() {
        file.delete()
    }
}

/** The marker file files/hotplug/startup_crash. */
fun createStartupCrashMarker(context: Context): StartupCrashMarker =
    FileStartupCrashMarker(File(File(context.filesDir, "hotplug"), "startup_crash"))
