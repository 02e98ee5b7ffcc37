/*
 * Tracks one playback session at a time and turns player lifecycle signals into diagnostic
 * reports. start opens a Session, first finishing any previous one. Update calls feed stage, ad,
 * buffering, speed and network samples into it. Check and record calls return a report when a
 * threshold is crossed or an error or fallback happens. All state sits in the single nullable
 * session, and every public method does nothing or returns null or empty while none is open. Times
 * are caller-supplied elapsed-realtime milliseconds, so the tracker reads no clock itself, and
 * each report is assembled by Session.toReport.
 */
package com.yy.myuko.shared.domain.playback.usecase

import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticEventType
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailedResourceKind
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticNetworkSample
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticStallScene
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticTransferTiming
import com.yy.myuko.shared.domain.playback.model.PlaybackStartupStage
import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * 纯诊断状态机：输入播放器生命周期信号，输出待上报的体验问题。
 */
class PlaybackDiagnosticSessionTracker(
    private val slowStartThreshold: Duration = 10.seconds,
    private val frequentBufferingWindow: Duration = 30.seconds,
    private val frequentBufferingThreshold: Int = 3,
    private val networkHistoryWindow: Duration = 10.seconds,
    private val longStallThreshold: Duration = 10.seconds,
    private val reportPlayEnd: Boolean = false,
) {
    /**
     * The one live session. It is null before the first start and after finish, and in that state
     * every other method returns null, an empty list, or does nothing.
     */
    private var session: Session? = null

    /**
     * Rejects windows and counts that would make the frequent-buffering and pre-stall history
     * rules meaningless. A threshold above one means a single stall can never count as frequent
     * buffering on its own.
     */
    init {
        require(frequentBufferingWindow.isPositive()) { "频繁加载时间窗口必须大于零" }
        require(frequentBufferingThreshold > 1) { "频繁加载次数阈值必须大于一" }
        require(networkHistoryWindow.isPositive()) { "卡顿前网络窗口必须大于零" }
    }

    /**
     * Read-only views onto the current session; each one is null while no session is open.
     */
    val activeSessionId: String? get() = session?.sessionId
    val activeEpisodeId: Long? get() = session?.context?.episodeId
    /** 当前会话的首帧耗时；未出首帧时为 null。 */
    val activeFirstFrameMs: Long? get() = session?.firstFrameDurationMs
    val activeIdentity: String? get() = session?.context?.identity

    /** 需要上报播放结束、且当前会话尚未出首帧。 */
    val awaitingFirstFrameResult: Boolean
        get() = reportPlayEnd && session?.let { it.firstFrameDurationMs == null } == true

    /**
     * Closes any current session with end reason "next" before opening the new one, so the
     * returned reports describe the previous session, not this one. A negative speed is stored as
     * unknown. A non-null firstFrameDurationMs, clamped to zero, marks the first frame as already
     * seen at the start time, so slow-start checks are skipped for this session.
     */
    fun start(
        context: PlaybackDiagnosticContext,
        sessionId: String,
        reportedAtEpochMs: Long,
        elapsedRealtimeMs: Long,
        wallClockBootElapsedRealtimeMs: Long,
        currentSpeedBps: Long?,
        firstFrameDurationMs: Long?,
        initialStage: PlaybackStartupStage,
        pageAdGateActive: Boolean,
        adOnScreen: Boolean,
        userPromptingAccount: Boolean,
    ): List<PlaybackDiagnosticReport> {
        // finish has to run before session is replaced, because it reads the old session and then
        // clears it.
        val previousReports =
            finish(reportedAtEpochMs, elapsedRealtimeMs, wallClockBootElapsedRealtimeMs, "next")
        val timeline = PlaybackStartupTimeline(
            startedAtMs = elapsedRealtimeMs,
            stage = initialStage,
            pageAdGateActive = pageAdGateActive,
            adOnScreen = adOnScreen,
            userPrompting = userPromptingAccount,
        )
        // Speed integration starts at elapsedRealtimeMs. For example, a start at 1000 with 500 bps
        // followed by updateDownloadSpeed at 3000 adds 500 × 2000 to the weighted sum.
        session = Session(
            sessionId = sessionId,
            context = context,
            timeline = timeline,
            currentSpeedBps = currentSpeedBps?.takeIf { it >= 0 },
            speedChangedAtElapsedRealtimeMs = elapsedRealtimeMs,
            startedAtElapsedRealtimeMs = elapsedRealtimeMs,
            // 传入首帧耗时即视为已出首帧
            firstFrameDurationMs = firstFrameDurationMs?.coerceAtLeast(0L),
            firstFrameAtElapsedRealtimeMs = elapsedRealtimeMs.takeIf { firstFrameDurationMs != null },
        )
        return previousReports
    }

    /**
     * Stage, on-screen ad, prompt and ad-gate changes go only to the startup timeline, which
     * checkSlowStart and slowStartRemainingMs then consult through isExcluded and isAdGateWaiting.
     */
    fun updateStage(stage: PlaybackStartupStage, nowMs: Long) {
        session?.timeline?.updateStage(stage, nowMs)
    }

    fun updateAdOnScreen(adOnScreen: Boolean, nowMs: Long) {
        session?.timeline?.updateAdOnScreen(adOnScreen, nowMs)
    }

    fun updateUserPrompting(userPromptingAccount: Boolean, nowMs: Long) {
        session?.timeline?.updateUserPrompting(userPromptingAccount, nowMs)
    }

    /**
     * Only the first call in a session counts; later calls return null without changing anything.
     * A report comes back only if checkSlowStart already sent a timeout, or if the measured wait
     * reaches the threshold. For example, with a 10 s threshold, a wait of 12000 ms sets
     * slowStartReported and returns a first_frame_late report, while 4000 ms returns null.
     */
    fun markFirstFrame(
        reportedAtEpochMs: Long,
        elapsedRealtimeMs: Long,
        wallClockBootElapsedRealtimeMs: Long,
        inferredFromState: Boolean,
    ): PlaybackDiagnosticReport? {
        val current = session ?: return null
        if (current.firstFrameDurationMs != null) return null
        current.firstFrameInferredFromState = inferredFromState
        // The timeline is frozen and then queried at the same elapsedRealtimeMs, and that value
        // becomes the session's first-frame duration used by every later report.
        current.timeline.freeze(elapsedRealtimeMs)
        val firstFrameDurationMs = current.timeline.firstFrameWaitMs(elapsedRealtimeMs)
        current.firstFrameDurationMs = firstFrameDurationMs
        // This time anchors playedMs and the one-second rule in stallKindOf.
        current.firstFrameAtElapsedRealtimeMs = elapsedRealtimeMs
        // updateBuffering records the flag but opens no stall before the first frame. Clearing it
        // here makes the next buffering start a real transition that opens a stall.
        current.isBuffering = false
        return when {
            // A timeout report has already gone out, so a second SlowStart report follows with the
            // real wait; slowStartReported simply stays true.
            current.slowStartReported -> current.toSlowStartReport(
                reportedAtEpochMs,
                elapsedRealtimeMs,
                wallClockBootElapsedRealtimeMs,
                firstFrameDurationMs,
                slowStartLate = true,
            )
            firstFrameDurationMs >= slowStartThreshold.inWholeMilliseconds -> {
                current.slowStartReported = true
                current.toSlowStartReport(
                    reportedAtEpochMs,
                    elapsedRealtimeMs,
                    wallClockBootElapsedRealtimeMs,
                    firstFrameDurationMs,
                    slowStartLate = true,
                )
            }
            else -> null
        }
    }

    /**
     * The session id check drops outcomes that arrive after their session was replaced, so they
     * cannot touch the new timeline.
     */
    fun recordPreRollOutcome(sessionId: String, outcome: String) {
        session?.takeIf { it.sessionId == sessionId }?.timeline?.recordPreRollOutcome(outcome)
    }

    /**
     * Meant for a timer callback. expectedSessionId stops a timer armed for an earlier session
     * from reporting on the current one. It reports at most once per session, only before the
     * first frame, and only while the timeline is neither excluded nor waiting on the ad gate. For
     * example, with a 10 s threshold, 10500 ms waited gives a first_frame_timeout report, and
     * markFirstFrame will later add a late report.
     */
    fun checkSlowStart(
        expectedSessionId: String,
        reportedAtEpochMs: Long,
        elapsedRealtimeMs: Long,
        wallClockBootElapsedRealtimeMs: Long,
    ): PlaybackDiagnosticReport? {
        val current = session ?: return null
        if (current.sessionId != expectedSessionId) return null
        if (
            current.firstFrameDurationMs != null ||
            current.slowStartReported ||
            current.timeline.isExcluded() ||
            current.timeline.isAdGateWaiting()
        ) {
            return null
        }
        // The wait comes from the timeline rather than from startedAtElapsedRealtimeMs, so
        // whatever the timeline leaves out of the wait is not counted here.
        val waitedMs = current.timeline.firstFrameWaitMs(elapsedRealtimeMs)
        if (waitedMs < slowStartThreshold.inWholeMilliseconds) return null
        current.slowStartReported = true
        return current.toSlowStartReport(
            reportedAtEpochMs,
            elapsedRealtimeMs,
            wallClockBootElapsedRealtimeMs,
            waitedMs,
        )
    }

    /** 距慢启动阈值的剩余毫秒；当前无需检查时为 null。 */
    fun slowStartRemainingMs(nowMs: Long): Long? {
        // Uses the same gates as checkSlowStart, so null here means a check would also return
        // null. For example, a 10000 ms threshold with 7000 ms waited gives 3000, and an overdue
        // wait gives 0 instead of a negative delay.
        val current = session ?: return null
        if (
            current.firstFrameDurationMs != null ||
            current.slowStartReported ||
            current.timeline.isExcluded() ||
            current.timeline.isAdGateWaiting()
        ) {
            return null
        }
        return (slowStartThreshold.inWholeMilliseconds -
            current.timeline.firstFrameWaitMs(nowMs)).coerceAtLeast(0L)
    }

    /** 当前卡顿持续超过阈值时，本段卡顿只上报一次长卡顿。 */
    fun checkLongStall(
        expectedSessionId: String,
        reportedAtEpochMs: Long,
        elapsedRealtimeMs: Long,
        wallClockBootElapsedRealtimeMs: Long,
    ): PlaybackDiagnosticReport? {
        val current = session ?: return null
        if (current.sessionId != expectedSessionId || current.activeStallLongReported) return null
        // A stall is open only between beginStall and completeActiveStall, and beginStall runs
        // only after the first frame, so this also returns null before first frame.
        val startedAt = current.stallStartedAtElapsedRealtimeMs ?: return null
        // 错误之后不久开始的卡顿不报长卡顿
        if (current.isErrorAftermath(startedAt)) return null
        // For example, a stall that started at 20000 and is checked at 31000 with a 10 s threshold
        // gives 11000, which reports. The totals below include this still-open stall, but the
        // session counters change only when the stall completes.
        val stallForMs = (elapsedRealtimeMs - startedAt).coerceAtLeast(0L)
        if (stallForMs < longStallThreshold.inWholeMilliseconds) return null
        // activeStallLongReported blocks repeats within this stall and is cleared by the next
        // beginStall. longStallReported persists for the session and is copied into every later
        // report.
        current.activeStallLongReported = true
        current.longStallReported = true
        return current.toReport(
            eventType = PlaybackDiagnosticEventType.Stall,
            reportedAtEpochMs = reportedAtEpochMs,
            elapsedRealtimeMs = elapsedRealtimeMs,
            wallClockBootElapsedRealtimeMs = wallClockBootElapsedRealtimeMs,
            firstFrameDurationMs = current.firstFrameDurationMs,
            stallCount = current.stallCount,
            totalStallDurationMs = current.stallTotalMs + stallForMs,
            maxStallDurationMs = maxOf(current.maxStallMs, stallForMs),
            reason = "long_buffering",
            midSession = true,
            stallEvidence = current.activeStallEvidence?.toEvidence(),
        )
    }

    /**
     * Only edges matter: repeating the current value returns null with no effect. Before the first
     * frame the flag is tracked but no stall is opened or counted. A buffering start opens a
     * stall. A buffering end closes it and returns a frequent_buffering report only when
     * completeActiveStall says this stall tipped the threshold, which happens at most once per
     * session.
     */
    fun updateBuffering(
        isBuffering: Boolean,
        reportedAtEpochMs: Long,
        elapsedRealtimeMs: Long,
        wallClockBootElapsedRealtimeMs: Long,
    ): PlaybackDiagnosticReport? {
        val current = session ?: return null
        if (current.isBuffering == isBuffering) return null
        current.isBuffering = isBuffering
        if (current.firstFrameDurationMs == null) return null

        if (isBuffering) {
            // stallCount counts stalls of every kind, unlike perceivedStallCount, which counts
            // only net and stuck stalls once they complete.
            current.beginStall(elapsedRealtimeMs, networkHistoryWindow.inWholeMilliseconds, frequentBufferingWindow.inWholeMilliseconds, frequentBufferingThreshold)
            current.stallCount += 1
        } else if (current.completeActiveStall(elapsedRealtimeMs)) {
            return current.toReport(
                eventType = PlaybackDiagnosticEventType.Stall,
                reportedAtEpochMs = reportedAtEpochMs,
                elapsedRealtimeMs = elapsedRealtimeMs,
                wallClockBootElapsedRealtimeMs = wallClockBootElapsedRealtimeMs,
                firstFrameDurationMs = current.firstFrameDurationMs,
                stallCount = current.stallCount,
                totalStallDurationMs = current.stallTotalMs,
                maxStallDurationMs = current.maxStallMs,
                reason = "frequent_buffering",
                midSession = true,
            )
        }
        return null
    }

    /**
     * Every error is counted and timestamped while a session exists. The timestamp lets
     * isErrorAftermath block long-stall checks for stalls that start within 30 s of it, and
     * errorCount feeds the err= part of endValue. The maximum stall duration is sent only once at
     * least one stall has been counted.
     */
    fun recordError(
        reportedAtEpochMs: Long,
        elapsedRealtimeMs: Long,
        wallClockBootElapsedRealtimeMs: Long,
        reason: String?,
        detail: String?,
        errorCode: Int?,
        errorSubject: String?,
        failedResourceKind: PlaybackDiagnosticFailedResourceKind?,
        failedResourceUrl: String?,
        failedResourceStatusCode: Int?,
        failedResourceBufferAheadMs: Long?,
        failedResourceNoDataMs: Long?,
        failedResourceTtfbMs: Long?,
        failedResourceTransferDurationMs: Long?,
        failedResourceBitrateBps: Long?,
        failedResourceStartBufferMs: Long?,
        failedResourceAttempt: Int?,
        requestHttpStatusCode: Int?,
        failedResourceRequestId: String?,
        clientDiagnosticCodeDigest: Boolean,
    ): PlaybackDiagnosticReport? {
        // Both fallbacks read the same sample, so a caller-supplied URL turns off the request-id
        // fallback as well, even when failedResourceRequestId is null.
        val current = session ?: return null
        // 未给出失败资源时，可借用最新网络样本的资源信息
        val correlatedSample = current.latestNetworkSample
            ?.takeIf { clientDiagnosticCodeDigest && failedResourceUrl == null }
        current.errorCount += 1
        current.lastErrorAtElapsedRealtimeMs = elapsedRealtimeMs
        return current.toReport(
            eventType = PlaybackDiagnosticEventType.Error,
            reportedAtEpochMs = reportedAtEpochMs,
            elapsedRealtimeMs = elapsedRealtimeMs,
            wallClockBootElapsedRealtimeMs = wallClockBootElapsedRealtimeMs,
            firstFrameDurationMs = current.firstFrameDurationMs,
            stallCount = current.stallCount,
            totalStallDurationMs = current.stallTotalMs,
            maxStallDurationMs = current.maxStallMs.takeIf { current.stallCount > 0 },
            reason = reason,
            detail = detail,
            errorCode = errorCode,
            errorSubject = errorSubject,
            failedResourceKind = failedResourceKind,
            failedResourceUrl = failedResourceUrl ?: correlatedSample?.resourceUrl,
            failedResourceStatusCode = failedResourceStatusCode,
            failedResourceBufferAheadMs = failedResourceBufferAheadMs,
            failedResourceNoDataMs = failedResourceNoDataMs,
            failedResourceTtfbMs = failedResourceTtfbMs,
            failedResourceTransferDurationMs = failedResourceTransferDurationMs,
            failedResourceBitrateBps = failedResourceBitrateBps,
            failedResourceStartBufferMs = failedResourceStartBufferMs,
            failedResourceAttempt = failedResourceAttempt,
            requestHttpStatusCode = requestHttpStatusCode,
            resourceRequestId = failedResourceRequestId ?: correlatedSample?.resourceRequestId,
        )
    }

    /**
     * Always reports while a session exists. No stall totals are attached, and extra passes
     * through unchanged because only Stall reports get the stalls breakdown added.
     */
    fun recordEngineFallback(
        reportedAtEpochMs: Long,
        elapsedRealtimeMs: Long,
        wallClockBootElapsedRealtimeMs: Long,
        reason: String?,
        detail: String?,
        extra: Map<String, String>,
    ): PlaybackDiagnosticReport? {
        val current = session ?: return null
        return current.toReport(
            eventType = PlaybackDiagnosticEventType.EngineFallback,
            reportedAtEpochMs = reportedAtEpochMs,
            elapsedRealtimeMs = elapsedRealtimeMs,
            wallClockBootElapsedRealtimeMs = wallClockBootElapsedRealtimeMs,
            firstFrameDurationMs = current.firstFrameDurationMs,
            reason = reason,
            detail = detail,
            midSession = true,
            extra = extra,
        )
    }

    /**
     * Returns up to two Stall reports, then clears the session. The first is a frequent_buffering
     * report if the still-open stall completes and tips the threshold. The second is the end
     * summary, sent when any stall happened or reportPlayEnd is set. The session is cleared after
     * the list is built, even when the list is empty.
     */
    fun finish(
        reportedAtEpochMs: Long,
        elapsedRealtimeMs: Long,
        wallClockBootElapsedRealtimeMs: Long,
        endReason: String,
    ): List<PlaybackDiagnosticReport> {
        val current = session ?: return emptyList()
        return buildList {
            // An open stall is closed at the finish time, so its duration is already in
            // stallTotalMs and maxStallMs when the summary below is built.
            if (current.completeActiveStall(elapsedRealtimeMs)) {
                add(
                    current.toReport(
                        eventType = PlaybackDiagnosticEventType.Stall,
                        reportedAtEpochMs = reportedAtEpochMs,
                        elapsedRealtimeMs = elapsedRealtimeMs,
                        wallClockBootElapsedRealtimeMs = wallClockBootElapsedRealtimeMs,
                        firstFrameDurationMs = current.firstFrameDurationMs,
                        stallCount = current.stallCount,
                        totalStallDurationMs = current.stallTotalMs,
                        maxStallDurationMs = current.maxStallMs,
                        reason = "frequent_buffering",
                        midSession = true,
                    ),
                )
            }
            if (current.stallCount > 0 || reportPlayEnd) {
                add(
                    current.toReport(
                        eventType = PlaybackDiagnosticEventType.Stall,
                        reportedAtEpochMs = reportedAtEpochMs,
                        elapsedRealtimeMs = elapsedRealtimeMs,
                        wallClockBootElapsedRealtimeMs = wallClockBootElapsedRealtimeMs,
                        firstFrameDurationMs = current.firstFrameDurationMs,
                        stallCount = current.stallCount,
                        totalStallDurationMs = current.stallTotalMs,
                        maxStallDurationMs = current.maxStallMs.takeIf { current.stallCount > 0 },
                        reason = when {
                            // The first matching reason wins. frequent_buffering comes first, and
                            // play_end is used only when no net or stuck stall was seen. For
                            // example, with reportPlayEnd set, a session with only two blip stalls
                            // still ends with play_end.
                            current.frequentBufferingReported -> "frequent_buffering"
                            reportPlayEnd && current.perceivedStallCount == 0 -> "play_end"
                            else -> null
                        },
                        midSession = false,
                        extra = if (reportPlayEnd) {
                            // For example, a session that reached its first frame and had one
                            // error gives reason=next;err=1 when finished by start.
                            mapOf("end" to current.endValue(endReason, elapsedRealtimeMs))
                        } else {
                            emptyMap()
                        },
                        endSummary = reportPlayEnd,
                    ),
                )
            }
        }.also { session = null }
    }

    /**
     * Builds the same play_end summary finish would, with end reason kill, but only when
     * reportPlayEnd is set and no first frame came. The session is kept, so a later finish can
     * still report normally.
     */
    fun abandonmentSnapshot(
        reportedAtEpochMs: Long,
        elapsedRealtimeMs: Long,
        wallClockBootElapsedRealtimeMs: Long,
    ): PlaybackDiagnosticReport? {
        val current = session ?: return null
        if (!reportPlayEnd || current.firstFrameDurationMs != null) return null
        return current.toReport(
            eventType = PlaybackDiagnosticEventType.Stall,
            reportedAtEpochMs = reportedAtEpochMs,
            elapsedRealtimeMs = elapsedRealtimeMs,
            wallClockBootElapsedRealtimeMs = wallClockBootElapsedRealtimeMs,
            firstFrameDurationMs = null,
            stallCount = current.stallCount,
            totalStallDurationMs = current.stallTotalMs,
            maxStallDurationMs = current.maxStallMs.takeIf { current.stallCount > 0 },
            reason = "play_end",
            extra = mapOf("end" to current.endValue("kill", elapsedRealtimeMs)),
            endSummary = true,
        )
    }

    /**
     * Merges only when the identities match. merge fills episodeId only when the current one is
     * null, so a known episode is never overwritten.
     */
    fun updateContext(context: PlaybackDiagnosticContext) {
        val current = session ?: return
        if (current.context.identity != context.identity) return
        current.context = current.context.merge(context)
    }

    /**
     * 采用新上下文的 identity 后再合并其余字段；与 [updateContext] 不同，不校验 identity 是否一致。
     */
    fun adoptIdentity(context: PlaybackDiagnosticContext) {
        val current = session ?: return
        // The identity is replaced first; merge then keeps the existing episodeId and fills it
        // only when it is absent.
        current.context = current.context.copy(identity = context.identity).merge(context)
    }

    /**
     * The old speed is integrated up to nowMs before the new one is stored, so each speed is
     * weighted by how long it held. A negative speed becomes null, and that span then adds no
     * weight.
     */
    fun updateDownloadSpeed(currentSpeedBps: Long, nowMs: Long) {
        val current = session ?: return
        current.integrateSpeedUntil(nowMs)
        current.currentSpeedBps = currentSpeedBps.takeIf { it >= 0 }
        current.speedChangedAtElapsedRealtimeMs = nowMs
    }

    fun updateNetworkSource(sourceKey: String) {
        session?.updateNetworkSource(sourceKey)
    }

    fun updateNetworkSample(sample: PlaybackDiagnosticNetworkSample, nowMs: Long, sourceKey: String) {
        // Session.updateNetworkSample applies sourceKey before using the sample, so a key change
        // clears the history before this sample is added.
        session?.updateNetworkSample(sample, nowMs, networkHistoryWindow.inWholeMilliseconds, sourceKey)
    }

    fun updatePageAdGateActive(pageAdGateActive: Boolean, nowMs: Long) {
        session?.timeline?.updatePageAdGateActive(pageAdGateActive, nowMs)
    }

    /** 距长卡顿阈值的剩余毫秒；没有待检查的卡顿时为 null。 */
    fun longStallRemainingMs(nowMs: Long): Long? {
        val current = session ?: return null
        val startedAt = current.stallStartedAtElapsedRealtimeMs ?: return null
        if (current.activeStallLongReported || current.isErrorAftermath(startedAt)) return null
        // Uses the same gates as checkLongStall. For example, a stall that began 5000 ms ago with
        // a 10 s threshold gives 5000, and an overdue stall gives 0.
        return (longStallThreshold.inWholeMilliseconds - (nowMs - startedAt)).coerceAtLeast(0L)
    }

    /**
     * A network sample paired with the time it arrived, so the pre-stall window can be pruned by
     * age.
     */
    data class TimedNetworkSample(
        val elapsedRealtimeMs: Long,
        val sample: PlaybackDiagnosticNetworkSample,
    )

    /**
     * Frozen copy of an ActiveStallEvidence. toReport copies its fields into the report and uses
     * its resource as a fallback.
     */
    data class StallEvidence(
        val preStallDownloadSpeedBps: Long?,
        val stallDownloadSpeedBps: Long?,
        val stallMinDownloadSpeedBps: Long?,
        val stallMaxNoDataMs: Long?,
        val stallMaxTtfbMs: Long?,
        val stallMaxRequestDurationMs: Long?,
        val stallStartBufferMs: Long?,
        val mediaBitrateBps: Long?,
        val stallScene: PlaybackDiagnosticStallScene,
        val resourceUrl: String?,
        val resourceRequestId: String?,
    )

    /**
     * Mutable accumulator for one stall, or for startup before the first frame.
     * tracksLatestResource decides how a new sample's resource is taken. Startup evidence always
     * follows the latest resource. Stall evidence keeps the resource seen at stall start and
     * refreshes it only from samples of the same transfer.
     */
    class ActiveStallEvidence(
        private var preStallDownloadSpeedBps: Long?,
        initialScene: PlaybackDiagnosticStallScene,
        private val tracksLatestResource: Boolean,
    ) {
        /**
         * Every throughput seen during the stall; toEvidence reduces the list to an average and a
         * minimum.
         */
        private val stallDownloadSpeeds = mutableListOf<Long>()
        private var stallMaxNoDataMs: Long? = null
        private var stallMaxTtfbMs: Long? = null
        private var stallMaxRequestDurationMs: Long? = null
        private var stallStartBufferMs: Long? = null
        private var mediaBitrateBps: Long? = null
        private var stallScene = initialScene
        private var resourceUrl: String? = null
        private var resourceRequestId: String? = null
        private var resourceTransferId: Long? = null

        /**
         * Takes the starting buffer and bitrate from the sample and adopts its resource
         * unconditionally, then folds in its observations.
         */
        fun recordStartSnapshot(sample: PlaybackDiagnosticNetworkSample) {
            stallStartBufferMs = sample.bufferAheadMs
            mediaBitrateBps = sample.mediaBitrateBps
            adoptResource(sample)
            mergeObservation(sample)
        }

        fun recordStallSample(sample: PlaybackDiagnosticNetworkSample) {
            sample.throughputBps?.let(stallDownloadSpeeds::add)
            // The bitrate is kept from the first sample that carries one.
            if (mediaBitrateBps == null) mediaBitrateBps = sample.mediaBitrateBps
            if (sample.resourceUrl != null) {
                if (tracksLatestResource || resourceUrl == null) {
                    adoptResource(sample)
                } else if (isSameTransfer(sample)) {
                    resourceUrl = sample.resourceUrl
                    sample.resourceRequestId?.let { resourceRequestId = it }
                }
            }
            mergeObservation(sample)
        }

        /**
         * Drops everything gathered on the old source and pins the scene to SourceSwitch, which
         * merge then never changes. With a sample, start values and maxima are reseeded from it.
         * Without one, they stay null until the next sample arrives.
         */
        fun resetForSourceSwitch(sample: PlaybackDiagnosticNetworkSample? = null) {
            preStallDownloadSpeedBps = null
            stallDownloadSpeeds.clear()
            stallMaxNoDataMs = null
            stallMaxTtfbMs = null
            stallMaxRequestDurationMs = null
            stallStartBufferMs = sample?.bufferAheadMs
            mediaBitrateBps = sample?.mediaBitrateBps
            resourceUrl = sample?.resourceUrl
            resourceRequestId = sample?.resourceRequestId
            resourceTransferId = sample?.resourceTransferId
            stallScene = PlaybackDiagnosticStallScene.SourceSwitch
            sample?.let(::mergeObservation)
        }

        /**
         * For example, speeds of 100, 200 and 400 give an average of 233 and a minimum of 100; an
         * empty list gives null for both.
         */
        fun toEvidence(): StallEvidence = StallEvidence(
            preStallDownloadSpeedBps = preStallDownloadSpeedBps,
            stallDownloadSpeedBps = stallDownloadSpeeds.averageOrNull(),
            stallMinDownloadSpeedBps = stallDownloadSpeeds.minOrNull(),
            stallMaxNoDataMs = stallMaxNoDataMs,
            stallMaxTtfbMs = stallMaxTtfbMs,
            stallMaxRequestDurationMs = stallMaxRequestDurationMs,
            stallStartBufferMs = stallStartBufferMs,
            mediaBitrateBps = mediaBitrateBps,
            stallScene = stallScene,
            resourceUrl = resourceUrl,
            resourceRequestId = resourceRequestId,
        )

        private fun adoptResource(sample: PlaybackDiagnosticNetworkSample) {
            resourceUrl = sample.resourceUrl
            resourceRequestId = sample.resourceRequestId
            resourceTransferId = sample.resourceTransferId
        }

        /**
         * False whenever no transfer id is stored, so a sample with a null id never matches.
         */
        private fun isSameTransfer(sample: PlaybackDiagnosticNetworkSample): Boolean = resourceTransferId != null && sample.resourceTransferId == resourceTransferId

        /**
         * The maxima only grow, and a null observation keeps the previous value.
         */
        private fun mergeObservation(sample: PlaybackDiagnosticNetworkSample) {
            stallMaxNoDataMs = maxOfNullable(stallMaxNoDataMs, sample.noDataDurationMs)
            stallMaxTtfbMs = maxOfNullable(stallMaxTtfbMs, sample.requestTtfbMs)
            stallMaxRequestDurationMs = maxOfNullable(stallMaxRequestDurationMs, sample.requestDurationMs)
            stallScene = stallScene.merge(sample.scene)
        }
    }

    /**
     * Count and total duration for one stall kind; only add changes them.
     */
    class StallTally {
        var count: Int = 0
            private set
        var totalMs: Long = 0L
            private set

        fun add(durationMs: Long) {
            count += 1
            totalMs += durationMs
        }
    }

    /**
     * Per-session mutable state, created by start and dropped by finish. Its fields cover speed
     * integration, first-frame timing, the open stall and its evidence, finished-stall totals and
     * breakdown, network source and generation tracking, and error bookkeeping. The tracker
     * mutates the fields directly as well as through the methods below.
     */
    internal data class Session(
        val sessionId: String,
        var context: PlaybackDiagnosticContext,
        val timeline: PlaybackStartupTimeline,
        var currentSpeedBps: Long?,
        var speedChangedAtElapsedRealtimeMs: Long,
        var measuredSpeedDurationMs: Long = 0L,
        var weightedSpeedBpsMs: Double = 0.0,
        val startedAtElapsedRealtimeMs: Long = speedChangedAtElapsedRealtimeMs,
        /** 出首帧前为 null */
        var firstFrameDurationMs: Long? = null,
        var firstFrameAtElapsedRealtimeMs: Long? = null,
        /** 最近网络样本的资源主机 */
        var mediaHost: String? = null,
        var startupEvidence: ActiveStallEvidence? = null,
        var slowStartReported: Boolean = false,
        var isBuffering: Boolean = false,
        var stallStartedAtElapsedRealtimeMs: Long? = null,
        var stallCount: Int = 0,
        var stallTotalMs: Long = 0L,
        var maxStallMs: Long = 0L,
        val recentNormalStallStartedAtMs: ArrayDeque<Long> = ArrayDeque(),
        /** 当前卡顿段开始时属于普通场景，已登记进频繁加载计数。 */
        var activeStallTrackedAsNormal: Boolean = false,
        var activeStallFrequentCandidate: Boolean = false,
        var frequentBufferingReported: Boolean = false,
        /** 当前卡顿段已上报过长卡顿。 */
        var activeStallLongReported: Boolean = false,
        var networkSourceKey: String? = null,
        var networkSourceGeneration: Long? = null,
        var pendingNetworkSourceSwitch: Boolean = false,
        val recentNetworkSamples: ArrayDeque<TimedNetworkSample> = ArrayDeque(),
        var latestNetworkSample: PlaybackDiagnosticNetworkSample? = null,
        var latestNetworkSampleAtMs: Long? = null,
        var activeStallEvidence: ActiveStallEvidence? = null,
        var longestStallEvidence: StallEvidence? = null,
        /** 已结束卡顿段按类型统计的次数与时长 */
        val stallBreakdown: MutableMap<StallKind, StallTally> = mutableMapOf(),
        /** 本会话已记录的错误数 */
        var errorCount: Int = 0,
        var lastErrorAtElapsedRealtimeMs: Long? = null,
        /** 本会话已上报过长卡顿。 */
        var longStallReported: Boolean = false,
        /** 首帧由状态推断，而非渲染回调。 */
        var firstFrameInferredFromState: Boolean = false,
    ) {
        /**
         * 首帧之后经过的时长，减去已累计的卡顿和当前未结束的卡顿。
         */
        fun playedMs(nowMs: Long): Long? = firstFrameAtElapsedRealtimeMs?.let { firstFrameAt ->
            val activeStallMs = stallStartedAtElapsedRealtimeMs?.let { (nowMs - it).coerceAtLeast(0) } ?: 0L
            (nowMs - firstFrameAt - stallTotalMs - activeStallMs).coerceAtLeast(0L)
        }

        /** 最近一次错误后 30 秒内视为错误余波。 */
        fun isErrorAftermath(nowMs: Long): Boolean =
            lastErrorAtElapsedRealtimeMs?.let { nowMs - it <= 30_000L } == true

        // Integrates up to nowMs first, so the current span counts. With no measured time it falls
        // back to the current speed. For example, 1000 bps for 2000 ms and then 3000 bps for 2000
        // ms gives 8,000,000 / 4000 = 2000.
        fun averageSpeedBps(nowMs: Long): Long? {
            integrateSpeedUntil(nowMs)
            if (measuredSpeedDurationMs <= 0L) return currentSpeedBps
            return (weightedSpeedBpsMs / measuredSpeedDurationMs).roundToLong().coerceAtLeast(0L)
        }

        // Spans with an unknown speed move the mark forward but add no time, so they do not dilute
        // the average. A time earlier than the mark counts as zero.
        fun integrateSpeedUntil(nowMs: Long) {
            val durationMs = (nowMs - speedChangedAtElapsedRealtimeMs).coerceAtLeast(0L)
            currentSpeedBps?.let {
                weightedSpeedBpsMs += it * durationMs.toDouble()
                measuredSpeedDurationMs += durationMs
            }
            speedChangedAtElapsedRealtimeMs = nowMs
        }

        // Opens a stall by fixing its start time, its pre-stall speed and its scene, and by
        // deciding whether it is a frequent-buffering candidate. Only stalls whose starting scene
        // is Normal enter the frequent-buffering window.
        fun beginStall(nowMs: Long, networkHistoryWindowMs: Long, frequentBufferingWindowMs: Long, frequentBufferingThreshold: Int) {
            stallStartedAtElapsedRealtimeMs = nowMs
            activeStallLongReported = false
            // For example, a 10000 ms window at now 50000 keeps only samples from 40000 onward for
            // the pre-stall average.
            pruneNetworkHistory(nowMs - networkHistoryWindowMs)
            val preStallSpeed = recentNetworkSamples.mapNotNull { it.sample.throughputBps }.averageOrNull()
            // 待切源时归为换源，否则取最新样本的场景
            val stallScene = when {
                pendingNetworkSourceSwitch -> PlaybackDiagnosticStallScene.SourceSwitch
                else -> latestNetworkSample?.scene ?: PlaybackDiagnosticStallScene.Normal
            }
            // The resource at stall start is kept for the whole stall, unlike startup evidence.
            val evidence = ActiveStallEvidence(preStallSpeed, stallScene, tracksLatestResource = false)
            latestNetworkSample?.let(evidence::recordStartSnapshot)
            activeStallEvidence = evidence
            activeStallTrackedAsNormal = stallScene == PlaybackDiagnosticStallScene.Normal
            activeStallFrequentCandidate = activeStallTrackedAsNormal &&
                markFrequentBufferingCandidate(nowMs, frequentBufferingWindowMs, frequentBufferingThreshold)
        }

        // Closes the open stall, returning false when none is open. It classifies the stall, adds
        // it to the totals and the breakdown, and clears every per-stall field. It returns true
        // only for the stall that earns the single frequent_buffering report of the session.
        fun completeActiveStall(nowMs: Long): Boolean {
            val startedAt = stallStartedAtElapsedRealtimeMs ?: return false
            val durationMs = (nowMs - startedAt).coerceAtLeast(0L)
            val evidence = activeStallEvidence?.toEvidence()
            val kind = stallKindOf(evidence, startedAt, durationMs)
            stallBreakdown.getOrPut(kind) { StallTally() }.add(durationMs)
            // 只有 net 与 stuck 算可感知卡顿，参与频繁加载判定
            val normalBuffering = kind == StallKind.Net || kind == StallKind.Stuck
            // A stall entered into the window as normal but classified otherwise at its end is
            // taken back out, so it cannot help later stalls reach the threshold.
            if (activeStallTrackedAsNormal && !normalBuffering) {
                recentNormalStallStartedAtMs.remove(startedAt)
            }
            val shouldReportFrequent = normalBuffering &&
                activeStallFrequentCandidate && !frequentBufferingReported
            stallTotalMs += durationMs
            // The first completed stall always sets the longest evidence, even at 0 ms; later
            // stalls replace it only when strictly longer.
            if (longestStallEvidence == null || durationMs > maxStallMs) {
                maxStallMs = durationMs
                longestStallEvidence = evidence
            }
            if (shouldReportFrequent) frequentBufferingReported = true
            stallStartedAtElapsedRealtimeMs = null
            activeStallEvidence = null
            activeStallTrackedAsNormal = false
            activeStallFrequentCandidate = false
            isBuffering = false
            return shouldReportFrequent
        }

        // Checks run in order, and the first match wins. For example, a Normal-scene stall with
        // 3000 ms buffered at its start is Net. With 8000 ms buffered, it is Stuck if it lasts
        // 1500 ms and Blip if it lasts 600 ms. Missing evidence or a missing start buffer counts
        // as 0, which makes the stall Net.
        private fun stallKindOf(evidence: StallEvidence?, startedAtMs: Long, durationMs: Long): StallKind = when {
            // 状态推断首帧后 1 秒内开始的卡顿归为启播
            firstFrameInferredFromState &&
                firstFrameAtElapsedRealtimeMs?.let { startedAtMs - it <= 1_000L } == true -> StallKind.Start
            evidence?.stallScene == PlaybackDiagnosticStallScene.Seek -> StallKind.Seek
            evidence?.stallScene == PlaybackDiagnosticStallScene.SourceSwitch -> StallKind.Switch
            (evidence?.stallStartBufferMs ?: 0L) < 5_000L -> StallKind.Net
            durationMs >= 1_000L -> StallKind.Stuck
            else -> StallKind.Blip
        }

        // Adds this start time, drops starts older than the window, and compares the remaining
        // count with the threshold. For example, with a 30000 ms window and threshold 3, starts at
        // 10000, 25000 and 38000 give a window start of 8000, all three remain, and the third
        // stall becomes a candidate.
        private fun markFrequentBufferingCandidate(
            startedAtMs: Long,
            frequentBufferingWindowMs: Long,
            frequentBufferingThreshold: Int,
        ): Boolean {
            // After the single report, starts are no longer recorded, so the window stops growing.
            if (frequentBufferingReported) return false
            recentNormalStallStartedAtMs.addLast(startedAtMs)
            val windowStart = startedAtMs - frequentBufferingWindowMs
            while (recentNormalStallStartedAtMs.firstOrNull()?.let { it < windowStart } == true) {
                recentNormalStallStartedAtMs.removeFirst()
            }
            return recentNormalStallStartedAtMs.size >= frequentBufferingThreshold
        }

        // The first sample before the first frame creates startup evidence that follows the latest
        // resource; later samples accumulate into it.
        private fun recordStartupSample(sample: PlaybackDiagnosticNetworkSample) {
            val evidence = startupEvidence
            if (evidence == null) {
                startupEvidence = ActiveStallEvidence(preStallDownloadSpeedBps = null, sample.scene, tracksLatestResource = true)
                    .also { it.recordStartSnapshot(sample) }
            } else {
                evidence.recordStallSample(sample)
            }
        }

        // Samples are appended as they arrive, so pruning from the front stops at the first sample
        // inside the window.
        private fun pruneNetworkHistory(minimumElapsedMs: Long) {
            while (recentNetworkSamples.firstOrNull()?.let { it.elapsedRealtimeMs < minimumElapsedMs } == true) {
                recentNetworkSamples.removeFirst()
            }
        }

        // A new key clears the history, the latest sample and the generation. Setting the first
        // key is not a switch. Any later change marks a pending switch and resets both evidence
        // holders, so the next sample is tagged SourceSwitch.
        fun updateNetworkSource(sourceKey: String) {
            val previousKey = networkSourceKey
            if (previousKey == sourceKey) return
            networkSourceKey = sourceKey
            networkSourceGeneration = null
            recentNetworkSamples.clear()
            latestNetworkSample = null
            if (previousKey != null) {
                pendingNetworkSourceSwitch = true
                mediaHost = null
                activeStallEvidence?.resetForSourceSwitch()
                startupEvidence?.resetForSourceSwitch()
            }
        }

        // Samples from an older generation are dropped. A newer generation is handled like a
        // source switch, and the first sample after a key change adopts its own generation.
        fun updateNetworkSample(
            sample: PlaybackDiagnosticNetworkSample,
            elapsedRealtimeMs: Long,
            networkHistoryWindowMs: Long,
            sourceKey: String,
        ) {
            updateNetworkSource(sourceKey)
            val currentGeneration = networkSourceGeneration
            when {
                currentGeneration != null && sample.sourceGeneration < currentGeneration -> return
                currentGeneration != null && sample.sourceGeneration > currentGeneration -> {
                    networkSourceGeneration = sample.sourceGeneration
                    recentNetworkSamples.clear()
                    latestNetworkSample = null
                    mediaHost = null
                    pendingNetworkSourceSwitch = true
                }
                currentGeneration == null -> networkSourceGeneration = sample.sourceGeneration
            }
            // While a switch is pending, the sample is retagged as SourceSwitch, and the open
            // evidence is reseeded from it before the same sample is recorded.
            val normalizedSample = if (pendingNetworkSourceSwitch) {
                sample.copy(scene = PlaybackDiagnosticStallScene.SourceSwitch)
            } else {
                sample
            }
            if (pendingNetworkSourceSwitch) {
                activeStallEvidence?.resetForSourceSwitch(normalizedSample)
                startupEvidence?.resetForSourceSwitch(normalizedSample)
            }
            recentNetworkSamples.addLast(TimedNetworkSample(elapsedRealtimeMs, normalizedSample))
            pruneNetworkHistory(elapsedRealtimeMs - networkHistoryWindowMs)
            latestNetworkSample = normalizedSample
            latestNetworkSampleAtMs = elapsedRealtimeMs
            // mediaHost keeps the last non-null host, and is cleared only by a source or
            // generation switch.
            normalizedSample.resourceHost?.let { mediaHost = it }
            activeStallEvidence?.recordStallSample(normalizedSample)
            // Startup evidence gathers samples only until the first frame.
            if (firstFrameDurationMs == null) recordStartupSample(normalizedSample)
            // Only the first sample after a switch is retagged; later ones keep their own scene.
            pendingNetworkSourceSwitch = false
        }

        // For a transfer still in progress, elapsedMs is moved forward by the time since the
        // sample. For example, 1200 ms elapsed in a sample taken at 5000 and read at 5800 gives
        // 2000. A finished transfer is returned as sampled.
        private fun latestTransferAt(nowMs: Long): PlaybackDiagnosticTransferTiming? {
            val transfer = latestNetworkSample?.transfer ?: return null
            val sampleAtMs = latestNetworkSampleAtMs ?: return transfer
            return if (transfer.ongoing) {
                transfer.copy(elapsedMs = transfer.elapsedMs + (nowMs - sampleAtMs).coerceAtLeast(0L))
            } else {
                transfer
            }
        }

        // The single place where a report is assembled. Explicit stallEvidence wins. Otherwise
        // SlowStart uses the startup evidence, Stall uses the longest stall's evidence only when a
        // maximum duration is given, and Error and EngineFallback carry none. Caller-given
        // resource URL and request id take precedence over the evidence.
        fun toReport(
            eventType: PlaybackDiagnosticEventType,
            reportedAtEpochMs: Long,
            elapsedRealtimeMs: Long,
            wallClockBootElapsedRealtimeMs: Long,
            firstFrameDurationMs: Long? = null,
            stallCount: Int? = null,
            totalStallDurationMs: Long? = null,
            maxStallDurationMs: Long? = null,
            reason: String? = null,
            detail: String? = null,
            errorCode: Int? = null,
            errorSubject: String? = null,
            failedResourceKind: PlaybackDiagnosticFailedResourceKind? = null,
            failedResourceUrl: String? = null,
            failedResourceStatusCode: Int? = null,
            failedResourceBufferAheadMs: Long? = null,
            failedResourceNoDataMs: Long? = null,
            failedResourceTtfbMs: Long? = null,
            failedResourceTransferDurationMs: Long? = null,
            failedResourceBitrateBps: Long? = null,
            failedResourceStartBufferMs: Long? = null,
            failedResourceAttempt: Int? = null,
            requestHttpStatusCode: Int? = null,
            resourceRequestId: String? = null,
            midSession: Boolean = false,
            extra: Map<String, String> = emptyMap(),
            stallEvidence: StallEvidence? = null,
            endSummary: Boolean = false,
        ): PlaybackDiagnosticReport {
            val evidence = stallEvidence ?: when (eventType) {
                PlaybackDiagnosticEventType.SlowStart -> startupEvidence?.toEvidence()
                PlaybackDiagnosticEventType.Stall -> if (maxStallDurationMs != null) longestStallEvidence else null
                PlaybackDiagnosticEventType.Error,
                PlaybackDiagnosticEventType.EngineFallback,
                -> null
            }
            // Only Stall reports get the stalls breakdown, and only once some stall has completed.
            val reportExtra = if (eventType == PlaybackDiagnosticEventType.Stall) {
                extra + listOfNotNull(stallBreakdownValue()?.let { "stalls" to it })
            } else {
                extra
            }
            // The perceived stall count is sent only on Stall reports and is null otherwise.
            val reportedPerceivedStallCount =
                perceivedStallCount.takeIf { eventType == PlaybackDiagnosticEventType.Stall }
            return PlaybackDiagnosticReport(
                eventType,
                reportedAtEpochMs,
                sessionId,
                context,
                firstFrameDurationMs,
                mediaHost,
                stallCount,
                totalStallDurationMs,
                maxStallDurationMs,
                wallClockBootElapsedRealtimeMs,
                playedMs(elapsedRealtimeMs),
                reason,
                detail,
                errorCode,
                errorSubject,
                failedResourceKind,
                failedResourceUrl ?: evidence?.resourceUrl,
                failedResourceStatusCode,
                failedResourceBufferAheadMs,
                failedResourceNoDataMs,
                failedResourceTtfbMs,
                failedResourceTransferDurationMs,
                failedResourceBitrateBps,
                failedResourceStartBufferMs,
                failedResourceAttempt,
                requestHttpStatusCode,
                resourceRequestId ?: evidence?.resourceRequestId,
                averageDownloadSpeedBps = averageSpeedBps(elapsedRealtimeMs),
                preStallDownloadSpeedBps = evidence?.preStallDownloadSpeedBps,
                stallDownloadSpeedBps = evidence?.stallDownloadSpeedBps,
                stallMinDownloadSpeedBps = evidence?.stallMinDownloadSpeedBps,
                stallMaxNoDataMs = evidence?.stallMaxNoDataMs,
                stallMaxTtfbMs = evidence?.stallMaxTtfbMs,
                stallMaxRequestDurationMs = evidence?.stallMaxRequestDurationMs,
                stallStartBufferMs = evidence?.stallStartBufferMs,
                mediaBitrateBps = evidence?.mediaBitrateBps,
                stallScene = evidence?.stallScene,
                extra = reportExtra,
                perceivedStallCount = reportedPerceivedStallCount,
                sessionEnd = endSummary,
                sessionAgeMs = (elapsedRealtimeMs - startedAtElapsedRealtimeMs).coerceAtLeast(0L),
                longStallReported = longStallReported,
            )
        }

        // Moves an ongoing transfer forward to now before the timeline describes the wait.
        // adGateWaitMs is copied in after toReport because toReport has no parameter for it.
        fun toSlowStartReport(
            reportedAtEpochMs: Long,
            elapsedRealtimeMs: Long,
            wallClockBootElapsedRealtimeMs: Long,
            waitDurationMs: Long,
            slowStartLate: Boolean = false,
        ): PlaybackDiagnosticReport {
            val transfer = latestTransferAt(elapsedRealtimeMs)
            val description = timeline.describe(elapsedRealtimeMs, transfer)
            return toReport(
                eventType = PlaybackDiagnosticEventType.SlowStart,
                reportedAtEpochMs = reportedAtEpochMs,
                elapsedRealtimeMs = elapsedRealtimeMs,
                wallClockBootElapsedRealtimeMs = wallClockBootElapsedRealtimeMs,
                firstFrameDurationMs = waitDurationMs,
                reason = if (slowStartLate) "first_frame_late" else "first_frame_timeout",
                detail = if (slowStartLate) {
                    "已出画，起播等待 $waitDurationMs 毫秒；${description.summary}"
                } else {
                    description.summary
                },
                midSession = true,
                extra = description.extra,
            ).copy(adGateWaitMs = timeline.adGateWaitMs)
        }

        // Semicolon-joined end details. Without a first frame it adds the wait and, when the
        // description has one, the stage. For example, it gives reason=kill;err=2;wait=12000
        // followed by a stage entry.
        fun endValue(reason: String, nowMs: Long): String = buildList {
            add("reason=$reason")
            if (errorCount > 0) add("err=$errorCount")
            if (firstFrameDurationMs == null) {
                add("wait=${timeline.waitMs(nowMs)}")
                timeline.describe(nowMs, latestTransferAt(nowMs)).extra["stage"]?.let { add("stage=$it") }
            }
        }.joinToString(";")

        /** 本会话可感知卡顿（net + stuck）次数 */
        val perceivedStallCount: Int
            get() = (stallBreakdown[StallKind.Net]?.count ?: 0) +
                (stallBreakdown[StallKind.Stuck]?.count ?: 0)

        // Lists kinds in enum order as code=count/totalMs, for example net=2/3400;blip=1/300. An
        // empty breakdown gives null, so no stalls key is added.
        fun stallBreakdownValue(): String? = StallKind.entries
            .mapNotNull { kind -> stallBreakdown[kind]?.let { "${kind.code}=${it.count}/${it.totalMs}" } }
            .joinToString(";").takeIf { it.isNotEmpty() }
    }

    companion object {}

    /** 已结束卡顿段的成因分类 */
    enum class StallKind(val code: String) { Net("net"), Stuck("stuck"), Blip("blip"), Start("start"), Seek("seek"), Switch("switch") }
}

