/*
 * Records the first occurrence of each home first-screen point, with the time elapsed since the
 * origin and the gap since the previously recorded point. All progress lives in one atomic
 * immutable snapshot that updateAndGet replaces, and one line is emitted after the update
 * succeeds.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.core.platform.logger
import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.updateAndGet
import kotlin.time.TimeSource

/**
 * 首页首屏各阶段打点：每个点只记录首次，输出距首页创建与距上一点的耗时。
 */
class HomeFirstScreenTrace(
    private val elapsedMillis: () -> Long,
    private val emit: (String) -> Unit,
) {
    /**
     * Immutable snapshot of the recorded points and of the latest one with its time; each
     * successful mark replaces the whole instance.
     */
    class Progress(
        val marked: Set<HomeFirstScreenPoint> = emptySet(),
        val lastPoint: HomeFirstScreenPoint? = null,
        val lastElapsedMillis: Long = 0,
    )

    private val progress = atomic(Progress())

    fun mark(point: HomeFirstScreenPoint, detail: String? = null) {
        /**
         * Time is read once before the update, so every retry of the lambda uses the same elapsed
         * value.
         */
        val elapsed = elapsedMillis()
        var sincePrevMillis = 0L
        var prevLabel = "none"
        /**
         * updateAndGet is inline, so the return inside the lambda leaves mark without emitting
         * anything.
         */
        progress.updateAndGet { current ->
            // 幂等：同一进程内每点只记首次。updateAndGet 可能重放 lambda，以 CAS 成功那次的计算为准。
            if (point in current.marked) return
            // The first recorded point reports a gap of 0. Example: a first point at 120 ms gives
            // sincePrev=0ms prev=none, and a second at 300 ms gives sincePrev=180ms.
            sincePrevMillis = if (current.lastPoint == null) 0 else elapsed - current.lastElapsedMillis
            prevLabel = current.lastPoint?.label ?: "none"
            Progress(
                marked = current.marked + point,
                lastPoint = point,
                lastElapsedMillis = elapsed,
            )
        }
        val suffix = if (detail == null) "" else " $detail"
        emit("${point.label} sinceHomeCreated=${elapsed}ms sincePrev=${sincePrevMillis}ms prev=$prevLabel$suffix")
    }

    companion object {
        /** 进程生命周期单例。 */
        val process: HomeFirstScreenTrace by lazy { createProcess() }

        private fun createProcess(): HomeFirstScreenTrace {
            // The origin is fixed when the lazy singleton is first accessed, so sinceHomeCreated
            // counts from that access.
            val originMark = TimeSource.Monotonic.markNow()
            val logger = logger("HomeFirstScreenTrace")
            return HomeFirstScreenTrace(
                elapsedMillis = { originMark.elapsedNow().inWholeMilliseconds },
                emit = { line ->
                    logger.i { line }
                },
            )
        }
    }
}
