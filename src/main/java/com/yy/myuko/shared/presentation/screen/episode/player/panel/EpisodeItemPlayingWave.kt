/*
 * Draws the leading marker of an episode cell inside a row: a 12dp audio wave animation tinted
 * with the theme's brand color, then an extra-small themed gap before the row's following content.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

@Composable
internal fun RowScope.renderEpisodeCellContent() {
    val color = MyukoTheme.colorScheme.brandColor
    AudioWaveAnimation(color = color, modifier = Modifier.size(12.dp))
    Spacer(Modifier.width(MyukoTheme.paddings.extraSmall))
}
