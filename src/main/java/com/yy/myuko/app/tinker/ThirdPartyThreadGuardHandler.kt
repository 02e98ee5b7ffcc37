/*
 * The default uncaught-exception handler wrapper installed by StartupSafeguards: a known
 * third-party thread crash (shouldSwallowThirdPartyCrash) is handed to onSwallowed and goes no
 * further; every other crash goes to the handler that was installed before.
 */
package com.yy.myuko.app.tinker

internal class ThirdPartyThreadGuardHandler(
    private val original: Thread.UncaughtExceptionHandler?,
    private val onSwallowed: (Thread, Throwable) -> Unit,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        if (shouldSwallowThirdPartyCrash(thread.name, throwable)) {
            runCatching { onSwallowed(thread, throwable) }
            return
        }
        original?.uncaughtException(thread, throwable)
    }
}
