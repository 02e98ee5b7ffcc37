package com.yy.myuko.shared.data.crash.platform

/**
 * 进程启动阶段标记（attach → provider → app_onCreate → koin_configuring → koin_ready → running），
 * 崩溃记录把它写进 startPhase。
 */
object EarlyCrashPhase {
    @Volatile
    @set:JvmName("assignCurrent")
    var current: String = "attach"

    fun setCurrent(phase: String) {
        current = phase
    }
}
