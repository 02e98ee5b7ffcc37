/*
 * Records start-up timing marks for the auth page on one clock and writes each one as a
 * space-separated key=value line. Each one-shot mark first checks a cheap flag and then claims it
 * with compareAndSet, so repeated or concurrent calls emit at most once. Timestamps hold -1 to
 * mean "not yet". Most marks are dropped while composeStart has not run, and an end mark does
 * nothing unless its begin mark won. firstDraw and formFirstDraw share one async range: firstDraw
 * opens it only if the form has not drawn yet, and formFirstDraw closes it only if the first draw
 * was recorded.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.core.platform.logger
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.AtomicLong
import kotlinx.atomicfu.atomic
import kotlin.time.TimeSource

internal typealias ElapsedMillis = () -> Long
internal typealias TraceEmit = (String) -> Unit

/**
 * Auth 页启动链路打点（跨平台）。
 *
 * 以 [composeStart] 为起点，用同一单调时钟记录各阶段（vm 创建、首绘、form 组合/测量/放置/绘制、逐帧等），
 * 以 `auth_*` 行输出到 [emit]，并开关对应的平台 trace 区间。每个阶段只记录一次。
 *
 * @param elapsedMillis 单调时钟的毫秒读数。
 * @param emit 打点输出 sink。
 */
