/*
 * Resume position used for recovery, with the source it came from and an optional age.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

data class RecoveryResumePosition(
  val usedMs: Long,
  val src: Source,
  val ageMs: Long? = null,
) {
  enum class Source(val tag: String) {
    READ("read"),
    START("start"),
    LAST_KNOWN("lastKnown"),
  }
}
