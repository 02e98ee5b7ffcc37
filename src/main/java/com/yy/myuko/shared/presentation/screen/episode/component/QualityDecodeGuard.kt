package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.core.ui.foundation.theme.warning
import com.yy.myuko.shared.domain.playback.DecodeCapability
import com.yy.myuko.shared.domain.playback.isTooHeavy
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.widget.film.VideoBadge
import org.koin.mp.KoinPlatform

/** Whether [quality] is above what this device decodes smoothly (a quality of unknown height is not). */
fun isTooHeavy(capability: DecodeCapability, quality: VideoQualityUi): Boolean =
    capability.isTooHeavy(quality.toDomain())

/**
 * The highest of [qualities] below [current] that [capability] decodes smoothly; null when
 * [current]'s height is unknown or no lower quality fits.
 */
fun smoothAlternative(
    current: VideoQualityUi,
    qualities: List<VideoQualityUi>,
    capability: DecodeCapability,
): VideoQualityUi? {
    val currentRank = current.toDomain().rank
    if (currentRank <= 0) return null
    return qualities
        .map { it to it.toDomain().rank }
        .filter { (quality, rank) -> rank in 1 until currentRank && !isTooHeavy(capability, quality) }
        .maxByOrNull { (_, rank) -> rank }
        ?.first
}

/** The device's decode capability from Koin; no limit when none is bound. */
@Composable
fun rememberDecodeCapability(): DecodeCapability = remember {
    KoinPlatform.getKoinOrNull()?.let { koin ->
        koin.scopeRegistry.rootScope.getOrNull<DecodeCapability>()
    } ?: DecodeCapability.Unlimited
}

/** The small tag beside a quality that this device decodes with difficulty. */
@Composable
fun TooHeavyQualityTag() {
    VideoBadge(text = "可能卡顿", color = MyukoColorScheme.warning)
}

/** Shows [switchedTip], the tip a line switch carries, as a short player tip. */
fun showLineSwitchTip(tips: PlayerTipController, switchedTip: String?) {
    if (!switchedTip.isNullOrBlank()) tips.showShort(switchedTip)
}
