package com.yy.myuko.app.tinker

import android.os.Handler
import android.os.Message
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger

/**
 * W8 guard: wraps the main-thread handler of `ActivityThread` (its `mH`) so that an exception
 * thrown while the system runs an activity transaction, and thrown from framework code alone (no
 * frame of this app in the chain), is swallowed instead of killing the process. The first swallowed
 * error of the process goes to the reporter ([setReporter], [W8SwallowReporter]); one that comes
 * before the reporter is set is kept and handed over when it is.
 */
object ActivityTransactionGuard {
    /** `ActivityThread.H.EXECUTE_TRANSACTION`. */
    private const val EXECUTE_TRANSACTION = 159
    private const val APP_PACKAGE_PREFIX = "com.yy.myuko."

    private val logger: Logger = logger("ActivityTransactionGuard")

    @Volatile
    private var reporter: ((Throwable) -> Unit)? = null

    @Volatile
    private var pending: Throwable? = null

    /** Idempotent (a guarded handler is left as it is); a failure to reach the handler leaves the process unguarded. */
    @Synchronized
    fun install() {
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null) ?: return
            val mHField = activityThreadClass.getDeclaredField("mH").apply { isAccessible = true }
            val handler = mHField.get(activityThread) as? Handler ?: return
            val callbackField = Handler::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            val original = callbackField.get(handler) as? Handler.Callback
            if (original is GuardCallback) return
            callbackField.set(handler, GuardCallback(handler, original))
        } catch (e: Throwable) {
            logger.w { "ActivityTransactionGuard 安装失败（忽略）: $e" }
        }
    }

    /** Sets the reporter; an error swallowed before this call is reported now. */
    fun setReporter(report: (Throwable) -> Unit) {
        reporter = report
        val early = synchronized(this) { pending.also { pending = null } }
        if (early != null) deliver(report, early)
    }

    /**
     * True when no frame of the throwable or its causes, above the guard's own frame (what ran
     * inside the transaction), belongs to this app.
     */
    internal fun isFrameworkOnly(error: Throwable): Boolean {
        val guardClass = GuardCallback::class.java.name
        var current: Throwable? = error
        val seen = HashSet<Throwable>()
        while (current != null && seen.add(current)) {
            val inside = current.stackTrace.takeWhile { it.className != guardClass }
            if (inside.any { it.className.startsWith(APP_PACKAGE_PREFIX) }) return false
            current = current.cause
        }
        return true
    }

    internal fun onSwallowed(error: Throwable) {
        logger.w { "吞掉 Activity 事务系统异常（W8）: $error" }
        val report = reporter
        if (report == null) {
            synchronized(this) { if (pending == null) pending = error }
            return
        }
        deliver(report, error)
    }

    private fun deliver(report: (Throwable) -> Unit, error: Throwable) {
        try {
            report(error)
        } catch (e: Throwable) {
            logger.w { "W8 上报失败（忽略）: $e" }
        }
    }

    private class GuardCallback(
        private val handler: Handler,
        private val original: Handler.Callback?,
    ) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what != EXECUTE_TRANSACTION) return original?.handleMessage(msg) ?: false
            try {
                if (original?.handleMessage(msg) != true) handler.handleMessage(msg)
            } catch (e: Throwable) {
                if (!isFrameworkOnly(e)) throw e
                onSwallowed(e)
            }
            // Handled here (or swallowed), so the Handler does not dispatch it a second time.
            return true
        }
    }
}
