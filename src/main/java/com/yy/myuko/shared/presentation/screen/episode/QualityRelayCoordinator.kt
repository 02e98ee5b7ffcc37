/*
 * Switches playback to a new quality source by preparing it on a standby player from the pool
 * while the old player keeps playing, then handing playback over at a matching position. relay
 * runs some early checks, acquires a standby and seeks it about two seconds ahead. It waits for
 * the first frame, then loops: land a seek, wait for the old player to reach the landing point,
 * resume, and confirm the standby moves. pollUntil is the shared guard loop for every wait, and it
 * reads and updates the per-relay Watch. In the finally block, relaySeq decides whether the
 * delayed cleanup after a promotion may still touch the pool.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.MediampPlayerPool
import com.yy.myuko.feature.videoplayer.player.Playable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.tallator.mediamp.MediampPlayer
import kotlin.math.abs
import kotlin.time.TimeSource

/**
 * 清晰度接力编排器：在后台 standby player 上预热新源 → 等首帧 → 对齐旧进度 → resume
 * → 交接（`ports.promote`）。
 *
 * 一次 [relay] = 一次接力，用 [QualityRelayResult] 回报。
 * 成功时 standby 经 `ports.promote` 晋升为当前 player（同一实例原地续播，不重开）；
 * **失败 / 回退时 standby 被暂停并释放，旧 player 保持不变**。
 *
 * @param pool 两槽资源池（见 [MediampPlayerPool]）。
 * @param resumeLeadMs 首帧就绪、落点确认后，在旧进度距落点还差 [resumeLeadMs]（按倍速折算）处才启动新 player。
 */
