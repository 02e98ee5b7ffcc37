/*
 * Maps an ApplicationExitInfo reason code to a fixed name, which is used in logs and as the
 * exceptionClass of exit records. Each named constant is matched exactly. Any other code still
 * yields a distinct, stable name rather than failing.
 */
package com.yy.myuko.shared.data.crash.exitinfo

import android.app.ApplicationExitInfo

/** ApplicationExitInfo.REASON_* 的可读名，用于日志与 exceptionClass。 */
internal object ExitReasons {
    /**
     * A code outside the list, such as one that a newer platform level adds, comes back as
     * "UNKNOWN_" followed by its decimal value, so it can still be traced to the raw number.
     */
    fun nameOf(reason: Int): String = when (reason) {
        ApplicationExitInfo.REASON_EXIT_SELF -> "EXIT_SELF"
        ApplicationExitInfo.REASON_SIGNALED -> "SIGNALED"
        ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW_MEMORY"
        ApplicationExitInfo.REASON_CRASH -> "CRASH"
        ApplicationExitInfo.REASON_CRASH_NATIVE -> "CRASH_NATIVE"
        ApplicationExitInfo.REASON_ANR -> "ANR"
        ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "INITIALIZATION_FAILURE"
        ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "PERMISSION_CHANGE"
        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "EXCESSIVE_RESOURCE_USAGE"
        ApplicationExitInfo.REASON_USER_REQUESTED -> "USER_REQUESTED"
        ApplicationExitInfo.REASON_USER_STOPPED -> "USER_STOPPED"
        ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "DEPENDENCY_DIED"
        ApplicationExitInfo.REASON_OTHER -> "OTHER"
        else -> "UNKNOWN_$reason"
    }
}
