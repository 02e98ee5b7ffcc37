/*
 * Decides whether a prefetched play source can be reused when switching episodes. The checks run
 * in a fixed order: a cached source must exist, it must not be a trial, it must have a selected
 * quality, that quality must match the UI, and a remote URL must have a known expiry that has not
 * passed. Only after all of these does it look at the ad-gate outcome. A null outcome means the
 * gate has not been asked yet, so the caller gets AskGate and must decide again with the outcome
 * that switchGateOutcomeOf builds.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.feature.videoplayer.player.Playable

/**
 * 切集时对预取播放源的复用判定结果。
 */
sealed interface PrefetchReuseDecision {
    data object NotApplicable : PrefetchReuseDecision

    data object AskGate : PrefetchReuseDecision

    data object Reuse : PrefetchReuseDecision

    data class Refetch(
        val reason: String,
    ) : PrefetchReuseDecision
}

/**
 * 判定预取的播放源能否直接复用；门禁结果未知时返回 [PrefetchReuseDecision.AskGate]。
 */
fun decidePrefetchReuse(
    notApplicable: Boolean,
    source: com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource?,
    selectedUi: com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi?,
    nowMs: Long,
    adOutcome: SwitchGateOutcome?,
): PrefetchReuseDecision {
    if (notApplicable) return PrefetchReuseDecision.NotApplicable
    if (source == null) return PrefetchReuseDecision.Refetch("no-cached-source")
    if (source.isTrial) return PrefetchReuseDecision.Refetch("trial-source")
    val selected =
        source.qualityOptions.getOrNull(source.selectedQualityIndex)
            ?: return PrefetchReuseDecision.Refetch("no-selected-quality")
    // A null selectedUi counts as a match, and quality codes compare case-insensitively, so "hd"
    // matches "HD".
    val uiMatches =
        selectedUi == null || selected.quality.code.equals(selectedUi.code, ignoreCase = true)
    if (!uiMatches) return PrefetchReuseDecision.Refetch("quality-changed")
    // Expiry is checked only for remote playables, and 5000L is passed as the margin to
    // isUrlExpiredAt. Any other playable goes straight to the gate outcome.
    if (source.currentPlayable is Playable.Remote) {
        if (selected.urlExpiresAtEpochMs == null) return PrefetchReuseDecision.Refetch("unknown-expiry")
        if (source.isUrlExpiredAt(nowMs, 5000L)) {
            return PrefetchReuseDecision.Refetch("prefetch-expired")
        }
    }
    return when (adOutcome) {
        null -> PrefetchReuseDecision.AskGate
        SwitchGateOutcome.AdShown ->
            PrefetchReuseDecision.Refetch("ad-shown-exchange-with-token")
        SwitchGateOutcome.SoftFail -> PrefetchReuseDecision.Refetch("gate-soft-fail")
        SwitchGateOutcome.ClearNoAd -> PrefetchReuseDecision.Reuse
    }
}

/**
 * 由门禁返回的广告 token、错误与软失败标记推导门禁结局。
 */
fun switchGateOutcomeOf(
    adToken: String?,
    error: com.yy.myuko.shared.domain.ad.AdError?,
    softFailed: Boolean = false,
): SwitchGateOutcome = when {
    // Order decides ties: a token wins over softFailed, and softFailed wins over any error. Only
    // NotEnabled or QuotaExhausted gives ClearNoAd, so no token with a null error falls through to
    // SoftFail.
    adToken != null -> SwitchGateOutcome.AdShown
    softFailed -> SwitchGateOutcome.SoftFail
    error == com.yy.myuko.shared.domain.ad.AdError.NotEnabled ||
        error == com.yy.myuko.shared.domain.ad.AdError.QuotaExhausted -> SwitchGateOutcome.ClearNoAd
    else -> SwitchGateOutcome.SoftFail
}
