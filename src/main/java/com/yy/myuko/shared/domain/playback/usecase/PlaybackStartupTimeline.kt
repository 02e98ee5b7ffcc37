/*
 * Splits the time from a playback start to the first frame into per-stage buckets by advancing one
 * cursor, accountedUntilMs. Every update method first calls account(nowMs), which charges the
 * interval since the last event to the stage and flags that held during it, and only then changes
 * state; updating first would charge the interval to the wrong state. freeze pins the cursor so
 * all later totals stay fixed. waitMs removes excluded time (an ad on screen, or a page-gate
 * prompt), firstFrameWaitMs also removes ad-gate waits, and describe turns the buckets of visited
 * stages into attributes and a readable summary.
 */
package com.yy.myuko.shared.domain.playback.usecase

import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticTransferTiming
import com.yy.myuko.shared.domain.playback.model.PlaybackStartupStage

/**
 * 播放从点击到首帧的时间账本。把总等待按阶段拆开记账：
 * - 广告展示、详情页弹窗期间的等待不计入起播等待
 * - 广告门造成的等待（详情页广告闸、片前广告加载/收尾）单独记，可从首帧等待中扣除
 * - 仅在播放器阶段细化网络传输耗时
 */
internal class PlaybackStartupTimeline(
    private val startedAtMs: Long,
    stage: PlaybackStartupStage,
    adOnScreen: Boolean,
    userPrompting: Boolean,
    pageAdGateActive: Boolean,
) {
    /**
     * Once set by freeze it is never cleared: account returns early and waitMs ends at
     * accountedUntilMs.
     */
    private var frozen: Boolean = false
    /** 已记账到的时间点 */
    private var accountedUntilMs: Long = startedAtMs
    /**
     * The interval after accountedUntilMs is charged to this stage on the next account call.
     */
    private var stage: PlaybackStartupStage = stage
    /** 走过的阶段，决定描述里带哪些分段 */
    private val visitedStages: MutableSet<PlaybackStartupStage> = mutableSetOf(stage)

    /** 详情页广告闸是否在起作用；期间的等待另计入 [pageGateAdWaitMs] */
    private var pageAdGateActive: Boolean = pageAdGateActive
    /** 广告正在屏幕上，期间等待不计入起播等待 */
    private var adOnScreen: Boolean = adOnScreen
    /** 详情页弹窗等用户中；处于详情页广告闸阶段时不计入起播等待，另记 [pageGatePromptMs] */
    private var userPrompting: Boolean = userPrompting
    /** 详情页广告闸阶段中既无广告展示也无弹窗时的等待 */
    private var pageGateWaitMs: Long = 0L
    /** pageGateWaitMs 中真正由详情页广告闸造成的等待；用于从首帧等待扣除 */
    private var pageGateAdWaitMs: Long = 0L
    /** 详情页广告闸阶段中广告展示的时长 */
    private var pageGateAdShowMs: Long = 0L
    /** 详情页广告闸阶段中等用户处理弹窗的时长 */
    private var pageGatePromptMs: Long = 0L
    /** 片前广告尚未展示时的加载等待 */
    private var preRollWaitMs: Long = 0L
    /** 片前广告展示时长 */
    private var preRollShowMs: Long = 0L
    /** 片前广告阶段内是否已展示过广告；之后的等待记为收尾 */
    private var preRollAdShown: Boolean = stage == PlaybackStartupStage.PreRoll && adOnScreen
    /** 片前广告最近一次结果，描述中以「结果xxx」后缀带出 */
    private var preRollOutcome: String? = null
    /** 片前广告展示过后、仍在片前广告阶段的收尾等待 */
    private var preRollAfterMs: Long = 0L
    /**
     * Non-excluded time spent in the Exchange, Access and Player stages; intervals with an ad on
     * screen go only to excludedMs.
     */
    private var exchangeMs: Long = 0L
    private var accessMs: Long = 0L
    private var playerMs: Long = 0L
    /** 因广告展示或弹窗而不计入起播等待的累计时长 */
    private var excludedMs: Long = 0L

    /**
     * If the stage is the same as before, this only accounts. Re-entering PreRoll resets
     * preRollAdShown from the current ad flag.
     */
    fun updateStage(stage: PlaybackStartupStage, nowMs: Long) {
        account(nowMs)
        if (this.stage != stage) {
            this.stage = stage
            visitedStages += stage
            // Entering PreRoll while an ad is already showing counts as shown, so later off-screen
            // time is charged as wind-down.
            if (stage == PlaybackStartupStage.PreRoll) preRollAdShown = adOnScreen
        }
    }

    fun updateAdOnScreen(onScreen: Boolean, nowMs: Long) {
        account(nowMs)
        adOnScreen = onScreen
        // Only a PreRoll ad sets this; an ad during PageGate leaves pre-roll state untouched.
        if (onScreen && stage == PlaybackStartupStage.PreRoll) preRollAdShown = true
    }

    fun updatePageAdGateActive(active: Boolean, nowMs: Long) {
        account(nowMs)
        pageAdGateActive = active
    }

    fun updateUserPrompting(prompting: Boolean, nowMs: Long) {
        account(nowMs)
        userPrompting = prompting
    }

    /**
     * After this, the update methods still change their flags, but no further time is charged.
     */
    fun freeze(nowMs: Long) {
        account(nowMs)
        frozen = true
    }

    fun waitMs(nowMs: Long): Long {
        // When not frozen, a nowMs earlier than the cursor is raised to the cursor, so the total
        // never goes backwards.
        val end = if (frozen) accountedUntilMs else maxOf(nowMs, accountedUntilMs)
        // The unaccounted tail counts as excluded if the current state is excluded. Example: start
        // 1000, cursor 5000, excludedMs 1000, ad on screen, now 7000: pending 2000, wait
        // 7000-1000-1000-2000 = 3000.
        val pendingExcludedMs = if (!frozen && isExcluded()) {
            end - accountedUntilMs
        } else {
            0L
        }
        return (end - startedAtMs - excludedMs - pendingExcludedMs).coerceAtLeast(0L)
    }

    /** 首帧口径：起播等待扣除广告门造成的等待（含尚未记账的那一段）。 */
    fun firstFrameWaitMs(nowMs: Long): Long {
        // This mirrors the pending tail in waitMs. isAdGateWaiting is false while excluded, so the
        // same tail is never subtracted twice.
        val pendingAdWaitMs = if (isAdGateWaiting()) {
            (nowMs - accountedUntilMs).coerceAtLeast(0L)
        } else {
            0L
        }
        // Example: waitMs 3000, adGateWaitMs 1200, pending 500 gives 1300. The result is clamped
        // at 0.
        return (waitMs(nowMs) - adGateWaitMs - pendingAdWaitMs).coerceAtLeast(0L)
    }

    /** 广告门造成、应从首帧耗时扣除的等待。只扣真实广告等待，用户门观察期不被假装成广告。 */
    val adGateWaitMs: Long
        get() = pageGateAdWaitMs + preRollWaitMs + preRollAfterMs

    /** 广告门仍在占用本次起播等待；已冻结或处于排除状态时返回 false。 */
    fun isAdGateWaiting(): Boolean =
        !frozen && !isExcluded() && (
            stage == PlaybackStartupStage.PreRoll || stage == PlaybackStartupStage.PageGate && pageAdGateActive
        )

    /** 记录片前广告的结果，描述中带在片前广告段后面 */
    fun recordPreRollOutcome(outcome: String) {
        // Overwrites the previous outcome. If PreRoll was never visited, describe still puts the
        // outcome alone in the preRollMs attribute, but it does not appear in the summary
        // segments.
        preRollOutcome = outcome
    }

    /**
     * An ad on screen excludes time in every stage, but prompting excludes it only during
     * PageGate.
     */
    fun isExcluded(): Boolean =
        adOnScreen || stage == PlaybackStartupStage.PageGate && userPrompting

    /** 取“点播放后等多久、卡哪、分段”描述：把起播等待按阶段归因，卡在播放器阶段时带上传输耗时指标。 */
    fun describe(nowMs: Long, timing: PlaybackDiagnosticTransferTiming?): PlaybackStartupDescription {
        // Advances the cursor to nowMs as a side effect, so the buckets include time up to the
        // moment of the call.
        account(nowMs)
        val currentStuckPoint = when (stage) {
            PlaybackStartupStage.PageGate -> StartupStuckPoint.PageAdLoad
            PlaybackStartupStage.Access -> StartupStuckPoint.Access
            PlaybackStartupStage.PreRoll -> if (preRollAdShown) StartupStuckPoint.PreRollAfter else StartupStuckPoint.PreRollLoad
            PlaybackStartupStage.Exchange -> StartupStuckPoint.Exchange
            // Player: no timing gives Player; still ongoing with no response gives connect;
            // ongoing with a response but no first byte gives TTFB; finished with no first byte
            // gives retry; otherwise buffer.
            PlaybackStartupStage.Player -> when {
                timing == null -> StartupStuckPoint.Player
                timing.ongoing && timing.responseMs == null -> StartupStuckPoint.PlayerConnect
                timing.ongoing && timing.firstByteMs == null -> StartupStuckPoint.PlayerTtfb
                timing.firstByteMs == null -> StartupStuckPoint.PlayerRetry
                else -> StartupStuckPoint.PlayerBuffer
            }
        }
        // 只在播放器阶段带传输耗时，其他阶段没有字节指标
        val keepTiming = stage == PlaybackStartupStage.Player
        // Insertion order is kept, so the keys appear in stage order after "stage".
        val attrs = linkedMapOf<String, String>()
        attrs["stage"] = currentStuckPoint.code
        if (PlaybackStartupStage.PageGate in visitedStages) {
            // Wait, ad show and prompt milliseconds separated by slashes, e.g. "1200/5000/0".
            attrs["pageGateMs"] = "${pageGateWaitMs}/${pageGateAdShowMs}/${pageGatePromptMs}"
        }
        if (PlaybackStartupStage.Access in visitedStages) {
            attrs["accessMs"] = accessMs.toString()
        }
        // The load/show/wind-down triple appears only if PreRoll was visited; the outcome, when
        // present, follows it after a comma.
        val prerollParts = listOfNotNull(
            "${preRollWaitMs}/${preRollShowMs}/${preRollAfterMs}".takeIf { PlaybackStartupStage.PreRoll in visitedStages },
            preRollOutcome,
        )
        if (prerollParts.isNotEmpty()) {
            attrs["preRollMs"] = prerollParts.joinToString(",")
        }
        if (PlaybackStartupStage.Exchange in visitedStages) {
            attrs["exchangeMs"] = exchangeMs.toString()
        }
        if (PlaybackStartupStage.Player in visitedStages) {
            attrs["playerMs"] = playerMs.toString()
        }
        // netMs is added only when the current stage is Player and timing is non-null.
        if (keepTiming && timing != null) {
            attrs["netMs"] = timing.toCompactTiming()
        }

        // Segments follow the same stage order as the attributes and are joined with a full-width
        // bar.
        val segments = mutableListOf<String>()
        if (PlaybackStartupStage.PageGate in visitedStages) {
            segments += "详情页广告闸 等待${toSeconds(pageGateWaitMs)} 广告展示${toSeconds(pageGateAdShowMs)} 弹窗${toSeconds(pageGatePromptMs)}"
        }
        if (PlaybackStartupStage.Access in visitedStages) segments += "访问预检${toSeconds(accessMs)}"
        if (PlaybackStartupStage.PreRoll in visitedStages) {
            val outcome = preRollOutcome?.let { " 结果$it" }.orEmpty()
            segments += "片前广告 加载${toSeconds(preRollWaitMs)} 展示${toSeconds(preRollShowMs)} 收尾${toSeconds(preRollAfterMs)}$outcome"
        }
        if (PlaybackStartupStage.Exchange in visitedStages) segments += "取流兑换${toSeconds(exchangeMs)}"
        if (PlaybackStartupStage.Player in visitedStages) segments += "播放器${toSeconds(playerMs)}"
        val timingText = if (keepTiming && timing != null) "（${timing.toReadableTiming()}）" else ""
        // The headline uses waitMs, so excluded time is removed but ad-gate waits are still
        // included.
        return PlaybackStartupDescription(
            attrs = attrs,
            summary = "起播等待${toSeconds(waitMs(nowMs))}，卡在${currentStuckPoint.label}$timingText。分段：${segments.joinToString("｜")}",
        )
    }

    /**
     * Charges nowMs minus the cursor. Nothing happens when frozen or when nowMs is not after the
     * cursor, so out-of-order timestamps add nothing.
     */
    private fun account(nowMs: Long) {
        if (frozen) return
        val delta = nowMs - accountedUntilMs
        if (delta <= 0L) return
        accountedUntilMs = nowMs
        // The flags read here are still the ones from the interval, because callers change them
        // only after this call.
        val excludedBeforeDelta = isExcluded()
        // Excluded time still lands in a bucket during PageGate (ad show or prompt) and during
        // PreRoll (ad show), but Access, Exchange and Player drop it.
        if (excludedBeforeDelta) excludedMs += delta
        when (stage) {
            PlaybackStartupStage.Access -> if (!excludedBeforeDelta) accessMs += delta
            PlaybackStartupStage.PageGate -> when {
                // 广告展示单独记出来，不能算等待
                adOnScreen -> pageGateAdShowMs += delta
                // 弹窗另记，不污染「等待」桶，让归因明晰
                userPrompting -> pageGatePromptMs += delta
                else -> {
                    // The difference between pageGateWaitMs and pageGateAdWaitMs is page-gate wait
                    // with the gate inactive, which is not subtracted from first-frame time.
                    pageGateWaitMs += delta
                    if (pageAdGateActive) pageGateAdWaitMs += delta
                }
            }
            // Ad on screen goes to show; an ad shown earlier in this stage sends the time to
            // wind-down; otherwise it counts as load wait.
            PlaybackStartupStage.PreRoll -> when {
                adOnScreen -> preRollShowMs += delta
                // 广告已展示过、当前不在屏上：计为收尾
                preRollAdShown -> preRollAfterMs += delta
                else -> {
                    preRollWaitMs += delta
                }
            }
            PlaybackStartupStage.Exchange -> if (!excludedBeforeDelta) exchangeMs += delta
            PlaybackStartupStage.Player -> if (!excludedBeforeDelta) playerMs += delta
        }
    }
}
