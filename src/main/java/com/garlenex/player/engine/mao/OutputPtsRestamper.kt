/*
 * Rewrites decoder output PTS so that outputs carry input PTS values in ascending order while
 * input PTS stays monotonic. onInput gives each input a sequence number and adds its PTS to a
 * bounded multiset of pending stamps. onOutput matches a raw PTS back to the earliest unseen input
 * with that PTS and hands out the smallest pending stamp. Inputs overtaken too often are judged
 * dropped and their stamp is withdrawn; if such an input still appears, the stamp is given back. A
 * large backward input jump moves pending PTS into oldTimeline, whose outputs pass through
 * unchanged.
 */
package com.garlenex.player.engine.mao

/**
 * MediaCodec 乱序输出的 per-buffer 后置重定戳。
 *
 * 作用：输入 PTS 单调时，按输入 PTS 的升序为每个输出重新分配 stamp；
 * 输入 PTS 本身不单调时原样放行输出 PTS。
 */
class OutputPtsRestamper {

    /** 已进入 codec 的输入及预判状态。 */
    class Input(val seq: Long, val ptsUs: Long, val key: Boolean) {
        /** 它尚未输出时，已有多少个更晚输入的块先输出。 */
        var laterOut = 0
    }

    /** 被判为解码器丢弃的输入：为它取走的 stamp 及其序号。 */
    class Judged(val stamp: Long, val seq: Long)

    /** stamp → 重复次数。 */
    private val stamps = java.util.TreeMap<Long, Int>()
    /**
     * Sum of the counts in stamps. onInput keeps it at 64 or below by taking the smallest stamp
     * first.
     */
    private var stampCount = 0

    // ---- 身份：每块的 seq 分配，及它最终如何退出 ----
    private var nextSeq = 0L
    /**
     * Inputs not yet matched to an output, keyed by seq. unseenByPts indexes the same objects by
     * PTS, so every removal must update both maps.
     */
    private val unseen = java.util.TreeMap<Long, Input>()
    private val unseenByPts = java.util.HashMap<Long, ArrayDeque<Input>>()
    /** 时间轴跳变前尚未输出的 PTS → 次数；这些输出原样放行。 */
    private val oldTimeline = java.util.HashMap<Long, Int>()
    /**
     * PTS of an input judged dropped maps to the stamps taken for it, in FIFO order, so a late
     * output with that raw PTS can give one back.
     */
    private val judgedLost = java.util.HashMap<Long, ArrayDeque<Judged>>()
    private var recentOutN = 0
    /**
     * A ring of the seqs of the last 32 matched outputs, read by noteOutOrder.
     */
    private val recentOutSeq = LongArray(32)
    /** 调用方给出的重排深度提示，决定 hintLimit。 */
    private var reorderHint = 0
    /**
     * The largest number of recent outputs with a higher seq than a newly matched one. It is also
     * raised to at least 3 whenever a drop judgement is undone.
     */
    @Volatile var observedReorder = 0; private set
    private var signatureSeen = false
    private var lastInPtsUs = Long.MIN_VALUE
    private var inputMonotonic = true
    /** 上一个原始输出 PTS（旧时间轴上的除外）。 */
    private var lastRawOutUs = Long.MIN_VALUE
    private var lastOutPtsUs = Long.MIN_VALUE // 上一块最终 PTS
    /**
     * The smallest input PTS step of at least 1 ms, or Long.MAX_VALUE while unknown; jumpUs reads
     * it.
     */
    private var frameStepUs = Long.MAX_VALUE

    @Volatile var decoderDrops = 0L; private set // 判为解码器丢弃的输入数；晚到时减回 1
    /** 被改写 PTS 的输出帧数。 */
    @Volatile var fixedFrames = 0L; private set
    /** 撤销的丢弃判定数：被判丢弃的输入最终仍有输出。 */
    @Volatile var undoneDrops = 0L; private set

    /** 清空待处理状态；keepStream 为 false 时连同整条流的统计与判定一起复位。 */
    @Synchronized fun reset(keepStream: Boolean = false) {
        stamps.clear(); stampCount = 0
        unseen.clear(); unseenByPts.clear(); oldTimeline.clear(); judgedLost.clear()
        recentOutN = 0
        lastOutPtsUs = Long.MIN_VALUE; lastInPtsUs = Long.MIN_VALUE
        lastRawOutUs = Long.MIN_VALUE
        // keepStream=true keeps the monotonic flag, the frame step and the reorder depth, so
        // restamping continues across a flush.
        if (!keepStream) {
            // 新打开的流不继承上一条流的状态与判定。
            inputMonotonic = true
            nextSeq = 0
            observedReorder = 0
            frameStepUs = Long.MAX_VALUE
            enableReported = false
            fixedFrames = 0L; decoderDrops = 0L; undoneDrops = 0L
            signatureSeen = false
        }
    }