/** 两个可空值中的较大者；都为 null 时为 null。 */
internal fun maxOfNullable(first: Long?, second: Long?): Long? = when {
    first == null -> second
    second == null -> first
    else -> maxOf(first, second)
}

/** 平均值取整；集合为空时为 null。 */
internal fun Collection<Long>.averageOrNull(): Long? =
    if (isEmpty()) null else average().roundToLong()

/** 合并卡顿场景：换源一经确定保持不变。 */
private fun PlaybackDiagnosticStallScene.merge(
    candidate: PlaybackDiagnosticStallScene?,
): PlaybackDiagnosticStallScene {
    if (candidate == null) return this
    if (this == candidate || this == PlaybackDiagnosticStallScene.SourceSwitch) return this
    // Only Seek can replace a differing scene. For example, Normal merged with Seek becomes Seek,
    // Seek merged with Normal stays Seek, and SourceSwitch never changes.
    return when (candidate) {
        PlaybackDiagnosticStallScene.Seek -> candidate
        else -> this
    }
}

/** 用新上下文补齐当前上下文缺失的字段。 */
private fun PlaybackDiagnosticContext.merge(update: PlaybackDiagnosticContext): PlaybackDiagnosticContext =
    copy(episodeId = episodeId ?: update.episodeId)

/** The timeline description's diagnostic fields, under the name the reports give them. */
private val PlaybackStartupDescription.extra: Map<String, String> get() = attrs
