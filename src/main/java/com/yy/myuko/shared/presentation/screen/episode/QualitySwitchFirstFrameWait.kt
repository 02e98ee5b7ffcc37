/*
 * Runs a timeout while waiting for a first frame, driven by a Boolean flow that switches counting
 * on and off. Each change cancels the previous timer and starts a new one. Time spent counting
 * accumulates across pauses, while each stopped phase starts its own fresh maxStoppedMs timer.
 * Either timer completes verdict with true. The function returns once verdict completes, whether
 * from here or from the caller.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * 等首帧期间按 [counting] 计时：为 true 时累计，累计满 [timeoutMs]
 * 或停止计数持续 [maxStoppedMs] 即写入 [verdict]；[verdict] 完成后结束。
 */
internal suspend fun CoroutineScope.awaitFirstFrameWhileCounting(
    counting: Flow<Boolean>,
    timeoutMs: Long,
    verdict: CompletableDeferred<Boolean>,
    maxStoppedMs: Long,
) {
    coroutineScope {
        val watcher = launch {
            var timer: Job? = null
            var countedMs = 0L
            // distinctUntilChanged stops repeated values from restarting the timer. cancelAndJoin
            // ensures countedMs is updated by the old timer's finally before the new timer reads
            // it.
            counting.distinctUntilChanged().collect { active ->
                timer?.cancelAndJoin()
                timer = launch {
                    if (active) {
                        // 只在计数期间累计耗时，停止后保留已计的部分。
                        val startedAt = TimeSource.Monotonic.markNow()
                        try {
                            // Waits only the remaining budget; for example, with timeoutMs 3000
                            // and 2000 already counted, it waits 1000. The result is clamped to
                            // zero if the count overshoots.
                            delay((timeoutMs - countedMs).coerceAtLeast(0L))
                            verdict.complete(true)
                        } finally {
                            // The finally block also runs on cancellation, so a pause still adds
                            // the elapsed part.
                            countedMs += startedAt.elapsedNow().inWholeMilliseconds
                        }
                    } else {
                        delay(maxStoppedMs)
                        verdict.complete(true)
                    }
                }
            }
        }
        verdict.await()
        // The watcher and its timers are cancelled, and coroutineScope waits for them before
        // returning.
        watcher.cancel()
    }
}
