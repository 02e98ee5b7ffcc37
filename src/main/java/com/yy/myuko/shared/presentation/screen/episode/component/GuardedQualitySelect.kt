package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

/**
 * The quality menu's select: passes a quality on only while it is still one of [qualities], so a
 * tap on a menu row that a catalog refresh removed does nothing. The returned lambda stays the same
 * across recompositions.
 */
@Composable
fun rememberGuardedQualitySelect(
    qualities: List<VideoQualityUi>,
    onSelect: (VideoQualityUi) -> Unit,
): (VideoQualityUi) -> Unit {
    val current = rememberUpdatedState(qualities)
    val select = rememberUpdatedState(onSelect)
    return remember {
        { quality: VideoQualityUi ->
            if (current.value.any { it.code == quality.code }) select.value(quality)
        }
    }
}

/** Cover of the episode the page was opened with (the local the inactive cover reads); null where none applies. */
val localEpisodeEntryCoverUrl: ProvidableCompositionLocal<String?> get() = LocalEpisodeEntryCoverUrl