    /** 已开始重定戳：输入 PTS 单调且已有输入。 */
    val active: Boolean
        @Synchronized get() = restamping() && nextSeq > 0L

    /** 输入 PTS 单调且已观察到输出 PTS 回退。 */
    val enabled: Boolean
        @Synchronized get() = inputMonotonic && signatureSeen

    private var enableReported = false

    /** enabled 首次成立时返回 true，之后不再报告。 */
    @Synchronized
    fun takeEnabledEvent(): Boolean {
        if (enableReported || !enabled) return false
        enableReported = true
        return true
    }

    /** 最近一次 onInput 传入的重排深度提示。 */
    val hint: Int
        @Synchronized get() = reorderHint

    @Synchronized
    /**
     * 输入送入时调用。
     *
     * 记录输入的 PTS 与是否关键帧；PTS 大幅回退（或关键帧回退）视为时间轴跳变，
     * 尚未输出的旧 PTS 转入 oldTimeline。
     */
    fun onInput(ptsUs: Long, key: Boolean, hint: Int) {
        reorderHint = hint
        val lastInPts = lastInPtsUs
        if (lastInPts != Long.MIN_VALUE) {
            val d = ptsUs - lastInPts
            // Steps under 1 ms are ignored, so duplicate PTS cannot shrink the step. For example,
            // inputs at 0 and 33366 give 33366.
            if (d in 1_000L..<frameStepUs) frameStepUs = d // 保留最小的帧间隔
        }
        // With a 33366 step, jumpUs is max(2 s, 667 ms) = 2 s. Any non-key step back of 2 s or
        // more, or any backward key frame, starts a new timeline.
        if (lastInPts != Long.MIN_VALUE && (ptsUs < lastInPts - jumpUs() || key && ptsUs < lastInPts)) {
            for ((pts, list) in unseenByPts) oldTimeline[pts] = (oldTimeline[pts] ?: 0) + list.size
            clearPending()
        } else if (lastInPts != Long.MIN_VALUE && ptsUs < lastInPts) inputMonotonic = false
        lastInPtsUs = ptsUs
        val round = Input(nextSeq++, ptsUs, key)
        stamps.merge(round.ptsUs, 1) { a, b -> a + b }
        stampCount++
        unseen[round.seq] = round
        unseenByPts.getOrPut(round.ptsUs) { ArrayDeque() }.addLast(round)
        while (stampCount > 64) take(stamps.firstKey())
        // Inputs evicted here are only forgotten; they are never counted as drops.
        while (unseen.size > 64) forgetUnseen(unseen.pollFirstEntry()!!.value)
    }

