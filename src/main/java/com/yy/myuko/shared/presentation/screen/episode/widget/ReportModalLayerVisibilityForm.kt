package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.runtime.Composable
import com.yy.myuko.shared.presentation.screen.episode.ReportEpisodeModalLayerVisibility

/** [ReportEpisodeModalLayerVisibility] with the change callback named onVisibleChange. */
@Composable
internal fun ReportEpisodeModalLayerVisibility(visible: Boolean, onVisibleChange: (Boolean) -> Unit): Unit =
    ReportEpisodeModalLayerVisibility(visible = visible, onVisibilityChanged = onVisibleChange)
