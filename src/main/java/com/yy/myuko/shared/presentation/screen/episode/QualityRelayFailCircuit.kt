/*
 * Counts real quality-relay failures for one episode at a time and reports the circuit open after
 * two. Both record and isOpen first compare the episode tag, so calling either with a new tag
 * clears the count.
 */
package com.yy.myuko.shared.presentation.screen.episode

/**
 * 按剧集断路的 self 档接力真失败计数。
 *
 * Failed 按 [qualityRelayFailureFallsBackToSoftSwitch] 判定是否计数；
 * Fallback 仅 `no_first_frame` 计数；Switched 不计。
 *
 * 同一集累计 2 次真失败后断路打开；切剧集计数即清零。
 */
internal class QualityRelayFailCircuit {
    private var episodeTag: String? = null
    private var failures = 0

    fun record(episodeTag: String, result: QualityRelayResult) {
        resetIfOtherEpisode(episodeTag)
        val fail = when (result) {
            is QualityRelayResult.Failed -> qualityRelayFailureFallsBackToSoftSwitch(result.reason)
            is QualityRelayResult.Fallback -> result.reason == "no_first_frame"
            is QualityRelayResult.Switched -> false
        }
        // Within one episode the count only grows; only a tag change resets it.
        if (fail) failures++
    }

    fun isOpen(episodeTag: String): Boolean {
        resetIfOtherEpisode(episodeTag)
        return failures >= 2
    }

    private fun resetIfOtherEpisode(episodeTag: String) {
        if (this.episodeTag != episodeTag) {
            this.episodeTag = episodeTag
            failures = 0  // 切剧集归零。
        }
    }
}