class QualityRelayCoordinator(
    private val pool: MediampPlayerPool,
    private val ports: QualityRelayPorts,
    private val scope: CoroutineScope,
    private val resumeLeadMs: Long = 40,
    /** 单次 resume→真在播检测的等待上限（超时=新 player 启动失败→重对齐）。 */
    private val startTimeoutMs: Long = 300,
    /** 总对齐上限：超过即 Failed，不做长时间盲等。 */
    private val realignMaxMs: Long = 3000,
) {
    /**
     * Per-relay snapshot passed to every pollUntil call: the tag, both players and the speed fixed
     * when the relay started.
     */
    class Watch(
        val tag: String,
        val old: MediampPlayer,
        val standby: MediampPlayer,
        val speed: Float,
    ) {
        /**
         * Baseline for seek detection, updated on every poll that watches the old position; relay
         * resets it at the start of each alignment attempt.
         */
        var lastOldPositionMs: Long = 0L
    }

    /** 接力代次：每次 [relay] 自增。成功收尾的 200ms 延迟交接只在自己仍是最新代次时才做，
     *  防连点时旧一次的延迟晚到、动到下一次接力的池状态。 */
    private var relaySeq = 0L

    /**
     * 每 20ms 轮询一次，直到 [done] 为 true（返回 null）或出现终态（返回对应结果）：
     * 会话被打断 / 倍速变化 / 旧进度跳变（[watchOldPosition] 时）→ Fallback；
     * standby 丢失或出错、旧 player 播完 → Failed。
     */
    private suspend fun pollUntil(
        watch: Watch,
        watchOldPosition: Boolean = false,
        done: () -> Boolean,
    ): QualityRelayResult? {
        // Interruption and speed change are checked before standby loss or error, so they win as
        // Fallback when several happen in the same pass; the old-ended check also comes before
        // done, so the old player ending beats a condition met in that same pass.
        while (true) {
            ports.interruption(watch.tag, watch.old)?.let {
                return QualityRelayResult.Fallback(it, true)
            }
            // Coerced the same way as relay's rate, so a speed of 0.1 compares as 0.25 and does
            // not count as a change.
            if (ports.speed().coerceAtLeast(0.25f) != watch.speed) {
                return QualityRelayResult.Fallback("speed_changed", true)
            }
            if (watchOldPosition) {
                val position = ports.position(watch.old)
                val delta = position - watch.lastOldPositionMs
                // Each poll normally advances the old player by a small step; a jump back of more
                // than 300ms or forward of more than 1500ms is treated as a seek. For example,
                // last 10,000 and now 12,000 gives a delta of 2,000, which returns
                // Fallback("seeked").
                if (delta < -300L || delta > 1500L) {
                    return QualityRelayResult.Fallback("seeked", true)
                }
                watch.lastOldPositionMs = position
            }
            // Identity check: the pool's standby slot must still hold this exact instance;
            // anything else ends the relay as standby_lost.
            if (pool.peekStandby(watch.tag) !== watch.standby) {
                return QualityRelayResult.Failed("standby_lost")
            }
            if (ports.hasFailed(watch.standby)) {
                return QualityRelayResult.Failed("standby_error")
            }
            val duration = ports.duration(watch.old)
            // Being within 40ms of the duration counts as ended; when the duration is 0 or less,
            // only hasEnded applies, and the break leads to Failed("old_ended").
            if (ports.hasEnded(watch.old) || duration > 0L && ports.position(watch.old) >= duration - 40L) {
                break
            }
            // done is evaluated only after every guard has passed in the same pass.
            if (done()) {
                return null
            }
            delay(20L)
        }
        return QualityRelayResult.Failed("old_ended")
    }

    /** 把新清晰度续接上旧进度、做完一次接力。
     *
     *  流程：入口早退守卫（无会话/被打断/近片尾/时间轴错位）→ 释放上一轮残留的备用
     *  → 在 standby 上预热新源、等首帧 → 循环对齐（`seekAndLand` 落点 → 等旧进度追上 → resume
     *  → 确认真在播）→ `ports.promote` → 旧 player 暂停。成功 → [QualityRelayResult.Switched]；
     *  其余 → Failed / Fallback，并在收尾时暂停、释放 standby。
     */
    suspend fun relay(
        playable: Playable,
        quality: String,
        timeoutMs: Long = 8000,
    ): QualityRelayResult {
        // 0) 早退守卫。
        //    ①无执行会话。
        val sess = ports.active()
            ?: return QualityRelayResult.Fallback("no_active_session")
        // tag and old come from the active session and are used to scope every pool and port call
        // below.
        val (tag, old) = sess
        ports.interruption(tag, old)?.let {
            return QualityRelayResult.Fallback(it)
        }
        //    ②剩余播放时间（按倍速折算）不足一次接力的上限。
        val dur0 = ports.duration(old)
        if (dur0 > 0L) {
            // Remaining time in wall-clock terms: duration 600,000, position 595,000 and speed 2.0
            // give 2,500ms, which is below the 8,000ms default, so the relay is skipped.
            val remainMs = ((dur0 - ports.position(old)) / ports.speed().coerceAtLeast(0.25f)).toLong()
            if (remainMs < timeoutMs) {
                QualityRelayLogger.i { "event=quality_relay_skip reason=near_end remainMs=$remainMs" }
                return QualityRelayResult.Fallback("near_end")
            }
        }
        //    ③时间轴错位预检；预检超时则照常接力。
        var preflightDone = false
        val mismatch = withTimeoutOrNull(200L) {
            ports.timelineMismatch(playable).also { preflightDone = true }
        }
        // preflightDone tells a timeout apart from timelineMismatch returning null; both leave
        // mismatch null, so the relay goes ahead in either case and only the timeout logs a
        // warning.
        if (!preflightDone) {
            QualityRelayLogger.w { "event=quality_relay_preflight_timeout maxMs=200 (relay as usual)" }
        }
        if (mismatch != null) {
            QualityRelayLogger.i { "event=quality_relay_skip reason=timeline_mismatch $mismatch" }
            return QualityRelayResult.Fallback("timeline_mismatch", true)
        }

        // Captured before any pool work so the delayed cleanup in finally can tell whether a newer
        // relay has started since.
        val mySeq = ++relaySeq
        // 1) 释放上一轮可能残留的备用。
        if (pool.peekStandby(tag) != null) {
            // A standby left over from an earlier relay is unmounted and released before acquiring
            // a new one.
            ports.mount(null)
            pool.releaseStandby()
        }
        val standby = pool.acquireStandby(tag)
        QualityRelayLogger.i { "event=quality_relay_start to=$quality tag=$tag active=${old.hashCode()} standby=${standby.hashCode()}" }

        // 收尾诊断：仅用于结束日志和返回值。
        var result: QualityRelayResult = QualityRelayResult.Failed("cancelled")
        // result starts as Failed("cancelled") so a cancelled relay still logs that in finally;
        // promoted chooses between delayed cleanup and immediate release.
        var promoted = false
        // 换源期间的倍速守卫，固定为本次接力开始时的速度。
        val rate = ports.speed()
            .coerceAtLeast(0.25f)

        val watch = Watch(tag, old, standby, rate)
        // True only while waiting for the first frame, so an overall timeout in that phase maps to
        // Fallback("no_first_frame") and anywhere else maps to Failed("timeout").
        var lastAwaitedFirstFrame = false

        try {
            // Every step below is bounded by timeoutMs; early exits return a result through the
            // label, and the block yields null only on timeout.
            val ok = withTimeoutOrNull(timeoutMs) {
                ports.mount(standby)
                ports.bindStandby(standby, playable)
                if (!pool.setStandbyPlayable(tag, playable)) {
                    return@withTimeoutOrNull QualityRelayResult.Failed("standby_lost")
                }
                // 旧 player 当前位置 + 约 2s（按倍速）折算到 standby 时间轴，作为首次定位点。
                val initialTarget = ports.position(old) + (2_000L * rate).toLong()
                ports.seek(standby, ports.toStandbyTimeline(initialTarget))

                // 等首帧，宽限 1500ms。
                lastAwaitedFirstFrame = true
                val firstFrame = withTimeoutOrNull(1500L) {
                    pollUntil(watch) { ports.hasFirstFrame(standby) }
                        ?: QualityRelayStarted
                }
                // pollUntil returns null once the frame appears, and the elvis turns that into the
                // QualityRelayStarted marker; a guard outcome is returned as is, and null from the
                // 1500ms timeout means a slow first frame.
                if (firstFrame is QualityRelayResult) {
                    return@withTimeoutOrNull firstFrame
                }
                if (firstFrame == null) {
                    // 宽限内没出首帧：不二次 seek，继续等原 seek 的首帧。
                    QualityRelayLogger.i { "event=quality_relay_first_frame_slow graceMs=1500 (no second seek before first frame)" }
                    // This wait has no cap of its own and is bounded only by timeoutMs;
                    // lastAwaitedFirstFrame stays true, so timing out here gives
                    // Fallback("no_first_frame").
                    val slowFrame = pollUntil(watch) { ports.hasFirstFrame(standby) }
                    if (slowFrame != null) return@withTimeoutOrNull slowFrame
                }
                lastAwaitedFirstFrame = false

                if (!ports.ensureStandbyTimeline(standby, playable)) {
                    QualityRelayLogger.i { "event=quality_relay_timeline_unavailable to=$quality (fallback soft switch)" }
                    return@withTimeoutOrNull QualityRelayResult.Fallback("timeline_unavailable", true)
                }

                // 循环对齐：每轮按当前旧进度重算目标 → seekAndLand → 等旧进度追上落点 → resume
                // → 确认 standby 真在播；启动超时则暂停重来。总上限 realignMaxMs。
                var target = 0L
                // target and attempt live outside the loop so the realign-timeout and swap logs
                // can read the last values.
                var attempt = 0
                // realignMaxMs bounds all attempts together; a null here becomes
                // Failed("realign_timeout").
                val aligned = withTimeoutOrNull(realignMaxMs) {
                    while (true) {
                        attempt++
                        val old1 = ports.position(old)
                        watch.lastOldPositionMs = old1 // 旧进度跳变检测的基准
                        val oldTarget = watch.lastOldPositionMs + (2_000L * rate).toLong()
                        target = ports.toStandbyTimeline(oldTarget)
                        QualityRelayLogger.i { "event=quality_relay_align attempt=$attempt targetMs=$target oldTargetMs=$oldTarget speed=$rate firstFrameInGrace=${firstFrame != null}" }

                        // seekAndLand runs in a child coroutine so pollUntil can keep checking
                        // guards while it works; it is capped at 800ms and yields null if it does
                        // not land in time.
                        val promise = async {
                            withTimeoutOrNull(800L) {
                                ports.seekAndLand(
                                    standby,
                                    target
                                )
                            }
                        }
                        pollUntil(
                            watch = watch,
                            watchOldPosition = true,
                            done = { promise.isCompleted },
                        )?.let {
                            // 终态：取消仍在进行的 seekAndLand。
                            promise.cancel()
                            return@withTimeoutOrNull it
                        }

                        // 上报的落点偏离目标超过 400ms 时不采信，按目标处理。
                        val pr = promise.await()
                        // With target 63,000, a report of 63,250 is used as the landing, while
                        // 63,600 is off by 600 and is replaced by 63,000; a null report also falls
                        // back to the target.
                        val landing = pr?.takeIf { abs(it - target) <= 400L } ?: target
                        if (pr != null && pr != landing) {
                            QualityRelayLogger.w { "event=quality_relay_land_ignored attempt=$attempt targetMs=$target reportedMs=$pr" }
                        }

                        // 旧进度已越过启动点：落点太晚，稍等后重对齐。
                        val resumeAt = ports.toOldTimeline(landing) - (resumeLeadMs * rate).toLong()
                        if (ports.position(old) > resumeAt) {
                            QualityRelayLogger.w { "event=quality_relay_landed_late attempt=$attempt targetMs=$target landedMs=$landing oldPosMs=${ports.position(old)}" }
                            delay(100L)
                            continue
                        }

                        pollUntil(watch, watchOldPosition = true) { ports.position(old) >= resumeAt }
                            ?.let {
                                return@withTimeoutOrNull it
                            }

                        // Baseline for checking that the standby actually moves forward after
                        // resume.
                        val posBeforeResume = ports.position(standby)
                        ports.resume(standby)
                        val startWatch = TimeSource.Monotonic.markNow()
                        QualityRelayLogger.i {
                            "event=quality_relay_resume attempt=$attempt targetMs=$target " +
                                    "landedMs=$landing oldPosMs=${ports.position(old)} capMs=$startTimeoutMs"
                        }
                        // standby 真的往前播了才算启动。
                        val started = withTimeoutOrNull(startTimeoutMs) {
                            pollUntil(watch, watchOldPosition = true) {
                                val position = ports.position(standby)
                                // Precedence reads as (started at or before landing, moved past
                                // the pre-resume position and reached landing) or at least 40ms
                                // past both landing and the pre-resume position, so a standby that
                                // was already past landing before resume still needs 40ms of
                                // progress.
                                position > posBeforeResume && position >= landing && posBeforeResume <= landing || position >= maxOf(landing, posBeforeResume) + 40L
                            }
                                ?: QualityRelayStarted
                        }
                        // Same three-way result as the first-frame wait: a guard result is
                        // returned, the marker means the standby started, and null means
                        // startTimeoutMs ran out.
                        if (started is QualityRelayResult) return@withTimeoutOrNull started
                        if (started != null) {
                            QualityRelayLogger.i { "event=quality_relay_start_ok attempt=$attempt waitMs=${startWatch.elapsedNow().inWholeMilliseconds} capMs=$startTimeoutMs" }
                            QualityRelayLogger.i {
                                "event=quality_relay_started attempt=$attempt " +
                                        "standbyPosMs=${ports.position(standby)} oldPosMs=${ports.position(old)}"
                            }
                            return@withTimeoutOrNull QualityRelayStarted
                        }
                        // 启动超时：暂停新 player，下一轮重对齐。
                        ports.pause(standby)
                        QualityRelayLogger.w { "event=quality_relay_not_started attempt=$attempt targetMs=$target capMs=$startTimeoutMs" }
                    }
                    // The loop only exits through returns; this null just gives the block a value
                    // type.
                    @Suppress("UNREACHABLE_CODE")
                    null
                }
                if (aligned is QualityRelayResult) return@withTimeoutOrNull aligned
                if (aligned == null) {
                    QualityRelayLogger.w { "event=quality_relay_realign_timeout attempts=$attempt maxMs=$realignMaxMs (fallback soft switch)" }
                    return@withTimeoutOrNull QualityRelayResult.Failed("realign_timeout")
                }

                // 最多等 100ms，让旧进度（折算到 standby 时间轴）追上 standby。
                val gateWatch = TimeSource.Monotonic.markNow()
                // Example: standby at 63,100 and old converted to 63,070 passes, because 63,070 is
                // at least 63,060; a timeout here is not a failure, and the swap goes ahead with
                // caughtUp logged as false.
                val caughtUp = withTimeoutOrNull(100L) {
                    pollUntil(watch, watchOldPosition = true) {
                        ports.toStandbyTimeline(ports.position(old)) >= ports.position(standby) - 40L
                    }
                        ?: QualityRelayStarted
                }
                if (caughtUp is QualityRelayResult) {
                    return@withTimeoutOrNull caughtUp
                }
                QualityRelayLogger.i {
                    val waitwatchMs = gateWatch.elapsedNow().inWholeMilliseconds
                    "event=quality_relay_swap_wait caughtUp=${caughtUp != null} waitedMs=$waitwatchMs " +
                            "standbyPosMs=${ports.position(standby)} oldPosMs=${ports.position(old)}"
                }

                // 把 standby 晋升为当前 player，返回新的代次。
                val fromPos = ports.position(old)
                // A null generation returns standby_lost with promoted still false, so finally
                // pauses and releases the standby.
                val generation = ports.promote(tag, standby)
                    ?: return@withTimeoutOrNull QualityRelayResult.Failed("standby_lost")
                promoted = true
                ports.pause(old)
                // After promotion the old player is paused and mounted; the delayed cleanup below
                // later unmounts it and frees the pool slot if that slot then holds old.
                ports.mount(old)
                QualityRelayLogger.i {
                    "event=quality_relay_swap oldPaused=true to=$quality fromPosMs=$fromPos toPosMs=${ports.position(standby)} targetMs=$target generation=$generation"
                }
                QualityRelayResult.Switched(generation)
            }
            // null = 总超时：还在等首帧 → Fallback；否则 → Failed。
            result = ok ?: (if (lastAwaitedFirstFrame) {
                QualityRelayResult.Fallback("no_first_frame", true)
            } else {
                QualityRelayResult.Failed("timeout")
            })
            return result
        } finally {
            QualityRelayLogger.i { "event=quality_relay_end to=$quality result=$result" }
            // Runs in scope after a 200ms delay, outside relay's own coroutine, so relay returns
            // first; it does nothing if relaySeq shows that a newer relay has begun.
            if (promoted) scope.launch {
                delay(200L)
                if (relaySeq != mySeq) return@launch // 已有新一轮接力，不再动池状态。
                ports.mount(null)
                if (pool.peekStandby(tag) === old) {
                    pool.releaseStandby()
                }
            } else withContext(NonCancellable) {
                // 未晋升：暂停并释放本轮的 standby。
                if (pool.peekStandby(tag) === standby) {
                    ports.pause(standby)
                    ports.mount(null)
                    pool.releaseStandby()
                } else {
                    ports.mount(null)
                }
            }
        }
    }

}
