/*
 * Keeps the last seen exit timestamp in a private preferences file so it lasts across restarts.
 * Reads return 0 until a value is saved.
 */
package com.yy.myuko.shared.data.crash.exitinfo

import android.annotation.SuppressLint
import android.content.Context

/** 默认实现：SharedPreferences 持久化 lastSeen，重启不丢。 */
internal class SharedPrefsExitInfoCursor(context: Context) : ExitInfoCursor {
    private val sp =
        context.getSharedPreferences("crash_exit_info", Context.MODE_PRIVATE)

    override fun lastSeenExitTs(): Long = sp.getLong(KEY, 0L)

    @SuppressLint("ApplySharedPref")
    override fun saveLastSeenExitTs(ts: Long) {
        // commit writes before returning.
        sp.edit().putLong(KEY, ts).commit()
    }

    private companion object {
        const val KEY = "lastSeenExitTs"
    }
}
