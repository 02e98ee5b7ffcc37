package com.yy.myuko.feature.videoplayer.player

import kotlin.math.abs

/** Seek target kept within 0..[durationMs]; a duration of 0 or less is unknown and only clamps at 0. */
internal fun clampSeekTarget(positionMs: Long, durationMs: Long): Long =
    if (durationMs <= 0L) positionMs.coerceAtLeast(0L) else positionMs.coerceIn(0L, durationMs)

/** How far from its target a seek may land (keyframe or segment start) and still count as done. */
internal const val SEEK_LANDING_TOLERANCE_MS = 3_000L

/** True when the engine's reported position [landedMs] is close enough to [targetMs]. */
internal fun isSeekLandingConfirmed(targetMs: Long, landedMs: Long): Boolean =
    abs(landedMs - targetMs) <= SEEK_LANDING_TOLERANCE_MS
