/*
 * Lists every outcome a playback recovery step can pick. Most variants name a retry, a quality or
 * line change, a re-resolve or a wait, some with a delay in milliseconds. The Fail branch groups
 * the terminal outcomes, each carrying a message.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.domain.playback.model.PlaybackMembershipRequirement
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

sealed interface RecoveryDecision {

  data object LoginRequired : RecoveryDecision

  data object AdGateRetry : RecoveryDecision

  data object RefreshExchangeToken : RecoveryDecision

  /**
   * Waits 2000 ms before resolving again unless the caller passes another delay.
   */
  data class ResolveRetry(val delayMs: Long = 2000L) : RecoveryDecision

  data class RetryOtherQuality(val quality: VideoQualityUi) : RecoveryDecision

  data class DowngradeQuality(val quality: VideoQualityUi) : RecoveryDecision

  data class SlowStartDowngrade(val quality: VideoQualityUi) : RecoveryDecision

  /**
   * Both getters below just return the constructor values, so copy() with new values changes them
   * too.
   */
  data class SwitchLine(val targetLineCode: String, val slowStartReRequest: Boolean = false) : RecoveryDecision {
    /** The line to switch to, under the name the switch handlers read. */
    val playerCode: String get() = targetLineCode

    /** Whether the switch is made because of a slow start. */
    val slowStart: Boolean get() = slowStartReRequest
  }

  data object ReResolve : RecoveryDecision

  data object SlowStartReResolve : RecoveryDecision

  data class HoldForNetwork(val delayMs: Long) : RecoveryDecision

  data class ReclaimDecoderRetry(val delayMs: Long) : RecoveryDecision

  /**
   * Any failure can be shown through message without checking which subtype it is.
   */
  sealed interface Fail : RecoveryDecision {

    val message: String

    data class Source(override val message: String, val lineBroken: Boolean = false) : Fail

    data class Unavailable(override val message: String) : Fail

    data class AdRequired(override val message: String) : Fail

    /**
     * Carries the membership requirement next to the text, so the kind of membership needed
     * travels with the failure.
     */
    data class VipRequired(
      override val message: String,
      val requirement: PlaybackMembershipRequirement,
    ) : Fail

    /**
     * The built-in message applies when the caller gives none.
     */
    data class DecodeUnsupported(override val message: String = "当前设备不支持该片源规格") : Fail

    data class Playback(override val message: String) : Fail
  }
}
