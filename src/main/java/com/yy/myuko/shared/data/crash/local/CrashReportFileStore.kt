/*
 * Keeps one JSON file per pending crash record, named after its sanitised crashId. save writes a
 * temp file and renames it, and loadAll reads only the finished `.json` files in time order.
 * delete removes one record by id. hasJavaCrashNear searches the loaded records for a matching
 * Java crash.
 */
package com.yy.myuko.shared.data.crash.local

import com.yy.myuko.shared.data.crash.model.CrashReportFileData
import java.io.File
import kotlin.math.abs
import kotlinx.io.files.Path
import kotlinx.serialization.json.Json

/**
 * 待上报崩溃记录的落盘目录：每条记录一个 `<crashId>.json`（与 EarlyCrashHook 写出的格式相同），
 * 先写 `.tmp` 再改名，读者只看到完整文件。
 */
class CrashReportFileStore(directory: Path) {

    /**
     * The store holds no open handles; every call goes back to the file system.
     */
    private val dir = File(directory.toString())

    /** 写入一条记录；失败返回 false。 */
    internal fun save(data: CrashReportFileData): Boolean = runCatching {
        // The second isDirectory check covers the case where the directory was created by someone
        // else between the first check and mkdirs. This return leaves save itself with false.
        if (!dir.isDirectory && !dir.mkdirs() && !dir.isDirectory) return false
        val temp = File(dir, "${fileName(data.crashId)}.json.tmp")
        temp.writeText(json.encodeToString(CrashReportFileData.serializer(), data), Charsets.UTF_8)
        val target = File(dir, "${fileName(data.crashId)}.json")
        // When the rename fails, the temp file is removed so that no stray `.json.tmp` is left
        // behind. Any exception thrown along the way also ends in false through getOrDefault.
        if (!temp.renameTo(target)) {
            temp.delete()
            false
        } else {
            true
        }
    }.getOrDefault(false)

    /** 读出全部记录，按发生时间升序；读不出来的文件跳过。 */
    internal fun loadAll(): List<CrashReportFileData> =
        (dir.listFiles { _, name -> name.endsWith(".json") } ?: emptyArray())
            .mapNotNull { file ->
                runCatching { json.decodeFromString(CrashReportFileData.serializer(), file.readText(Charsets.UTF_8)) }
                    .getOrNull()
            }
            .sortedBy { it.occurredAt }

    /**
     * Deleting an id that has no file does nothing and reports nothing.
     */
    fun delete(crashId: String) {
        File(dir, "${fileName(crashId)}.json").delete()
    }

    /** 同一进程在 [timestampMs] 前后 [windowMs] 内是否已有一条 Java 崩溃记录。 */
    fun hasJavaCrashNear(pid: Int, processName: String?, timestampMs: Long, windowMs: Long): Boolean =
        loadAll().any {
            // A record with no pid or no processName matches any value. The window is inclusive: a
            // record at 10,000 with timestampMs 12,000 and windowMs 2,000 matches, because the
            // difference is 2,000.
            it.eventType == "java_crash" &&
                (it.pid == null || it.pid == pid) &&
                (processName == null || it.processName == null || it.processName == processName) &&
                abs(it.occurredAt - timestampMs) <= windowMs
        }

    /**
     * Every character outside letters, digits, `_`, `.` and `-` becomes `_`. For example, "a/b:c"
     * becomes "a_b_c", which keeps the name inside the directory.
     */
    private fun fileName(crashId: String): String = crashId.replace(Regex("[^A-Za-z0-9_.-]"), "_")

    private companion object {
        // Unknown keys are ignored so that files with extra fields still load. Null fields are
        // left out when a file is written.
        val json = Json {
            ignoreUnknownKeys = true
            explicitNulls = false
        }
    }
}
