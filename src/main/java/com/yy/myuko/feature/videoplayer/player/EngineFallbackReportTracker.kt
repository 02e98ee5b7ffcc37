/*
 * Turns player events into engine fallback records, and sends each record through emit twice: once
 * open when an engine switch happens, and once closed with a result. Only one record is open at a
 * time. A new switch, a new request, a stop, a first frame, an error, a stall or the 45-second
 * deadline closes it. The error code, message and state seen since the last switch are copied into
 * the next record and then cleared. Pin expiries, and stalls with nothing open, produce standalone
 * closed records that leave the open one alone. Nothing here runs a timer, so callers must poll
 * checkTimeout or expire.
 */
package com.yy.myuko.feature.videoplayer.player

import com.yy.myuko.feature.videoplayer.data.EngineFallbackRecord
import com.yy.myuko.feature.videoplayer.data.EngineFallbackReport
import com.yy.myuko.feature.videoplayer.data.EngineFallbackResult

/** 全局递增的记录序号，所有实例共用。 */
private var lastRecordId = 0L

/**
 * 把每次播放请求/切引擎/出首帧/出错/停播等事件归拢成切引擎兜底记录。
 *
 * 每次切引擎时打开并下发一条记录；之后出首帧、出错、再次切引擎、离开或超时（切换后 45 秒）时，
 * 再下发一条带结果的已结束记录。
 */
