/*
 * Carries per-request diagnostics through the coroutine context. AdSlotTrace timestamps each stage
 * of one slot request and writes a single key=value line when finished. AdIssuedSignatureSink
 * remembers the signature issued for the request so a Timeout result can carry it.
 * AdShowCommitProbe reports whether the show was committed. Each is a context element with its own
 * Key, so code further down the call chain reads it with coroutineContext[Key], which yields null
 * when that element was not installed.
 */
package com.yy.myuko.shared.domain.ad

import arrow.core.Either
import arrow.core.left
import com.yy.myuko.core.platform.logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Backs the default sink, so trace lines are logged at info level.
 */
private val slotTraceLogger = logger("AdSlotTrace")

/**
 * 一次槽位请求的诊断 trace（放在会话的 coroutine context 中）：记下签名、渲染、加载、展示各阶段的时刻，
 * [finish] 时按 [resolveAdSlotTraceResult] 写一行与 [traceAdSlotLocalSkip] 同格式的 `key=value` 日志，只写一次。
 */
class AdSlotTrace(
    private val slotCode: String,
    private val correlationId: String,
    private val nowMs: () -> Long = { System.currentTimeMillis() },
    private val sink: (String) -> Unit = { line -> slotTraceLogger.i { line } },
) : AbstractCoroutineContextElement(AdSlotTrace) {
    companion object Key : CoroutineContext.Key<AdSlotTrace>

    // Taken when the trace is built; waitMs, pageMs and playMs are all measured from this instant.
    private val startMs = nowMs()
    // Stage fields are volatile so values written by callbacks on one thread are visible to finish
    // on another.
    @Volatile private var serverDenyReason: String? = null
    @Volatile private var sigMs: Long? = null
    // Logged as acquire=na when rendering never started.
    @Volatile private var acquire: String = "na"
    @Volatile private var renderAt: Long? = null
    @Volatile private var loadedAt: Long? = null
    @Volatile private var committedAt: Long? = null
    @Volatile private var containerAt: Long? = null
    @Volatile private var pageAt: Long? = null
    @Volatile private var playAt: Long? = null
    @Volatile private var network: String? = null
    @Volatile private var errorCode: String? = null
    @Volatile private var loadAbandoned = false
    @Volatile private var finished = false

    /** 服务端签名答复（耗时、是否放行、拒因）。 */
    fun onSignature(elapsedMs: Long, allowed: Boolean, denyReason: String) {
        sigMs = elapsedMs
        // A deny reason is kept only for a refusal; an allowed answer clears it, so finish falls
        // back to the local reason.
        serverDenyReason = if (allowed) null else denyReason
    }

    fun onRenderStarted(acquire: String) {
        this.acquire = acquire
        // renderAt closes waitMs and opens loadMs.
        renderAt = nowMs()
    }

    fun onLoaded(networkName: String?) {
        // Only the first load is timed; later calls can still update the network name.
        if (loadedAt == null) loadedAt = nowMs()
        if (networkName != null) network = networkName
    }

    fun onLoadAbandoned() {
        // Passed to resolveAdSlotTraceResult so an abandoned load shapes the logged result.
        loadAbandoned = true
    }

    fun onShowCommitted() {
        if (committedAt == null) committedAt = nowMs()
    }

    fun onAdPageOnTop() {
        if (pageAt == null) pageAt = nowMs()
    }

    fun onContainerShown(networkName: String?) {
        if (containerAt == null) containerAt = nowMs()
        if (networkName != null) network = networkName
    }

    fun onPlayStarted() {
        if (playAt == null) playAt = nowMs()
    }

    fun onSdkError(code: String?) {
        if (code != null) errorCode = code
    }

    /** 写出结果行；之后的调用被忽略。 */
    fun finish(result: Either<AdError, AdSuccess>?) {
        // The flag is set before the line is built, so only the first call writes and later calls
        // return silently.
        if (finished) return
        finished = true
        // The outcome comes from whether play and container stages were reached, the abandon flag
        // and the last SDK error code.
        val outcome = resolveAdSlotTraceResult(result, playAt != null, containerAt != null, loadAbandoned, errorCode)
        val localDeny = result?.leftOrNull()?.let(::localDenyReasonOf).orEmpty()
        // A non-empty server reason wins; otherwise the reason derived locally from the error is
        // used; if both are empty, null is logged as "-".
        val denyReason = serverDenyReason?.takeIf { it.isNotEmpty() } ?: localDeny.ifEmpty { null }
        // Gives the gap in ms, or "-" when either end is missing; e.g. renderAt 1000 and loadedAt
        // 1450 give loadMs=450.
        fun span(from: Long?, to: Long?): String = if (from != null && to != null) (to - from).toString() else "-"
        sink(buildString {
            append("AdSlotTrace slot="); append(sanitizeTraceToken(slotCode))
            append(" cid="); append(sanitizeTraceToken(correlationId))
            // decision is "deny" only for the outcome "denied"; every other outcome, errors
            // included, logs allow.
            append(" decision="); append(if (outcome == "denied") "deny" else "allow")
            append(" denyReason="); append(denyReason?.let(::sanitizeTraceToken) ?: "-")
            append(" acquire="); append(sanitizeTraceToken(acquire))
            append(" sigMs="); append(sigMs?.toString() ?: "-")
            // When render never started, waitMs logs 0 rather than "-".
            append(" waitMs="); append(span(startMs, renderAt).let { if (it == "-") "0" else it })
            append(" loadMs="); append(span(renderAt, loadedAt))
            append(" holdMs="); append(span(loadedAt, committedAt))
            append(" showAckMs="); append(span(committedAt, containerAt))
            append(" result="); append(outcome)
            append(" errCode="); append(errorCode?.let(::sanitizeTraceToken) ?: "-")
            append(" network="); append(network?.let(::sanitizeTraceToken) ?: "-")
            append(" pageMs="); append(span(startMs, pageAt))
            append(" playMs="); append(span(startMs, playAt))
        })
    }
}

/**
 * 记下本次请求签发的签名（放在会话的 coroutine context 中），使超时结果能带上签名交还服务端。
 */
class AdIssuedSignatureSink(
    val slotCode: String,
    val correlationId: String,
) : AbstractCoroutineContextElement(AdIssuedSignatureSink) {
    companion object Key : CoroutineContext.Key<AdIssuedSignatureSink>

    @Volatile
    var signature: String? = null
        private set

    /**
     * A later issue overwrites an earlier one.
     */
    fun issued(signature: String) {
        this.signature = signature
    }

    /** 超时结果换成带签名的 [AdError.TimedOutWithSignature]；未签发或非超时结果原样返回。 */
    fun signTimeout(result: Either<AdError, AdSuccess>): Either<AdError, AdSuccess> {
        // With no signature issued, the result passes through unchanged.
        val issued = signature ?: return result
        // Only a Left equal to AdError.Timeout is replaced; e.g. Left(Timeout) with "sigA" issued
        // becomes Left(TimedOutWithSignature("sigA")), while Rights and other errors pass through.
        return if (result.leftOrNull() == AdError.Timeout) AdError.TimedOutWithSignature(issued).left() else result
    }
}

/** 展示是否已提交（提交后 SDK 可能已在展示，签名不再交还）。 */
class AdShowCommitProbe(val isCommitted: () -> Boolean) : AbstractCoroutineContextElement(AdShowCommitProbe) {
    /**
     * AdSessionUseCase.abandon reads this probe and keeps the signature when isCommitted returns
     * true.
     */
    companion object Key : CoroutineContext.Key<AdShowCommitProbe>
}
