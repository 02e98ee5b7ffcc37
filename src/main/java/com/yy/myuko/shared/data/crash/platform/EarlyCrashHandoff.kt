/*
 * A process-wide flag that tells the early hook whether the main hook has taken over.
 */
package com.yy.myuko.shared.data.crash.platform

/**
 * 早期崩溃钩子与主崩溃钩子之间的交接：主钩子（CrashReportExtender）就位后，
 * EarlyCrashHook 不再自己落盘，避免一次崩溃记两份。
 */
object EarlyCrashHandoff {
    /**
     * The flag is volatile so that a crashing thread sees a value set on another thread.
     */
    @Volatile
    private var installed: Boolean = false

    val mainHookInstalled: Boolean get() = installed

    /**
     * Passing false hands recording back to the early hook.
     */
    fun setMainHookInstalled(value: Boolean) {
        installed = value
    }
}
