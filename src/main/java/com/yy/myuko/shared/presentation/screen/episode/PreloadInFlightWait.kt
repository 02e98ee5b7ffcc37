package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 单飞等待：若同一 tag 的预载正在进行（[isInFlight] 为 true），就复用其结果（[loaded] 非空即返回），
 * 直到预载结束再判一次；起始就不在 in-flight 则直接返回 null。
 *
 * 等待时长由 [inFlightWaitBudgetMs] 算出：总预算 [timeoutMs] 减去已花费的 [elapsedMs]，
 * 并限制在 [0, maxBudgetMs]。预算耗尽则立即返回 null。
 *
 * 轮询：每 [pollMs] 重读 [loaded] / [isInFlight]；命中即返回，预载结束则返回最后一次 [loaded]。
 *
 * @param isInFlight per-tag 在飞谓词。
 * @param loaded 当前 load 结果取值。
 * @param maxBudgetMs 单次等待上限，默认 5000。
 * @param pollMs 轮询间隔，默认 100ms。
 * @param elapsedMs 已经花费的毫秒，默认 0（不摊销）。
 * @param timeoutMs 总预算，默认 8000ms。
 */
internal suspend fun <T> awaitInFlightPreloadLoaded(
    isInFlight: () -> Boolean,
    loaded: () -> T?,
    maxBudgetMs: Long = 5000L,
    pollMs: Long = 100L,
    elapsedMs: Long = 0L,
    timeoutMs: Long = 8000L,
): T? {
    // A result that is already loaded is returned even when no preload is running or the budget is
    // spent.
    loaded()?.let { return it }
    // 不在 in-flight：没有可等待的预载。
    if (!isInFlight()) return null
    // 整串预算（摊销）：等待至多花掉总预算减去已花费的部分。
    val deadline = inFlightWaitBudgetMs(elapsedMs = elapsedMs, maxBudgetMs = maxBudgetMs, timeoutMs = timeoutMs)
    // With the defaults, elapsedMs 4000 gives 8000 - 4000 = 4000 ms, and elapsedMs 2000 gives
    // 6000, clamped to 5000.
    if (deadline <= 0L) return null
    return withTimeoutOrNull(deadline) {
        while (true) {
            loaded()?.let { return@withTimeoutOrNull it }
            // Reads loaded once more after the preload ends, since the result may land between the
            // two reads.
            if (!isInFlight()) return@withTimeoutOrNull loaded()
            delay(pollMs)
        }
        @Suppress("UNREACHABLE_CODE")
        error("awaitInFlightPreloadLoaded: while(true) 只能经 return 退出")
    }
}

/**
 * 单飞等待的预算公式。
 *
 * 等待预算 = 总预算 [timeoutMs] 减去已花费的 [elapsedMs]（负值按 0 计），clamp 到
 * [0, maxBudgetMs]（负的 [maxBudgetMs] 按 0 计）。
 */
internal fun inFlightWaitBudgetMs(elapsedMs: Long, maxBudgetMs: Long = 5000L, timeoutMs: Long = 8000L): Long =
    (timeoutMs - elapsedMs.coerceAtLeast(0L)).coerceIn(0L, maxBudgetMs.coerceAtLeast(0L))
