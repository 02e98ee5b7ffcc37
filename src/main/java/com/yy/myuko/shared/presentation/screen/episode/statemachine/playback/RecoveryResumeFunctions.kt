/*
 * Picks the position a recovery attempt should start from, and the position playback should resume
 * from after recovery.
 */
@file:JvmName("RecoveryResumePositionKt")

package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.presentation.screen.episode.StartupResumeHintPlan

/**
 * 恢复尝试的起播点：已知提示取其位置，来自历史记录取 0，无提示时为 null。
 */
internal fun recoveryAttemptStartMs(plan: StartupResumeHintPlan?): Long? = when (plan) {
    is StartupResumeHintPlan.Known -> plan.positionMs
    is StartupResumeHintPlan.FromHistory -> 0L
    else -> null
}

/**
 * 计算恢复后的续播位置。未恢复时优先用起始提示，否则用读到的位置；
 * 已恢复时依次取读到的正位置、最近已知的正位置、起始提示，最后回落到 0。
 * 起始提示与未恢复时读到的位置都不低于 0。
 */
internal fun recoveryResumePosition(
    positionMs: Long,
    restored: Boolean,
    startMs: Long?,
    lastKnownMs: Long?,
    lastKnownAt: Long?,
): RecoveryResumePosition = if (!restored) {
    // Before restore, a non-null start hint wins over the read position. For example, startMs
    // 12000 with positionMs 30000 gives 12000 from START, and a hint of -5 becomes 0.
    startMs?.let {
        RecoveryResumePosition(it.coerceAtLeast(0L), RecoveryResumePosition.Source.START)
    } ?: RecoveryResumePosition(positionMs.coerceAtLeast(0L), RecoveryResumePosition.Source.READ)
} else when {
    positionMs > 0L -> RecoveryResumePosition(
        positionMs,
        RecoveryResumePosition.Source.READ,
    )
    // Only this case forwards lastKnownAt. For example, positionMs 0 with lastKnownMs 4000 gives
    // 4000 from LAST_KNOWN, along with its timestamp.
    lastKnownMs != null && lastKnownMs > 0L -> RecoveryResumePosition(
        lastKnownMs,
        RecoveryResumePosition.Source.LAST_KNOWN,
        lastKnownAt,
    )
    startMs != null -> RecoveryResumePosition(
        startMs.coerceAtLeast(0L),
        RecoveryResumePosition.Source.START,
    )
    else -> RecoveryResumePosition(0L, RecoveryResumePosition.Source.READ)
}
