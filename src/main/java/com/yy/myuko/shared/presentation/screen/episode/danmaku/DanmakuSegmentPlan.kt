/*
 * Pure helpers that map playback time onto fixed 360,000 ms segments and decide which segments to
 * fetch and which to drop. segmentsToLoad picks indices from the position and the loaded set.
 * mergeDedupById appends fetched items by id. retainNearSegments trims both items and indices to a
 * window around the current segment and returns them as a Retained value. No state is kept between
 * calls.
 */
package com.yy.myuko.shared.presentation.screen.episode.danmaku

import kotlin.ranges.LongRange

/**
 * 分段弹幕的"窗口与加载决策"纯逻辑。
 *
 * 弹幕按 360s 为一段切分（segmentIndex 从 0 递增），按当前播放进度决定：
 *  - 当前段未加载 → 补段；
 *  - 播放头已靠近当前段尾（距段末不足 60s）→ 预取下一段；
 *  - 当前段前后窗口之外的陈旧段从内存中清理。
 *
 * 时间均以毫秒计。本对象只做内存态数据操作，保持可单测的纯函数。
 */
object DanmakuSegmentPlan {
    /** 视频总时长超过单段时长（360_000 ms）才启用分段请求。 */
    fun shouldSegment(durationMs: Long): Boolean = durationMs > 360_000L

    /**
     * Negative times map to 0; e.g. 359,999 gives 0, 360,000 gives 1, and 1,000,000 gives 2.
     */
    fun segmentIndexOf(timeMs: Long): Int =
        if (timeMs <= 0L) 0 else (timeMs / 360_000L).toInt()

    fun segmentWindow(segmentIndex: Int): LongRange {
        // Negative indices are treated as 0; index 2 gives the inclusive range 720,000..1,079,999.
        val s = segmentIndex.coerceAtLeast(0).toLong() * 360_000L
        return s..(s + 359_999L)
    }

    /**
     * 按 [idOf] 稳定去重合并并保持顺序：先放已有元素，再追加 [incoming] 中
     * 尚未见过的元素；没有新元素时原样返回 [existing]。
     */
    fun <T> mergeDedupById(existing: List<T>, incoming: List<T>, idOf: (T) -> String): List<T> {
        if (incoming.isEmpty()) return existing
        val seen = HashSet<String>(existing.size + incoming.size)
        for (item in existing) {
            seen.add(idOf(item))
        }
        val fresh = ArrayList<T>()
        for (item in incoming) {
            // add is false for any id already seen, which also drops repeats inside incoming
            // itself; the first occurrence wins.
            if (seen.add(idOf(item))) fresh.add(item)
        }
        // Returns the same list instance when no new item is found.
        if (fresh.isEmpty()) return existing
        return existing + fresh
    }

    /**
     * 内存态维护结果：保留后的已展示元素 + 保留后的已加载段索引集合。
     */
    class Retained<T>(val items: List<T>, val loaded: Set<Int>) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Retained<*>) return false
            if (items != other.items) return false
            if (loaded != other.loaded) return false
            return true
        }

        /**
         * Combines the same two fields that equals compares.
         */
        override fun hashCode(): Int = items.hashCode() * 31 + loaded.hashCode()

        override fun toString(): String = "Retained(items=$items, loaded=$loaded)"
    }

    /**
     * 清理滑出窗口的旧段：展示列表移除窗口外的元素、已加载段索引集合移除窗口外的索引；
     * 全部在窗口内时原样返回。
     *
     * @param timeOf 取元素的时间轴位置（毫秒）。
     * @param radius 保留当前段前后各几段（默认 2，负数按 0 处理）。
     */
    fun <T> retainNearSegments(
        items: List<T>,
        loaded: Set<Int>,
        currentSegIdx: Int,
        radius: Int = 2,
        timeOf: (T) -> Long,
    ): Retained<T> {
        val keepRadius = radius.coerceAtLeast(0)
        val keepRange = (currentSegIdx - keepRadius)..(currentSegIdx + keepRadius)
        // Reuses the input set when nothing falls outside the window; e.g. current 5 and radius 2
        // keep 3..7, so {1, 4, 8} becomes {4}.
        val keptLoaded = if (loaded.all { it in keepRange }) loaded else {
            HashSet<Int>().also { for (idx in loaded) if (idx in keepRange) it.add(idx) }
        }
        // Items are kept by the segment of their own time, independent of the loaded set.
        val keptItems: List<T> = if (items.all { segmentIndexOf(timeOf(it)) in keepRange }) items else {
            ArrayList<T>().also { for (item in items) if (segmentIndexOf(timeOf(item)) in keepRange) it.add(item) }
        }
        return Retained(keptItems, keptLoaded)
    }

    /**
     * 根据 [playbackMs] 计算"应该补哪几段"：
     *  - 当前段未加载 → 补；
     *  - 距段尾 < 60_000 ms → 预取下一段（同样未加载才返回）。
     *
     * @param totalDurationMs 若 > 0，下一段起点不越过总时长。
     */
    fun segmentsToLoad(
        playbackMs: Long,
        loaded: Set<Int>,
        totalDurationMs: Long,
    ): List<Int> {
        val out = ArrayList<Int>()
        val current = segmentIndexOf(playbackMs)
        if (current !in loaded) out += current
        val window = segmentWindow(current)
        // window.last is the segment's final millisecond, so 700,000 ms in segment 1 (ending
        // 719,999) leaves 19,999 and triggers a prefetch of segment 2.
        val distanceToEnd = window.last - playbackMs
        if (distanceToEnd in 0L..<60_000L) {
            val next = current + 1
            val nextWindow = segmentWindow(next)
            // With a duration of 900,000, segment 2 (starting 720,000) can still be prefetched,
            // but segment 3 (1,080,000) cannot; a duration of 0 or less skips this check.
            val beyondDuration = totalDurationMs > 0L && nextWindow.first >= totalDurationMs
            if (!beyondDuration && next !in loaded && next !in out) out += next
        }
        return out
    }
}