internal class EngineFallbackReportTracker(
    private val nowMs: () -> Long,
    private val emit: (EngineFallbackRecord) -> Unit,
) {
    /**
     * The record waiting for a result; null between a close and the next switch.
     */
    private var open: EngineFallbackRecord? = null
    /**
     * Clock time of the last switch; both the deadline and the first-frame elapsed time count from
     * it.
     */
    private var openedAtMs = 0L
    /**
     * Null outside a request, which makes requestElapsedMs null in any record built then.
     */
    private var requestStartMs: Long? = null
    /**
     * Counts switches since onRequestStarted, so the first switch of a request is recorded as 1.
     */
    private var switchesThisRequest = 0
    /**
     * The last error and state are only stored here, then copied into the next record that
     * record() builds.
     */
    private var lastErrorCode: Int? = null
    private var lastErrorMessage: String? = null
    private var lastState: String? = null

    /**
     * Example: a switch at 10,000 ms gives a deadline of 55,000 ms; the value is null while
     * nothing is open.
     */
    val deadlineMs: Long? get() = open?.let { openedAtMs + 45_000L }

    fun onRequestStarted() {
        // A record left over from the previous request closes as Left before the counters reset,
        // so it keeps its own values.
        finish(EngineFallbackResult.Left)
        requestStartMs = nowMs()
        switchesThisRequest = 0
        lastErrorCode = null
        lastErrorMessage = null
        lastState = null
    }

    /**
     * Keeps the switch count and the error fields; it only forgets the request start.
     */
    fun onStopped() {
        finish(EngineFallbackResult.Left)
        requestStartMs = null
    }

    /**
     * This is not applied to the open record; it shows up in the record opened at the next switch.
     */
    fun onEngineError(code: Int, message: String?) {
        lastErrorCode = code
        lastErrorMessage = message
    }

    fun onState(state: String) {
        lastState = state
    }

    fun onEngineSwitched(
        from: String,
        to: String,
        sourceKey: String?,
        positionMs: Long,
        primary: Boolean,
        forced: Boolean,
        pinnedForMs: Long?,
        pinnedNow: Boolean,
        attribution: String? = null,
    ) {
        // A switch to the same engine is ignored completely: nothing closes and the count does not
        // change.
        if (from == to) return
        // The previous switch's record closes as FellBackAgain before the new one opens, which
        // keeps at most one record open.
        finish(EngineFallbackResult.FellBackAgain)
        switchesThisRequest++
        open = record(
            type = EngineFallbackReport.sceneOf(sourceKey),
            from = from,
            to = to,
            sourceKey = sourceKey,
            switchesInRequest = switchesThisRequest,
            positionMs = positionMs,
            primary = primary,
            forced = forced,
        ).copy(
            retainedPin = pinnedForMs,
            lockedNow = pinnedNow,
            attribution = attribution,
        )
        // Set only after record() has built the record; the deadline and the first-frame time
        // count from here.
        openedAtMs = nowMs()
        // open is a mutable property, so it cannot be smart-cast; requireNotNull reads back the
        // record just stored.
        emit(requireNotNull(open))
        // Cleared after the record has copied them, so the next record carries only errors and
        // states seen after this switch.
        lastErrorCode = null
        lastErrorMessage = null
        lastState = null
    }

    /**
     * The engine listener's form of a switch: the engine's [reason] is the record's attribution
     * (marked when a fallback pin expired as the user left), the pin flag stands for primary and
     * locked, and a view attached in the foreground is what [EngineFallbackRecord.onScreen] reads.
     */
    fun onEngineSwitched(
        from: String,
        to: String,
        reason: String,
        positionBeforeSwitch: Long,
        enginePinnedByFallback: Boolean,
        viewAttached: Boolean,
        pinnedForMs: Long?,
        fallbackExpiredOnLeave: Boolean,
    ) = onEngineSwitched(
        from = from,
        to = to,
        sourceKey = null,
        positionMs = positionBeforeSwitch,
        primary = enginePinnedByFallback,
        forced = viewAttached,
        pinnedForMs = pinnedForMs,
        pinnedNow = enginePinnedByFallback,
        attribution = if (fallbackExpiredOnLeave) "$reason+pin_expired" else reason,
    )

    fun onFirstFrame() {
        // A first frame with nothing open reports nothing.
        if (open == null) return
        // Example: a record opened at 10,000 ms with a first frame at 12,500 ms closes with
        // elapsedMs 2,500.
        finish(EngineFallbackResult.Played, nowMs() - openedAtMs)
    }

    /**
     * Closes the open record as Error, or does nothing if none is open; the error details come
     * only from onEngineError.
     */
    fun onError() = finish(EngineFallbackResult.Error)

    fun checkTimeout() {
        val deadline = deadlineMs ?: return
        // The test is >=, so a check at exactly the deadline already counts as a timeout.
        if (nowMs() >= deadline) finish(EngineFallbackResult.Timeout)
    }

    fun onPinExpired(engine: String, sourceKey: String?, attribution: String?, ttlMs: Long) {
        // Emits a standalone closed Released record, with the engine as from and forced set to
        // true, without touching the open record. It still uses up a record id and carries the
        // current error and state.
        emit(
            record("engine_pin_expired", engine, null, sourceKey, 0, 0L, false, true).copy(
                closed = true,
                result = EngineFallbackResult.Released,
                retainedPin = ttlMs,
                attribution = attribution,
            ),
        )
    }

    /** The player's form: the pin's fallback reason is the attribution, its host the source. */
    @JvmName("onPinExpiredOfPin")
    fun onPinExpired(engine: String, fallbackReason: String, sourceHost: String?, pinnedForMs: Long) =
        onPinExpired(engine, sourceKey = sourceHost, attribution = fallbackReason, ttlMs = pinnedForMs)

    /**
     * The report timer's check: once the deadline has passed, the open record closes as Timeout
     * and is returned as it stood (its engines name the fallback that never showed a frame);
     * null while nothing is due.
     */
    fun expire(): EngineFallbackRecord? {
        // Repeats checkTimeout's test so that null can be returned when nothing is due.
        val deadline = deadlineMs ?: return null
        if (nowMs() < deadline) return null
        // Captured before checkTimeout clears open. The returned copy is still unclosed and has
        // result Left, while the emitted copy has Timeout.
        val timedOut = open
        checkTimeout()
        return timedOut
    }

    /**
     * Only the open record changes, and the votes appear when it closes; with nothing open the
     * vote is dropped.
     */
    fun onPinVote(votes: Int, pinnedNow: Boolean) {
        open = open?.copy(votesInRequest = votes, pinnedByVote = pinnedNow)
    }

    /**
     * 首帧卡住但没有切引擎兜底时调：若有未结束的兜底记录，则以 Error 结束并标记卡顿；
     * 否则单独下发一条 NoFallback 的已结束记录。
     */
    fun onStallWithoutFallback(engine: String?, positionMs: Long, primary: Boolean, forced: Boolean) {
        if (open != null) {
            // A stall while a fallback record is open closes that record as Error, with stalled
            // set.
            finish(EngineFallbackResult.Error, stalled = true)
            return
        }
        // With nothing open, a one-off closed record is emitted with the stalled engine as from
        // and switchesInRequest 0; open stays null.
        emit(
            record("first_frame_stall_no_fallback", engine, null, null, 0, positionMs, primary, forced).copy(
                closed = true,
                result = EngineFallbackResult.NoFallback,
            ),
        )
    }

    /**
     * Builds an unclosed record with result Left. The state and error come from the fields at call
     * time.
     */
    private fun record(
        type: String,
        from: String?,
        to: String?,
        sourceKey: String?,
        switchesInRequest: Int,
        positionMs: Long,
        primary: Boolean,
        forced: Boolean,
    ): EngineFallbackRecord {
        // Ids come from the file-level counter, so they keep rising across all trackers, starting
        // at 1.
        val recordId = ++lastRecordId
        val requestElapsedMs = requestStartMs?.let { nowMs() - it }
        return EngineFallbackRecord(
            recordId = recordId,
            closed = false,
            forced = forced,
            reportType = type,
            from = from,
            to = to,
            sourceKey = sourceKey,
            switchesInRequest = switchesInRequest,
            requestElapsedMs = requestElapsedMs,
            positionMs = positionMs,
            state = lastState,
            errorCode = lastErrorCode,
            errorMessage = lastErrorMessage,
            primary = primary,
            result = EngineFallbackResult.Left,
        )
    }

    private fun finish(result: EngineFallbackResult, elapsedMs: Long? = null, stalled: Boolean = false) {
        // Does nothing when no record is open, so calling close twice emits only once.
        val record = open ?: return
        // Cleared before emit, so a callback that calls back into the tracker sees nothing open.
        open = null
        emit(
            record.copy(
                closed = true,
                stalled = stalled,
                result = result,
                elapsedMs = elapsedMs,
            ),
        )
    }
}
