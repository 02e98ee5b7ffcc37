@file:JvmName("SlowStartStepLedgerKt")

package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

/**
 * 剩余的 stall 上限：deadline 减去已用时长，不低于 0；无 deadline 时为 null。
 */
internal fun c48StallCapMs(wallMs: Long?, elapsedMs: Long): Long? = wallMs?.let { (it - elapsedMs).coerceAtLeast(0L) }

/**
 * 由 episodeTag 得出慢起播账本的集键。
 */
internal fun slowStartKeyOfEpisodeTag(episodeTag: String): String =
    "${episodeTag.substringAfterLast(':')}|${episodeTag.substringBeforeLast(':')}"

/**
 * 换集或强制时开始新的慢起播观察。
 */
internal fun startsNewSlowStartWatch(activeEpisodeTag: String, episodeTag: String, forceNewWatch: Boolean): Boolean = activeEpisodeTag != episodeTag || forceNewWatch

/**
 * 是否布置单轮起播：被抑制时不布置；已有阶梯步骤，或已布置且有待处理时布置。
 */
internal fun shouldArmSingleStartupRound(
    step: SlowStartStep?,
    armed: Boolean,
    pending: Boolean,
    suppressed: Boolean,
): Boolean = !suppressed && (step != null || (armed && pending))
