/*
 * Tracks one home channel switch at a time in a single atomic slot. A start call either replaces
 * the slot or leaves it alone. Frame callbacks feed the slot's frame statistics. The first-draw
 * and settled callbacks each log once, and the slot is cleared after both have fired or when a
 * settle breaks the expected order. Every change runs in a compare-and-set retry loop, so
 * concurrent callers never overwrite each other, and all output goes through emit.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.shared.presentation.navigation.NavReentryTrace
import com.yy.myuko.shared.presentation.navigation.TransitionFrameStats
import kotlinx.atomicfu.atomic

/**
 * 首页频道切换链路：记录切换起点、目标品类首帧绘制与切换结算。
 *
 * 过渡窗口帧采样只挂在频道切换窗口上，结算行拆出 `frames` 与 `maxFrameGapMs`。
 */
class HomeChannelSwitchTrace(
    private val nowMillis: () -> Long,
    private val emit: (point: String, detail: String) -> Unit,
) {
    /** 一次切换的观测状态：目标品类、起点时刻，以及两处幂等标志。 */
    data class InFlight(
        val via: String,
        val toCategoryId: String,
        val startMillis: Long,
        val frameStats: TransitionFrameStats,
        val firstDrawLogged: Boolean = false,
        val settledLogged: Boolean = false,
    )

    /**
     * Null means no switch is being observed. Each stage swaps in a new immutable InFlight instead
     * of mutating the old one, which is what lets compareAndSet detect a race.
     */
    private val inFlight = atomic<InFlight?>(null)

    /**
     * Uses the same clock as the elapsed-time math below, so a startMillis taken from it and
     * passed to onSwipeSwitchStart stays comparable with later readings.
     */
    fun monotonicMillis(): Long = nowMillis()

    fun onTabSwitchStart(from: String?, toCategoryId: String?, toState: String) {
        /**
         * Tab switches pass force = true, so they always replace any switch still in flight and
         * start timing now.
         */
        startSwitch(via = "tab", from = from, toCategoryId = toCategoryId, toState = toState, force = true)
    }

    fun onSwipeSwitchStart(from: String?, toCategoryId: String?, toState: String, startMillis: Long) {
        // Swipe switches do not force. A swipe that arrives while the previous switch has neither
        // drawn nor settled is ignored, and the earlier start time is kept.
        startSwitch(
            via = "swipe",
            from = from,
            toCategoryId = toCategoryId,
            toState = toState,
            force = false,
            startMillis = startMillis,
        )
    }

    private fun startSwitch(
        via: String,
        from: String?,
        toCategoryId: String?,
        toState: String,
        force: Boolean,
        startMillis: Long = nowMillis(),
    ) {
        // A null target logs nothing and leaves the slot untouched.
        val category = toCategoryId ?: return
        while (true) {
            val current = inFlight.value
            if (current != null && !force && !current.firstDrawLogged && !current.settledLogged) return
            // Frame statistics restart from startMillis, so frames and maxFrameGapMs cover only
            // this switch.
            val next = InFlight(
                via,
                category,
                startMillis,
                TransitionFrameStats(startMillis),
            )
            // If the race is lost, the loop rereads the slot and checks the swipe guard again, so
            // the start line is emitted once per successful replacement.
            if (inFlight.compareAndSet(current, next)) {
                emit("channel_switch_start", "via=$via from=${from ?: "none"} to=$category toState=$toState")
                return
            }
        }
    }

    fun onTransitionFrame(frameTime: Long) {
        // Frames that arrive with no switch in flight are dropped.
        inFlight.value?.frameStats?.onFrame(frameTime)
    }

    fun onCategoryFirstDraw(categoryId: String, visibleItemCount: Int) {
        while (true) {
            val current = inFlight.value
            // Only the first draw of the current target counts; a draw of another category or a
            // repeated draw is ignored.
            if (current == null || current.toCategoryId != categoryId || current.firstDrawLogged) return
            // If settle was already logged, both stages are done and the slot is cleared;
            // otherwise the flag is set and settle can still follow. Example: a start at 1000 and
            // a draw at 1180 give sinceSwitchMs=180.
            val next = if (current.settledLogged) null else current.copy(firstDrawLogged = true)
            if (inFlight.compareAndSet(current, next)) {
                emit(
                    "channel_first_draw",
                    "category=$categoryId via=${current.via} sinceSwitchMs=${nowMillis() - current.startMillis} visibleItems=$visibleItemCount",
                )
                return
            }
        }
    }

    fun onSettled(categoryId: String?) {
        while (true) {
            val current = inFlight.value
            if (current == null || current.settledLogged) return
            // The slot survives only when the expected target settles before its first draw, so
            // that draw can still be logged. A settle for another category, or one after the first
            // draw, ends tracking.
            val next = if (categoryId == current.toCategoryId && !current.firstDrawLogged) {
                current.copy(settledLogged = true)
            } else {
                null
            }
            if (inFlight.compareAndSet(current, next)) {
                // A null categoryId still settles and clears the slot, and the line reports the
                // intended target instead.
                val target = categoryId ?: current.toCategoryId
                val sinceSwitchMs = nowMillis() - current.startMillis
                emit(
                    "channel_switch_settled",
                    "to=$target via=${current.via} sinceSwitchMs=$sinceSwitchMs" +
                        " frames=${current.frameStats.frames}" +
                        " maxFrameGapMs=${current.frameStats.maxGapMillis}",
                )
                return
            }
        }
    }

    companion object {
        /** 进程生命周期单例。 */
        val process: HomeChannelSwitchTrace by lazy { createProcess() }

        /**
         * Both timing and output go through NavReentryTrace.process, so these lines share its
         * clock and its log stream.
         */
        private fun createProcess(): HomeChannelSwitchTrace = HomeChannelSwitchTrace(
            nowMillis = { NavReentryTrace.process.nowMillis() },
            emit = { point, detail -> NavReentryTrace.process.mark(point, detail) },
        )
    }
}
