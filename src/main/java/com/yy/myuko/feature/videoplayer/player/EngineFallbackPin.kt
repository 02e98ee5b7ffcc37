/*
 * Pairs an engine of any type with a reason string and an optional source key.
 */
package com.yy.myuko.feature.videoplayer.player

data class EngineFallbackPin<E : Any>(
  val engine: E,
  val reason: String,
  val sourceKey: String?,
)
