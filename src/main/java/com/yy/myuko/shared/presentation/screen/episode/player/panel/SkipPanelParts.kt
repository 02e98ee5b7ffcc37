/*
 * Supplies composable pieces for the skip settings panel, all styled through MyukoTheme. The range
 * thumb renderers ignore the slider state they receive and each draw SkipRangeThumb in
 * Color.Transparent, so both look identical. The preview feeds a fixed configuration and a
 * do-nothing handler into SkipSettingsContent, so changes made in it go nowhere.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.RangeSliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.presentation.screen.episode.model.SkipConfigurationUpdate

@Composable
internal fun renderRangeThumbAlt(state: RangeSliderState) = SkipRangeThumb(color = Color.Transparent)

@Composable
internal fun renderRangeThumbTransparent(state: RangeSliderState) = SkipRangeThumb(color = Color.Transparent)

/**
 * Discards every update it receives; used as the change callback where nothing should react.
 */
internal fun handleSkipUpdate(update: SkipConfigurationUpdate) {}

@Composable
internal fun ColumnScope.renderSkipSettingsPreview() {
    // Preview input is a configuration built with true, a true flag and the no-op handler, padded
    // by the theme's huge spacing.
    SkipSettingsContent(
        SkipConfiguration(true),
        true,
        ::handleSkipUpdate,
        Modifier.padding(MyukoTheme.paddings.huge),
    )
}

@Composable
internal fun RowScope.renderDoneButtonLabel() = Text(
    text = "完成",
    color = LocalContentColor.current,
    style = MyukoTheme.typography.labelLarge,
)
