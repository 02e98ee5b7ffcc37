/*
 * Pairs a playback model with a position sampled at a given time, and projects that position
 * forward by elapsed time times speed.
 */
package com.yy.myuko.application.cast

data class CastPlaybackStateUpdate(
  val model: CastPlaybackStateModel,
  val positionMillis: Long,
  private val atMillis: Long,
) {
  fun extrapolatedPositionMillis(nowMillis: Long): Long =
    positionMillis + ((nowMillis - atMillis).coerceAtLeast(0L) * model.speed).toLong()
}
