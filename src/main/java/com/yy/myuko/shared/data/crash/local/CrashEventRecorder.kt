/*
 * Writes non-crash events into the same pending directory that crash reports use, and keeps a
 * one-line-per-key table so that each key is written at most once per day. The report is saved
 * through CrashReportFileStore, and the key is recorded only after that save succeeds.
 */
package com.yy.myuko.shared.data.crash.local

import com.yy.myuko.shared.data.crash.model.toFileData
import com.yy.myuko.shared.domain.crash.model.CrashReport
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 非崩溃事件（jna_dispatch / patch_load / swallowed）落到待上报目录 `<dir>/crash-reports`，
 * 同一 key 每天只记一条；去重表在 `<dir>/crash-events/daily.keys`（每行 `<day>|<key>`，只留当天）。
 */
object CrashEventRecorder {

    /** @return true 表示本次已落盘；当天已记过或写入失败返回 false。 */
    @Synchronized
    fun recordDaily(dir: File, key: String, report: CrashReport, nowMillis: Long): Boolean {
        // The day is whole days since the epoch, using plain division with no time zone. For
        // example, nowMillis = 3×86,400,000 + 5 gives "3", so the day rolls over at UTC midnight.
        val day = TimeUnit.MILLISECONDS.toDays(nowMillis).toString()
        val keysFile = File(File(dir, "crash-events"), "daily.keys")
        // A missing or unreadable keys file counts as no entries. Lines from earlier days are
        // filtered out here, and rewriting the file below drops them for good.
        val today = runCatching { keysFile.readLines() }.getOrDefault(emptyList())
            .filter { it.startsWith("$day|") }
        // Newlines in the key become spaces so that each entry stays on one line of the file.
        val entry = "$day|${key.replace('\n', ' ')}"
        if (entry in today) return false
        val store = CrashReportFileStore(kotlinx.io.files.Path(File(dir, "crash-reports").absolutePath))
        // If the save fails, the key is not recorded, so a later call on the same day tries again.
        if (!store.save(report.toFileData())) return false
        keysFile.parentFile?.mkdirs()
        // The whole file is rewritten with only today's entries plus the new one, each ending in a
        // newline.
        keysFile.writeText((today + entry).joinToString("\n", postfix = "\n"))
        return true
    }
}
