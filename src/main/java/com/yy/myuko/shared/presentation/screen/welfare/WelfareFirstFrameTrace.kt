/*
 * Logs the welfare page's first-frame timings. markEnter opens an entry round by bumping the entry
 * id and taking a monotonic mark. The two render markers then log the elapsed time once per round.
 * request wraps Either-returning suspend calls with start and end lines. The render markers do
 * nothing until markEnter has run. cacheRead, request and signInReady log anyway, with entry=0 and
 * sinceEnterMs=-1 before the first entry. All methods share the entry id, mark and flags held
 * here.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import arrow.core.Either
import com.yy.myuko.core.platform.logger
import kotlin.time.Clock
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * 福利页首帧耗时记录：从进入到首次内容渲染 / 首次完整渲染，以及期间各请求的耗时。
 * 每条日志都带稳定的 `event=xxx` 字段。
 */
internal class WelfareFirstFrameTrace(
    private val timeSource: TimeSource = TimeSource.Monotonic,
    private val wallClockMs: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    /** 额外接收 signin_ready 日志行；默认 null 时只打日志。 */
    private val sink: ((String) -> Unit)? = null,
) {

    private val log = logger("WelfareFirstFrame")

    // Starts at 0 and only grows, so lines logged before the first markEnter carry entry=0.
    private var entry: Int = 0
    private var enterMark: TimeMark? = null
    // Set by a VM-init entry and cleared either by the next screen entry or by the first full
    // render, so at most one duplicate screen entry is absorbed.
    private var enterFromInit: Boolean = false
    private var firstFullRenderLogged: Boolean = false
    private var firstContentRenderLogged: Boolean = false
    private var contentPresentAtEnter: Boolean = false

    /** 进入的 mark 还没建立时返回 -1。 */
    private fun sinceEnterMs(): Long =
        enterMark?.elapsedNow()?.inWholeMilliseconds ?: -1L

    // ── 进入 / 渲染里程碑 ────────────────────────────────────────────────────────────

    /**
     * 福利页进入起点。[enterFromInit] 为 true 表示由 VM 初始化触发。
     * 若之后以 `enterFromInit = false` 再次调用，而本轮还没记录首次完整渲染，
     * 则只清掉 enterFromInit 标志，不开启新一轮 entry。
     *
     * @param contentPresentAtEnter 进入时是否已有内容；为 `true` 时首次内容渲染的来源记为 "memory"。
     */
    fun markEnter(enterFromInit: Boolean, contentPresentAtEnter: Boolean = false) {
        // Example: markEnter(true) opens entry 1. A following markEnter(false) before any full
        // render is skipped, so entry stays 1 and its contentPresentAtEnter is discarded. A third
        // markEnter(false) opens entry 2.
        if (!enterFromInit && this.enterFromInit && !firstFullRenderLogged) {
            // VM init 已建立本轮 entry 且尚未完整渲染：跳过这次重复进入，保持 entry id
            this.enterFromInit = false
            return
        }
        // 新一轮 entry：entry++，重新记录起点，清首帧标志
        entry++
        enterMark = timeSource.markNow()
        this.enterFromInit = enterFromInit
        firstFullRenderLogged = false
        firstContentRenderLogged = false
        this.contentPresentAtEnter = contentPresentAtEnter
        log.i {
            "event=page_enter entry=$entry source=${if (enterFromInit) "vm_init" else "screen"} wallMs=${wallClockMs()}"
        }
    }

    /** 首次内容渲染，每轮 entry 只记录一次；来源分 memory / cache / network。 */
    fun markFirstContentRender(fromCache: Boolean) {
        // Without an enter mark there is no start time, so the marker returns without setting its
        // flag and can still log after a later markEnter.
        enterMark ?: return
        if (firstContentRenderLogged) return
        firstContentRenderLogged = true
        // Order matters: content already present at enter is reported as memory even when
        // fromCache is true.
        val source = when {
            contentPresentAtEnter -> "memory"
            fromCache -> "cache"
            else -> "network"
        }
        log.i {
            val ms = sinceEnterMs()
            "event=welfare_first_render entry=$entry source=$source ms=$ms wallMs=${wallClockMs()}"
        }
    }

    /** 首次完整渲染，每轮 entry 只记录一次，附带当时 [WelfareState] 的各项加载状态。 */
    fun markFirstFullRender(state: WelfareState) {
        enterMark ?: return
        if (firstFullRenderLogged) return
        firstFullRenderLogged = true
        // 本轮已完整渲染，之后的进入不再被跳过
        enterFromInit = false
        log.i {
            val ms = sinceEnterMs()
            "event=first_full_render entry=$entry sinceEnterMs=$ms wallMs=${wallClockMs()}" +
                " loggedIn=${state.isLoggedIn}" +
                " taskListFailed=${state.isTaskListLoadFailed} signInLoaded=${state.calendar != null}" +
                " signInFailed=${state.isCalendarLoadFailed} todaySigned=${state.todaySigned}" +
                " memberKnown=${state.isMembershipStatusKnown} coinKnown=${state.walletInfo != null}"
        }
    }

    /** 记录一次缓存读取的结果与耗时。 */
    fun cacheRead(result: String, costMs: Long) {
        log.i {
            val ms = sinceEnterMs()
            "event=cache_read entry=$entry result=$result costMs=$costMs sinceEnterMs=$ms wallMs=${wallClockMs()}"
        }
    }

    // ── 请求计时 ───────────────────────────────────────────────────────────────────

    fun markNow(): TimeMark = timeSource.markNow()

    /**
     * 包一次请求，记录开始与结束（是否成功、耗时）。[tag] 作为 `api=` 字段输出。
     */
    suspend fun <L : Any, R : Any?> request(
        tag: String,
        block: suspend () -> Either<L, R>,
    ): Either<L, R> {
        // Taken before the req_start line, so costMs covers that logging plus the block.
        val mark = timeSource.markNow()
        log.i { "event=req_start entry=$entry api=$tag sinceEnterMs=${sinceEnterMs()} wallMs=${wallClockMs()}" }
        // If the block throws, the exception propagates and no req_end line is written; a Left
        // result is logged as ok=false.
        val r = block()
        log.i {
            "event=req_end entry=$entry api=$tag ok=${r.isRight()}" +
                    " costMs=${mark.elapsedNow().inWholeMilliseconds} sinceEnterMs=${sinceEnterMs()}" +
                    " wallMs=${wallClockMs()}"
        }
        return r
    }

    /** 签到条就绪；日志行同时交给 [sink]。 */
    fun signInReady(source: String, snapshotShown: Boolean) {
        // Built once so the log and the sink receive identical text with the same wallMs.
        val line = "event=signin_ready entry=$entry source=$source snapshotShown=$snapshotShown" +
                " sinceEnterMs=${sinceEnterMs()} wallMs=${wallClockMs()}"
        log.i { line }
        sink?.invoke(line)
    }

    companion object
}