    @Synchronized
    /**
     * 每个输出调用，返回该输出应使用的 PTS。
     */
    fun onOutput(rawPtsUs: Long): Long {
        // 只有不在旧时间轴上的输出才参与回退检测。
        if (!oldTimeline.containsKey(rawPtsUs)) {
            // Only a backward raw output while input is monotonic sets signatureSeen.
            if (inputMonotonic && lastRawOutUs != Long.MIN_VALUE && rawPtsUs < lastRawOutUs) signatureSeen = true
            lastRawOutUs = rawPtsUs
        }
        oldTimeline[rawPtsUs]?.let { n ->
            if (n <= 1) oldTimeline.remove(rawPtsUs) else oldTimeline[rawPtsUs] = n - 1
            return rawPtsUs // 旧时间轴上的输出原样返回
        }
        // firstOrNull picks the earliest-queued input among those with equal PTS.
        val round = unseenByPts[rawPtsUs]?.firstOrNull()
        if (round != null) {
            forgetUnseen(round)
            unseen.remove(round.seq)
            noteOutOrder(round.seq)
            // 更早输入、仍未输出的块每被越过一次计数一次；达到上限即判为解码器丢弃，
            // 并为它取走一个 stamp。
            val max = maxOf(2 + maxOf(2, observedReorder), hintLimit())
            val cancelled = unseen.headMap(round.seq, false).values.iterator()
            while (cancelled.hasNext()) {
                val old = cancelled.next()
                old.laterOut++
                if (old.laterOut >= max) {
                    cancelled.remove()
                    forgetUnseen(old)
                    decoderDrops++
                    val pending = if (restamping()) stamps.firstEntry()?.key else old.ptsUs
                    if (pending != null && take(pending)) judgedLost.getOrPut(old.ptsUs) { ArrayDeque() }.addLast(Judged(pending, old.seq))
                }
            }
            // 关键帧输出时，丢弃早于它的 stamp 和仍未输出的更早输入。
            if (round.key && restamping()) {
                // Stamps below the key frame's raw PTS are discarded. Earlier unseen inputs are
                // then forgotten without counting as drops.
                while (true) {
                    val first = stamps.firstEntry()?.key ?: break
                    if (first >= rawPtsUs) break
                    take(first)
                }
                val old = unseen.headMap(round.seq, false).values.iterator()
                while (old.hasNext()) {
                    val dropped = old.next()
                    old.remove()
                    forgetUnseen(dropped)
                }
            }
        } else {
            // 先前被判丢弃的输入晚到：撤销判定。
            val saved = judgedLost[rawPtsUs]?.removeFirstOrNull()
            if (saved != null) {
                if (judgedLost[rawPtsUs]?.isEmpty() == true) judgedLost.remove(rawPtsUs)
                decoderDrops--; undoneDrops++
                observedReorder = maxOf(2, observedReorder) + 1
                noteOutOrder(saved.seq)
                // 取走的 stamp 已不晚于上一输出时，取上一输出与下一 stamp 之间的值。
                if (restamping() && lastOutPtsUs != Long.MIN_VALUE && saved.stamp <= lastOutPtsUs) {
                    fixedFrames++
                    val nextPending = stamps.firstEntry()?.key
                    // The output takes a value between the last output and the next stamp. For
                    // example, last 100000 and next 133366 give 116683; with no next stamp, or a
                    // next stamp of 100001, the result is 100001.
                    lastOutPtsUs = if (nextPending != null && nextPending > lastOutPtsUs + 1) lastOutPtsUs + (nextPending - lastOutPtsUs) / 2 else lastOutPtsUs + 1
                    return lastOutPtsUs
                }
                // The withdrawn stamp goes back into the pool, and the path below hands out the
                // smallest pending stamp.
                stamps.merge(saved.stamp, 1) { a, b -> a + b }
                stampCount++
            }
        }
        if (!restamping()) {
            // Without restamping, the output's own PTS is removed from the pool if present, and
            // the raw value is returned.
            take(rawPtsUs)
            lastOutPtsUs = rawPtsUs
            return rawPtsUs
        }
        val pts = stamps.firstEntry()?.key
        if (pts == null) { lastOutPtsUs = rawPtsUs; return rawPtsUs }
        take(pts)
        if (pts != rawPtsUs) fixedFrames++
        lastOutPtsUs = pts
        return pts
    }

    /** 输入 PTS 单调时才重定戳。 */
    private fun restamping(): Boolean = inputMonotonic

    /**
     * Removes one occurrence of pts and returns false if none exists.
     */
    private fun take(pts: Long): Boolean {
        val count = stamps[pts] ?: return false
        if (count <= 1) stamps.remove(pts) else stamps[pts] = count - 1
        stampCount--
        return true
    }

    private fun clearPending() {
        // oldTimeline, the counters, frameStepUs and lastInPtsUs are kept.
        stamps.clear(); stampCount = 0; unseen.clear(); unseenByPts.clear(); judgedLost.clear(); recentOutN = 0
        lastOutPtsUs = Long.MIN_VALUE; lastRawOutUs = Long.MIN_VALUE
    }

    private fun forgetUnseen(round: Input) {
        unseenByPts[round.ptsUs]?.let { list ->
            list.remove(round)
            if (list.isEmpty()) unseenByPts.remove(round.ptsUs)
        }
    }

    /**
     * The jump threshold is at least 2 s, or 20 frame steps if that is longer.
     */
    private fun jumpUs() = maxOf(2_000_000L, (if (frameStepUs == Long.MAX_VALUE) 0L else frameStepUs) * 20)

    private fun noteOutOrder(seq: Long) {
        val knownN = minOf(recentOutN, recentOutSeq.size)
        var later = 0
        repeat(knownN) { if (recentOutSeq[it] > seq) later++ }
        if (later > observedReorder) observedReorder = later
        recentOutSeq[recentOutN % recentOutSeq.size] = seq
        recentOutN++
        if (recentOutN >= recentOutSeq.size * 2) recentOutN -= recentOutSeq.size
    }

    /**
     * A hint of 0 or less gives 18. A hint of 1–2 gives 0, leaving the floor of 4 from
     * observedReorder. A hint of 3 gives 10, and a hint of 4 or more gives 18.
     */
    private fun hintLimit() = if (reorderHint <= 0) 18 else if (reorderHint <= 2) 0 else (1 shl minOf(reorderHint, 4)) + 2

    companion object
}
