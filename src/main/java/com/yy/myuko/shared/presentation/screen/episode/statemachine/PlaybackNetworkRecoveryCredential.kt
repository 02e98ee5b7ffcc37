/*
 * Tracks per-episode recovery bookkeeping for playback errors: onErrorEntered opens or continues a
 * recovery round, the round is counted either immediately or later through onOfflineFired, and
 * onPlaybackStarted clears per-round counters and records when and from which error position
 * playback resumed. The next onErrorEntered uses that record to decide whether enough stable
 * playback happened to zero the round count. All state lives in this one instance, so callers must
 * route every error and every start of playback through it in order; offlineSeen and
 * followUpPending are exposed as StateFlows for observers.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine

import com.yy.myuko.core.platform.currentTimeMillis
import kotlinx.coroutines.flow.MutableStateFlow

internal class PlaybackNetworkRecoveryCredential {
    private var episodeKey: String? = null
    var roundAttempts: Int = 0
    var sentAttempts: Int = 0
    private var autoInFlight: Boolean = false
    var rounds: Int = 0
        private set
    val offlineSeen = MutableStateFlow(false)
    val followUpPending = MutableStateFlow(false)
    private var lastErrorPositionMs: Long? = null
    private var settledAtMs: Long? = null
    private var settledFromPositionMs: Long? = null
    private var roundUncounted: Boolean = false

    fun setAutoInFlight(autoInFlight: Boolean) {
        this.autoInFlight = autoInFlight
    }

    /**
     * Returns true only when the round count was reset; a different episodeKey (including a switch
     * to or from null) first wipes every round-related field.
     */
    fun onErrorEntered(episodeKey: String?, nowMs: Long, errorPositionMs: Long?, countRoundImmediately: Boolean): Boolean {
        if (episodeKey != this.episodeKey) {
            this.episodeKey = episodeKey
            rounds = 0
            roundAttempts = 0
            autoInFlight = false
            roundUncounted = false
            settledAtMs = null
            settledFromPositionMs = null
        }
        val settledAt = settledAtMs
        val settledFrom = settledFromPositionMs
        // 恢复播放后已持续足够时间且播放位置前进足够多时，重置轮数
        val reset = rounds > 0 &&
            settledAt != null &&
            settledFrom != null &&
            errorPositionMs != null &&
            nowMs - settledAt >= 30_000L &&
            errorPositionMs - settledFrom >= 25_000L
        playbackRetryDebugLogger.i {
            "event=auto_reopen_round_check rounds=$rounds playedMs=${settledAt?.let { nowMs - it } ?: "-"} advancedMs=${if (settledFrom != null && errorPositionMs != null) errorPositionMs - settledFrom else "-"} from=${settledFrom ?: "-"} errorPos=${errorPositionMs ?: "-"} anchorAt=${settledAt ?: "-"} anchorPos=${settledFrom ?: "-"} reset=$reset"
        }
        // Example: rounds=2, resumed at 1000 ms from position 5000, error at now 40000 with
        // position 32000 gives 39000 ≥ 30000 and 27000 ≥ 25000, so rounds drops to 0.
        if (reset) {
            playbackRetryDebugLogger.i {
                "event=auto_reopen_round_reset rounds=$rounds playedMs=${nowMs - settledAt} advancedMs=${errorPositionMs - settledFrom}"
            }
            rounds = 0
            autoInFlight = false
        }
        // Clearing the anchor means the next settle window starts only at the next
        // onPlaybackStarted.
        settledAtMs = null
        settledFromPositionMs = null
        lastErrorPositionMs = errorPositionMs
        // An error during an in-flight auto attempt stays in the current round; otherwise a new
        // round opens with roundAttempts zeroed and is counted at most once.
        if (autoInFlight) {
            autoInFlight = false
            if (countRoundImmediately) countRoundIfPending()
        } else {
            roundAttempts = 0
            roundUncounted = true
            if (countRoundImmediately) countRoundIfPending()
        }
        return reset
    }

    private fun countRoundIfPending() {
        if (roundUncounted) {
            roundUncounted = false
            rounds++
        }
    }

    fun onOfflineFired() {
        countRoundIfPending()
    }

    fun onPlaybackStarted(nowMs: Long = currentTimeMillis()) {
        offlineSeen.value = false
        followUpPending.value = false
        sentAttempts = 0
        roundAttempts = 0
        autoInFlight = false
        // Only the first start after an error sets the anchor; later starts keep it until the next
        // error clears it.
        if (settledAtMs == null) {
            settledAtMs = nowMs
            settledFromPositionMs = lastErrorPositionMs
        }
    }
}
