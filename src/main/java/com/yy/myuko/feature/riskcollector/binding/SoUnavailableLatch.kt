/*
 * Guards calls into so-backed capability plugins with one process-wide off switch per latch
 * instance. call skips the block once the latch is disabled. Otherwise it runs the block and turns
 * any throwable into null, passing it to record. record disables the latch only when the cause
 * chain contains UnsatisfiedLinkError. Other failures still return null but leave later calls
 * enabled. The single flag is shared across all plugin ids.
 */
package com.yy.myuko.feature.riskcollector.binding

import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * so 能力插件调用闩:首次因 so 缺失(链中含 [UnsatisfiedLinkError])失败时回调一次 [onFirstUnavailable],
 * 并在本进程内停用后续调用。
 */
internal class SoUnavailableLatch(
    private val onFirstUnavailable: (pluginId: String, cause: Throwable) -> Unit,
) {
    private val unavailable = AtomicBoolean(false)

    fun isUnavailable(): Boolean = unavailable.get()

    /** 已停用时返 null;否则执行 [block],抛错时交 [record] 记录并返 null。*/
    inline fun <T> call(
        pluginId: String,
        block: () -> T,
    ): T? =
        if (isUnavailable()) {
            null
        } else {
            try {
                block()
            } catch (t: Throwable) {
                // The Boolean from record is ignored here, so so-missing errors and ordinary
                // errors both yield null to the caller.
                record(pluginId, t)
                null
            }
        }

    /** 记 [cause]:链中含 so 缺失([isSoMissing])→首次回调并置停用,返 true;否则返 false。*/
    fun record(
        pluginId: String,
        cause: Throwable,
    ): Boolean {
        if (!isSoMissing(cause)) return false
        // compareAndSet lets exactly one thread win, so the callback fires once even under
        // concurrent failures. Later so-missing errors skip it.
        if (unavailable.compareAndSet(false, true)) {
            try {
                onFirstUnavailable(pluginId, cause)
            } catch (e: Throwable) {
                // 回调异常不影响停用
            }
        }
        // Returns true for every so-missing cause, including ones seen after the latch was already
        // disabled.
        return true
    }

    companion object {
        /** 沿 cause 链查找 [UnsatisfiedLinkError];最多 16 层,遇环即止。 */
        fun isSoMissing(cause: Throwable): Boolean {
            // An identity-based set detects a cycle by reference, unaffected by any equals
            // override.
            val seen = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
            var cur: Throwable? = cause
            var n = 0
            // Visits at most 16 throwables. For a chain A→B→A, it adds A, then adds B, and stops
            // when A fails to be added again, returning false.
            while (cur != null && n < 16 && seen.add(cur)) {
                if (cur is UnsatisfiedLinkError) return true
                cur = cur.cause
                n++
            }
            return false
        }

        /** 停用时的日志行。*/
        fun logLine(
            pluginId: String,
            cause: Throwable,
        ): String = "capability_so_unavailable pluginId=$pluginId cause=${cause::class.simpleName}: " +
            cause.message +
            "(本进程停用 so 能力插件桥,不再调用)"
    }
}
