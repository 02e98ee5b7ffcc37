package com.yy.myuko.shared.presentation.widget.dynamic.action

import com.yy.myuko.core.platform.currentTimeMillis

/** Which template CallOp operations may run. */
object TemplateActionPolicy {
    /** No op is allowed until one is named here. */
    val allowedOps: Set<String> = emptySet()
}

/**
 * Limits how often the same hint text is shown: a key shows again only after [intervalMillis]
 * since it last showed.
 */
class TemplateHintThrottle(
    private val intervalMillis: Long = 3_000L,
    private val now: () -> Long = { currentTimeMillis() },
) {
    private val lastShown = HashMap<String, Long>()

    fun shouldShow(key: String): Boolean = synchronized(lastShown) {
        val time = now()
        val last = lastShown[key]
        if (last != null && time - last < intervalMillis) return false
        lastShown[key] = time
        true
    }

    companion object {
        /** One instance for the whole app, so the limit holds across screens. */
        val shared = TemplateHintThrottle()
    }
}