internal class AuthPageTrace(
    private val elapsedMillis: ElapsedMillis,
    private val emit: TraceEmit,
) {
    /**
     * The Long fields are readings from elapsedMillis, holding -1 until set. The Boolean fields
     * flag marks that have already been emitted.
     */
    private val vmCreateStartMillis: AtomicLong = atomic(-1L)
    private val vmCreateEndMarked: AtomicBoolean = atomic(false)
    private val vmStateInitMarked: AtomicBoolean = atomic(false)
    private val composeStartMillis: AtomicLong = atomic(-1L)
    private val firstDrawMarked: AtomicBoolean = atomic(false)
    private val firstDrawMillis: AtomicLong = atomic(-1L)
    private val formFirstDrawMarked: AtomicBoolean = atomic(false)
    private val shellDrawStarted: AtomicLong = atomic(-1L)
    private val shellDrawDone: AtomicBoolean = atomic(false)
    private val formWaitFrameMarked: AtomicBoolean = atomic(false)
    private val formReadySetMarked: AtomicBoolean = atomic(false)
    private val formComposeStarted: AtomicLong = atomic(-1L)
    private val formComposeDone: AtomicBoolean = atomic(false)
    private val formMeasureStarted: AtomicLong = atomic(-1L)
    private val formMeasureDone: AtomicBoolean = atomic(false)
    private val formPlaceMarked: AtomicBoolean = atomic(false)
    private val formDrawStarted: AtomicLong = atomic(-1L)
    private val formDrawDone: AtomicBoolean = atomic(false)
    /** 本实例的异步 trace 区间 cookie（compose→首绘 / 首绘→form 首绘）。 */
    private val traceCookie: Int = nextAuthTraceCookie()

    /**
     * Stays true until vmStateInit has run once. It does not depend on composeStart.
     */
    val vmStateInitPending: Boolean
        get() = !vmStateInitMarked.value

    /**
     * Reads the same clock that stamps every stage, so a cost measured with it uses the same
     * units.
     */
    fun nowMillis(): Long = elapsedMillis()

    fun credRead(costMs: Long, hit: Boolean, thread: String) {
        // Spaces in the thread name become underscores, so the line still splits cleanly into
        // key=value pairs.
        emit("auth_cred_read costMs=$costMs hit=$hit thread=${thread.replace(' ', '_')}")
    }

    fun vmCreateStart() {
        // If composeStart has not run, the call is skipped rather than queued, and a later call
        // can still record the start.
        if (vmCreateStartMillis.value != -1L) return
        val composeStart = composeStartMillis.value
        if (composeStart == -1L) return
        val now = elapsedMillis()
        // When two calls both pass the checks, compareAndSet picks one winner; the other emits
        // nothing.
        if (!vmCreateStartMillis.compareAndSet(-1L, now)) return
        emit("auth_vm_create_start sinceComposeMs=${now - composeStart}")
    }

    fun vmCreateEnd() {
        if (vmCreateEndMarked.value) return
        val t0 = vmCreateStartMillis.value
        // Without a recorded start the call does nothing and leaves the end unmarked, so a later
        // call can still emit it.
        if (t0 == -1L || !vmCreateEndMarked.compareAndSet(false, true)) return
        emit("auth_vm_create_end costMs=${elapsedMillis() - t0}")
    }

    fun vmStateInit(costMs: Long) {
        // This mark is not gated on composeStart, so it can be recorded before composing begins.
        if (!vmStateInitMarked.compareAndSet(false, true)) return
        emit("auth_vm_state_init costMs=$costMs")
    }

    /**
     * 仅首次调用生效：以当前时刻为 trace 起点，并开启 compose→首绘 的异步区间。
     */
    fun composeStart() {
        if (!composeStartMillis.compareAndSet(-1L, elapsedMillis())) return
        emit("auth_compose_start")
        authTraceAsyncBegin("auth_compose_to_first_draw", traceCookie)
    }

    /**
     * 逐帧打点：记录相对 compose 起点的耗时；compose 尚未开始则不打。
     */
    fun frameTick(index: Int) {
        // There is no once-only guard here: every call after composeStart emits a line with the
        // caller's index as given.
        val s = sinceCompose() ?: return
        emit("auth_frame idx=$index sinceComposeMs=$s")
    }

    /**
     * 读取 compose 起点到现在的自 trace 起点的时间，用于对齐进程时间轴。
     */
    fun traceOrigin() {
        val s = sinceCompose() ?: return
        emit(buildString {
            append("auth_trace_origin atMs=")
            // Subtracting the time since compose from the process clock places compose start on
            // the process time line. For example, processMillis 5000 and s 120 give atMs 4880.
            append(processMillis() - s)
            append(" sinceComposeMs=")
            append(s)
        })
    }

    fun shellDrawBegin() {
        // 首绘已记录则不再开启 shell 区间
        if (firstDrawMarked.value || shellDrawStarted.value != -1L || composeStartMillis.value == -1L) return
        // The shell range opens only after composeStart and before the first draw. shellDrawEnd
        // closes it once, and only if this begin won.
        if (!shellDrawStarted.compareAndSet(-1L, elapsedMillis())) return
        authTraceBegin("auth_shell_first_draw")
    }

    fun shellDrawEnd() {
        val t0 = shellDrawStarted.value
        // shellDrawDone makes sure authTraceEnd is called and the cost emitted at most once for
        // this range.
        if (t0 == -1L || !shellDrawDone.compareAndSet(false, true)) return
        authTraceEnd()
        emit("auth_shell_draw costMs=${elapsedMillis() - t0}")
    }

    fun firstDraw() {
        if (firstDrawMarked.value) return
        val composeStart = composeStartMillis.value
        if (composeStart == -1L) return
        if (!firstDrawMarked.compareAndSet(false, true)) return
        val now = elapsedMillis()
        // firstDrawMillis is written only after the flag is claimed. formFirstDraw reads it to
        // tell whether the first-draw-to-form range was opened.
        firstDrawMillis.value = now
        emit("auth_first_draw sinceComposeMs=${now - composeStart}")
        authTraceAsyncEnd("auth_compose_to_first_draw", traceCookie)
        // If the form has already drawn, the range is not opened, because formFirstDraw will never
        // run again to close it.
        if (!formFirstDrawMarked.value) {
            authTraceAsyncBegin("auth_first_draw_to_form_draw", traceCookie)
        }
    }

    fun formWaitFrame() {
        if (formWaitFrameMarked.value) return
        val s = sinceCompose() ?: return
        if (!formWaitFrameMarked.compareAndSet(false, true)) return
        emit("auth_form_wait_frame sinceComposeMs=$s")
    }

    fun formReadySet() {
        if (formReadySetMarked.value) return
        val s = sinceCompose() ?: return
        if (!formReadySetMarked.compareAndSet(false, true)) return
        emit("auth_form_ready_set sinceComposeMs=$s")
    }

    fun formComposeBegin() {
        if (formComposeStarted.value != -1L) return
        val s = sinceCompose() ?: return
        // The stored start comes from a later clock read than s, so the logged offset can be
        // slightly smaller than the stored start.
        if (!formComposeStarted.compareAndSet(-1L, elapsedMillis())) return
        authTraceBegin("auth_form_first_compose")
        emit("auth_form_compose_start sinceComposeMs=$s")
    }

    fun formComposeEnd() {
        if (formComposeDone.value) return
        val t0 = formComposeStarted.value
        // The end mark needs the begin mark to have won. Until then the call returns without
        // marking done.
        if (t0 == -1L || !formComposeDone.compareAndSet(false, true)) return
        authTraceEnd()
        emit("auth_form_compose_end costMs=${elapsedMillis() - t0}")
    }

    fun formPlaced() {
        if (formPlaceMarked.value) return
        val s = sinceCompose() ?: return
        if (!formPlaceMarked.compareAndSet(false, true)) return
        emit("auth_form_place sinceComposeMs=$s")
    }

    fun formDrawBegin() {
        // Begin emits no line; only formDrawEnd reports, as the cost between the two calls.
        if (formDrawStarted.value != -1L || composeStartMillis.value == -1L) return
        if (!formDrawStarted.compareAndSet(-1L, elapsedMillis())) return
        authTraceBegin("auth_form_first_draw")
    }

    fun formDrawEnd() {
        if (formDrawDone.value) return
        val t0 = formDrawStarted.value
        if (t0 == -1L || !formDrawDone.compareAndSet(false, true)) return
        authTraceEnd()
        emit("auth_form_draw costMs=${elapsedMillis() - t0}")
    }

    fun formFirstDraw() {
        if (formFirstDrawMarked.value) return
        val composeStart = composeStartMillis.value
        if (composeStart == -1L) return
        if (!formFirstDrawMarked.compareAndSet(false, true)) return
        emit("auth_form_first_draw sinceComposeMs=${elapsedMillis() - composeStart}")
        // The range is closed only if firstDraw ran first and therefore could have opened it.
        if (firstDrawMillis.value != -1L) {
            authTraceAsyncEnd("auth_first_draw_to_form_draw", traceCookie)
        }
    }

    fun formMeasureBegin() {
        if (formMeasureStarted.value != -1L || composeStartMillis.value == -1L) return
        if (!formMeasureStarted.compareAndSet(-1L, elapsedMillis())) return
        authTraceBegin("auth_form_first_measure")
    }

    fun formMeasureEnd() {
        if (formMeasureDone.value) return
        val t0 = formMeasureStarted.value
        // The measure range counts only after formMeasureBegin has won, and that required
        // composeStart.
        if (t0 == -1L) return
        if (!formMeasureDone.compareAndSet(false, true)) return
        authTraceEnd()
        val end = elapsedMillis()
        emit(buildString {
            append("auth_form_measure sinceComposeMs=")
            // composeStartMillis is set here, because formMeasureBegin required it and nothing
            // resets it. For example, compose at 100, begin at 250 and end at 270 give
            // sinceComposeMs 170 and costMs 20.
            append(end - composeStartMillis.value)
            append(" costMs=")
            append(end - t0)
        })
    }

    /**
     * Returns null until composeStart has run; callers treat null as "skip this mark".
     */
    private fun sinceCompose(): Long? {
        val composeStart = composeStartMillis.value
        if (composeStart == -1L) return null
        return elapsedMillis() - composeStart
    }

    companion object {
        /** 进程级单调时钟起点，供 processMillis 使用。 */
        private val processOrigin = TimeSource.Monotonic.markNow()

        /** 进程时间刻度，用于 trace_origin。 */
        fun processMillis(): Long = processOrigin.elapsedNow().inWholeMilliseconds

        /** 以 TimeSource.Monotonic 为时钟、以 Info 级日志为输出创建实例。 */
        fun create(): AuthPageTrace {
            // Each instance gets a fresh mark, so its readings start near zero at create() and
            // never reach the -1 sentinel.
            val mark = TimeSource.Monotonic.markNow()
            val loginTrace = logger("AuthPageTrace")
            return AuthPageTrace(
                elapsedMillis = { mark.elapsedNow().inWholeMilliseconds },
                emit = { line -> loginTrace.i(line) },
            )
        }
    }
}
