/*
 * Turns each snapshot of remote playback into a render decision, emitting media metadata, playback
 * state and notification only when they differ from what was last emitted. The three cached values
 * are the gate's only state. Each emitted part replaces its cache, invalidateNotification forces
 * the next notification out, and reset forgets everything so the next decide emits all three.
 */
package com.yy.myuko.application.cast

import com.yy.myuko.shared.domain.cast.CastRemotePlayback

class CastSystemControlRenderGate {

  private var lastMetadata: CastMediaMetadataModel? = null
  private var lastPlaybackState: CastPlaybackStateUpdate? = null
  private var lastNotification: CastNotificationModel? = null

  fun decide(
    input: CastSystemControlInput,
    showPrevious: Boolean,
    showNext: Boolean,
    nowMillis: Long,
  ): CastSystemControlRenderDecision {
    val playback: CastRemotePlayback? = input.playback
    val durationMillis = playback?.let(::systemControlDurationMillis) ?: 0L
    // Null playback counts as playing, so with nothing cast the controls still show a playing
    // state.
    val playing = playback?.isPlaying != false
    val media =
      CastMediaMetadataModel(
        title = playback?.episodeName ?: "电视观看中",
        showTitle = playback?.videoTitle.orEmpty(),
        durationMillis = durationMillis,
      )
    val publicMedia = media.takeIf { it != lastMetadata }
    if (publicMedia != null) {
      lastMetadata = media
    }

    val stateModel =
      CastPlaybackStateModel(
        controls = input.controls,
        isPlaying = playing,
        speed = playback?.takeIf(::isAdvancing)?.playbackSpeed ?: 0f,
      )
    val positionMillis = playback?.let { systemControlPositionMillis(it, nowMillis) } ?: 0L
    val previous = lastPlaybackState
    // A new state is emitted when the model changes or the real position drifts more than two
    // seconds from the extrapolated one. For example, 10_000 ms sampled at speed 1.0 is expected
    // at 13_000 three seconds later, so a reading of 13_500 is suppressed while 16_000 is sent.
    val stateUpdate =
      if (
        previous == null ||
          previous.model != stateModel ||
          kotlin.math.abs(
            positionMillis - previous.extrapolatedPositionMillis(nowMillis),
          ) > 2_000L
      ) {
        CastPlaybackStateUpdate(
          model = stateModel,
          positionMillis = positionMillis,
          atMillis = nowMillis,
        )
      } else {
        null
      }
    if (stateUpdate != null) {
      lastPlaybackState = stateUpdate
    }

    val notification =
      CastNotificationModel(
        title = playback?.let { "${it.videoTitle} ${it.episodeName}" } ?: "电视观看中",
        text = "已投屏到 ${input.deviceName}",
        isPlaying = playing,
        actions = input.controls.notificationActions(),
        durationMillis = durationMillis,
        showPrevious = showPrevious,
        showNext = showNext,
      ).let { it.takeIf { value -> value != lastNotification } }
    if (notification != null) {
      lastNotification = notification
    }

    return CastSystemControlRenderDecision(publicMedia, stateUpdate, notification)
  }

  fun invalidateNotification() {
    lastNotification = null
  }

  fun reset() {
    lastMetadata = null
    lastPlaybackState = null
    lastNotification = null
  }
}
