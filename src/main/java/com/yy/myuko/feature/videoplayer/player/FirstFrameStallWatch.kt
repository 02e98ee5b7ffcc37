/*
 * Decides when to report a first-frame stall for a request. onState arms a deadline, and
 * consumeStall, which the caller polls, reports it at most once per request. onNewRequest resets
 * everything, and onFirstFrame or an unsuitable state disarms. onSeek restarts the same timeout
 * from now. An engine switch only disarms, so a later onState can arm again.
 */
package com.yy.myuko.feature.videoplayer.player

/**
 * 首帧卡顿计时器：进入播放状态却迟迟没有首帧时布防，到点后由 [consumeStall] 报告一次。
 *
 * [nowMs] 是毫秒时钟，布防与到点都按它计算。
 */
internal class FirstFrameStallWatch(
    private val nowMs: () -> Long,
) {
    /** Measured on the monotonic elapsedRealtime clock. */
    constructor() : this({ android.os.SystemClock.elapsedRealtime() })

    /** 本次请求内是否已出过首帧。 */
    private var renderedThisRequest = false

    /** 本次请求内是否已报告过卡顿。 */
    private var fired = false

    /** 当前布防所用的超时毫秒，供 [onSeek] 重新布防沿用。 */
    private var armedTimeoutMs = 0L

    /** 当前布防的超时点（[nowMs] 毫秒时钟），null 表示未布防或已撤防。 */
    var deadlineMs: Long? = null
        private set

    /** 到点则置 [fired] 并撤防，返回当时布防的超时毫秒；未布防或未到点返回 null。 */
    fun consumeStall(): Long? {
        val deadline = deadlineMs ?: return null
        if (nowMs() < deadline) return null
        // Returns the armed timeout, not the time measured: armed with 8,000 ms, it returns 8,000
        // however late it is polled.
        val elapsedMs = armedTimeoutMs
        fired = true
        disarm()
        return elapsedMs
    }

    /** 宿主已切去另一引擎时调；清掉计时但不置 [fired]。 */
    fun onEngineSwitched() {
        disarm()
    }

    /** 播放中、未暂停、本次请求尚未出首帧且未报告过卡顿时布防（已布防则不重设）；否则撤防。 */
    fun onState(isPlayingState: Boolean, watchedPaused: Boolean, armTimeoutMs: Long) {
        if (!isPlayingState || watchedPaused || renderedThisRequest || fired) {
            disarm()
            return
        }
        // Example: armed at 1,000 ms with 8,000 ms gives a deadline of 9,000; later onState calls
        // keep that deadline.
        if (deadlineMs == null) {
            arm(armTimeoutMs)
        }
    }

    /** 每个新播放请求时调：重置本次请求的状态并撤防。 */
    fun onNewRequest() {
        renderedThisRequest = false
        fired = false
        disarm()
    }

    fun onFirstFrame() {
        renderedThisRequest = true
        disarm()
    }

    /** seek 后调：已布防时按原超时从现在重新计时。 */
    fun onSeek() {
        // If nothing is armed, a seek arms nothing.
        if (deadlineMs != null) arm(armedTimeoutMs)
    }

    private fun arm(timeoutMs: Long) {
        armedTimeoutMs = timeoutMs
        deadlineMs = nowMs() + timeoutMs
    }

    private fun disarm() {
        armedTimeoutMs = 0L
        deadlineMs = null
    }

    companion object
}
