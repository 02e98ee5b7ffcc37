package com.yy.myuko.application.cast

/** Coarse playback state worth syncing to the system transport. */
data class CastPlaybackStateModel(
  val controls: CastSystemControlAvailability,
  val isPlaying: Boolean,
  val speed: Float,
)
