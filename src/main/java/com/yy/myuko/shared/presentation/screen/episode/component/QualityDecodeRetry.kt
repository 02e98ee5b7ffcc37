package com.yy.myuko.shared.presentation.screen.episode.component

import com.yy.myuko.shared.domain.playback.DecodeCapability
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

/**
 * The quality to retry with after [target] failed to decode: the highest of [options] below
 * [target] that [capability] decodes smoothly and whose code is not in [failedCodes] (case
 * ignored); null when [target]'s height is unknown or nothing lower fits.
 */
fun decodeRetryAlternative(
    target: VideoQualityUi,
    options: List<VideoQualityUi>,
    capability: DecodeCapability,
    failedCodes: Set<String>,
): VideoQualityUi? {
    val targetRank = target.toDomain().rank
    if (targetRank <= 0) return null
    return options
        .filterNot { option -> failedCodes.any { it.equals(option.code, ignoreCase = true) } }
        .map { it to it.toDomain().rank }
        .filter { (quality, rank) -> rank in 1 until targetRank && !isTooHeavy(capability, quality) }
        .maxByOrNull { (_, rank) -> rank }
        ?.first
}

/**
 * When the switch target [selected] failed to decode, the quality still loaded: [loaded], if it
 * is another quality, has not failed itself and decodes smoothly; null otherwise.
 */
fun switchTargetFailureFallback(
    selected: VideoQualityUi,
    loaded: VideoQualityUi?,
    capability: DecodeCapability,
    failedCodes: Set<String>,
): VideoQualityUi? {
    if (loaded == null || loaded.sameCodeAs(selected)) return null
    if (failedCodes.any { it.equals(loaded.code, ignoreCase = true) }) return null
    return loaded.takeUnless { isTooHeavy(capability, it) }
}
