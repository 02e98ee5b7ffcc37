/*
 * Measures two counters from the first frame onward. onFirstFrame stores a baseline reading,
 * current returns each counter's growth since then, and currentOrLast falls back to the last good
 * result. restart clears both values for the next baseline. The fields are volatile, so values
 * written on one thread are visible on others.
 */
package com.yy.myuko.feature.videoplayer.player

/** 帧计数窗口：以首帧时读到的一对计数为基准，给出之后的增量。 */
internal class FrameCountWindow(
    private val read: () -> Pair<Long, Long>?,
) {
    @Volatile
    private var base: Pair<Long, Long>? = null

    @Volatile
    private var last: Pair<Long, Long>? = null

    /** 相对首帧基准的计数增量；尚无基准、读取失败或第二项不为正时为 null。成功时同时记为最近值。 */
    fun current(): Pair<Long, Long>? {
        val b = base ?: return null
        val c = safeRead() ?: return null
        // Example: base (100, 50) and reading (130, 80) give (30, 30); after a counter reset, a
        // reading of (20, 10) gives (20, 10).
        val vsync = c.first.lastMinus(b.first)
        val active = c.second.lastMinus(b.second)
        return (vsync to active).takeIf { it.second > 0 }?.also { last = it }
    }

    /** 取不到当前值时退回最近一次成功的值。 */
    fun currentOrLast(): Pair<Long, Long>? = current() ?: last

    /** 出首帧时调：以当前读数作为基准。 */
    fun onFirstFrame() {
        // A failed read leaves base null, so current returns null until the next onFirstFrame.
        base = safeRead()
    }

    /** 清空基准与最近值。 */
    fun restart() {
        base = null
        last = null
    }

    /** 读取抛异常或任一值为负时返回 null。 */
    private fun safeRead(): Pair<Long, Long>? = runCatching { read() }.getOrNull()
        ?.takeIf { (v, a) -> v >= 0 && a >= 0 }

    /** 当前值小于基准（计数被重置）时直接用当前值，否则减去基准。 */
    private fun Long.lastMinus(base: Long): Long = if (this < base) this else this - base
}
