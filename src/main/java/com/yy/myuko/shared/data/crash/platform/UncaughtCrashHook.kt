/*
 * Installs a default uncaught-exception handler that wraps whatever handler was already in place,
 * so the new callback runs first and the earlier handler still runs afterward.
 */
package com.yy.myuko.shared.data.crash.platform

import com.yy.myuko.shared.domain.crash.model.UncaughtCrash

/**
 * 主崩溃钩子：成为进程默认的未捕获异常处理器，先交给 [onCrash] 记录，再交还原处理链。
 * [onCrash] 抛出的异常被吞掉，交还一定发生。
 */
object UncaughtCrashHook {

    fun install(onCrash: (UncaughtCrash) -> Unit) {
        // The previous handler is captured once, at install time. Calling install again wraps the
        // first hook, so both callbacks run.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                onCrash(UncaughtCrash(thread.name, throwable))
            } catch (_: Throwable) {
            }
            // With no previous handler, nothing runs after onCrash.
            previous?.uncaughtException(thread, throwable)
        }
    }
}
