package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * 预载 in-flight 跟踪：按 tag 记录预载起点毫秒。
 *
 * 通过 [isInFlight] / [inFlightForMs] 查询；预载结束经 [markFinished] 移除；预载起点用
 * [markStartedIfAbsent] 记时（一次性：已有起点不覆盖）。基于 [MutableStateFlow] + CAS 更新，
 * 多线程并发调用安全。
 *
 * @param now 取当前毫秒的函数。
 */
internal class PreloadInFlightTracker(private val now: () -> Long) {
    private val startedAt = MutableStateFlow<Map<String, Long>>(emptyMap())

    /** 该 tag 当前是否有预载在飞。 */
    fun isInFlight(tag: String): Boolean = tag in startedAt.value

    /** 该 tag 预载已跑的毫秒（从起点算起）；未在飞时 null。 */
    fun inFlightForMs(tag: String): Long? = startedAt.value[tag]?.let { now() - it }

    /**
     * 记录 tag 预载起点（一次性：该 tag 已有起点则不覆盖）；返回这次是否登记了起点。
     */
    fun markStartedIfAbsent(tag: String): Boolean {
        // The time is read outside update, so a CAS retry reuses one start time.
        val time = now()
        var added = false
        // Keeping an existing entry stops a repeated start from resetting the age reported by
        // inFlightForMs.
        startedAt.update { map -> added = tag !in map; if (added) map + (tag to time) else map }
        return added
    }

    /** 预载结束（无论结果如何）时移除该 tag。 */
    fun markFinished(tag: String) {
        // Removing an absent tag changes nothing, so finishing twice is harmless.
        startedAt.update { it - tag }
    }

    /**
     * 单飞等待：tag 仍在 in-flight 时等到 [loaded] 非空为止（命中即返回），预载结束就再以
     * 当前结果判一次后返回。委托 [awaitInFlightPreloadLoaded]，其余参数取默认值。不会触发新预载。
     */
    suspend fun <T> awaitLoaded(
        tag: String,
        elapsedMs: Long,
        loaded: () -> T?,
    ): T? = awaitInFlightPreloadLoaded(
        isInFlight = { isInFlight(tag) },
        loaded = loaded,
        elapsedMs = elapsedMs,
    )
}
