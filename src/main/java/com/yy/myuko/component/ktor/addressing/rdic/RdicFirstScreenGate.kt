/*
 * Holds back ops other than the first-screen and allowed ones on cold start until something calls
 * open or a time cap runs out, whichever comes first. The first awaitTurn sets one shared start
 * time by compare-and-set, so every later caller measures the cap from that same point. A held
 * caller waits on the opened flow for the time left and, if that times out, opens the gate itself
 * with reason cap. After opening, awaitTurn returns at once and retryStaggerMs gives 0.
 */
package com.yy.myuko.component.ktor.addressing.rdic

import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.TimeSource

/**
 * 冷启首屏 op 定序门。
 *
 * 门未开时，除首屏 op（[FIRST_SCREEN_OPS]）与白名单（[FIRST_SCREEN_ALWAYS_ALLOWED_OPS] 精确名 +
 * [FIRST_SCREEN_ALWAYS_ALLOWED_PREFIXES] 前缀 + 豁免前缀）外的 op 在 [awaitTurn] 中等门开，
 * 最多等到天花板 [capMs]（自首次 [arm] 起算），到点以 `cap` 为因放行。门一旦打开不再关闭。
 */
class RdicFirstScreenGate(
    /** 放行天花板（ms）。 */
    private val capMs: Long = 6000L,
    /** 门的初始状态：true 即一开始就是开的。 */
    opened: Boolean = false,
    /** 单调时钟（ms）。 */
    private val nowMs: () -> Long = defaultClock(),
    private val log: (String) -> Unit = { msg -> Logger.i { msg } },
) {
    /** 门当前是否已开。 */
    val isOpen: Boolean get() = opened.value

    /** 门的开关状态，只会从 false 变为 true。 */
    private val opened = MutableStateFlow(opened)

    /** 计时起点；[Long.MIN_VALUE] 表示尚未起算。 */
    private val armedAtMs = MutableStateFlow(Long.MIN_VALUE)

    /** 被压 await 方的累计数。 */
    private val heldCount = MutableStateFlow(0)

    /** 门未开时也放行的 op 前缀。 */
    @Volatile
    private var exemptPrefixes: Set<String> = SPLASH_AD_EXEMPT_PREFIXES

    /** 取计时起点，首次调用时以当前时刻起算；并发下只有一个起点生效。 */
    private fun arm(): Long {
        val armed = armedAtMs.value
        if (armed != Long.MIN_VALUE) return armed
        val now = nowMs()
        // If another caller wins the compare-and-set after the read, its start time is returned,
        // so all callers share one start.
        return if (armedAtMs.compareAndSet(Long.MIN_VALUE, now)) now else armedAtMs.value
    }

    /** 挂起直到门开。 */
    suspend fun awaitOpen() { opened.first { it } }

    /**
     * 门未开且 [op] 不在放行范围内时，等门开或等剩余的天花板时长；超时则以 `cap` 为因开门。
     */
    internal suspend fun awaitTurn(op: String) {
        // Arming comes before the open and allow checks, so an allowed op or a call after opening
        // also starts the cap clock.
        val t0 = arm()
        if (opened.value || isAllowedWhileClosed(op)) return
        // Example: capMs 6000, armed at 1000, now 4500, so 2500 ms are left to wait.
        val remaining = capMs - (nowMs() - t0)
        // 已过天花板仍未开：直接开门，不再等待。
        if (remaining <= 0) { open("cap"); return }
        val n = heldCount.updateAndGet { it + 1 }
        log("rdic_first_screen_gate hold op=$op held=$n remainingMs=$remaining")
        // The timeout yields null and triggers open with reason cap; if the gate opened meanwhile,
        // open returns false.
        withTimeoutOrNull(remaining) { opened.first { it } } ?: open("cap")
    }

    /** 首次安装时不设豁免前缀；否则豁免 [SPLASH_AD_EXEMPT_PREFIXES]。 */
    fun configureFirstInstall(firstInstall: Boolean) {
        exemptPrefixes = if (firstInstall) emptySet() else SPLASH_AD_EXEMPT_PREFIXES
        log("rdic_first_screen_gate config firstInstall=$firstInstall")
    }

    /** 门未开时 [op] 是否仍可放行：首屏 op、白名单精确名、白名单前缀或豁免前缀。 */
    internal fun isAllowedWhileClosed(op: String): Boolean =
        op in FIRST_SCREEN_OPS ||
            op in FIRST_SCREEN_ALWAYS_ALLOWED_OPS ||
            FIRST_SCREEN_ALWAYS_ALLOWED_PREFIXES.any { op.startsWith(it) } ||
            exemptPrefixes.any { op.startsWith(it) }

    /**
     * 开门并记录原因；门已开则返回 false。
     */
    fun open(reason: String): Boolean {
        // The compare-and-set lets only one caller log the opening when a cap timeout and an
        // explicit open race.
        if (!opened.compareAndSet(false, true)) return false
        // 自计时起点到开门的耗时；尚未起算时记 -1。
        val armedAt = armedAtMs.value
        val armed = if (armedAt == Long.MIN_VALUE) -1L else nowMs() - armedAt
        log("rdic_first_screen_gate open reason=$reason elapsedMs=$armed held=${heldCount.value}")
        return true
    }

    /**
     * 门未开时首屏 op 的重试错开时长：按其在 [FIRST_SCREEN_OPS] 中的位次每位 30ms，
     * 首位与不在列表中的 op 为 0。
     */
    internal fun retryStaggerMs(op: String): Long {
        if (opened.value) return 0L
        val index = FIRST_SCREEN_OPS.indexOf(op)
        if (index <= 0) return 0L
        // Example: the op at index 3 gets 90 ms.
        return index * 30L
    }

    companion object {
        /** 进程级共享门。 */
        val process = RdicFirstScreenGate()

        /** 恒开、不记日志的门。 */
        val ALWAYS_OPEN = RdicFirstScreenGate(opened = true, log = {})

        private fun defaultClock(): () -> Long {
            val origin = TimeSource.Monotonic.markNow()
            return { origin.elapsedNow().inWholeMilliseconds }
        }
    }
}
