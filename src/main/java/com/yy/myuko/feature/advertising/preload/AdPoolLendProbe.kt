package com.yy.myuko.feature.advertising.preload

import java.util.concurrent.atomic.AtomicReference

/** The last lend outcome of the pool ("ready", "loading", "miss"), taken once by the slot trace. */
object AdPoolLendProbe {
    private val last = AtomicReference<String?>(null)

    fun record(outcome: String) {
        last.set(outcome)
    }

    fun take(): String? = last.getAndSet(null)
}

/** One pool preload trace line; the placement id is shortened to its last 4 characters. */
internal fun adPoolTraceLine(placementId: String, success: Boolean, errorCode: String?, costMs: Long): String =
    "AdPoolPreload pid=…${placementId.takeLast(4)} result=${if (success) "ok" else "fail"}" +
        (if (errorCode != null) " code=$errorCode" else "") + " costMs=$costMs"
