package com.yy.myuko.shared.data.crash.exitinfo

/** 最近的进程退出记录来源（Android 上是 ActivityManager 的历史退出原因）。 */
interface ExitInfoSource {
    fun recentExits(): List<ExitRecord>
}
