/*
 * Reads this app's recent process exits from ActivityManager and maps each one into an ExitRecord.
 * recentExits returns an empty list below Android R, so read, which needs that API level, only
 * runs on R or later.
 */
package com.yy.myuko.shared.data.crash.exitinfo

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

class AndroidExitInfoSource(private val context: Context) : ExitInfoSource {

    @RequiresApi(Build.VERSION_CODES.R)
    private fun read(): List<ExitRecord> {
        val am = context.getSystemService(ActivityManager::class.java) ?: return emptyList()
        // A pid of 0 asks for exits of every process in this package, capped at MAX_QUERY entries.
        val infos = am.getHistoricalProcessExitReasons(context.packageName, 0, MAX_QUERY)
        // openTrace wraps traceInputStream in a lambda, so the trace stream opens only when a
        // caller asks for it.
        return infos.map { info ->
            ExitRecord(
                pid = info.pid,
                processName = info.processName,
                reason = info.reason,
                status = info.status,
                description = info.description,
                timestamp = info.timestamp,
                importance = info.importance,
                pss = info.pss,
                rss = info.rss,
                openTrace = { info.traceInputStream },
            )
        }
    }

    override fun recentExits(): List<ExitRecord> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) emptyList() else read()

    private companion object {
        // Maximum number of exit records queried from the system.
        const val MAX_QUERY = 16
    }
}
