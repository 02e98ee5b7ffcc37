package com.yy.myuko.shared.data.perf

/**
 * /proc/<pid>/stat（或 task/<tid>/stat）中的 CPU 时间。
 *
 * @property name 线程/进程名（comm）。
 * @property utimeTicks 用户态 tick。
 * @property stimeTicks 内核态 tick。
 */
data class ProcCpuStat(
    val name: String,
    val utimeTicks: Long,
    val stimeTicks: Long,
) {
    val cpuTicks: Long get() = utimeTicks + stimeTicks
}

/** 解析 /proc stat 行：`pid (comm) state ppid … utime stime …`，comm 可含空格与括号。 */
object ProcStatParser {
    /** 格式不对时返回 null。 */
    fun parse(text: String): ProcCpuStat? {
        val open = text.indexOf('(')
        val close = text.lastIndexOf(')')
        if (open < 0 || close < open) return null
        val name = text.substring(open + 1, close)
        // Fields after ")" start at field 3 (state); utime and stime are fields 14 and 15.
        val rest = text.substring(close + 1).trim().split(' ').filter { it.isNotEmpty() }
        if (rest.size < 13) return null
        val utime = rest[11].toLongOrNull() ?: return null
        val stime = rest[12].toLongOrNull() ?: return null
        return ProcCpuStat(name, utime, stime)
    }
}
