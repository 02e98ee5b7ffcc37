/*
 * Draws a static grab bar: a full-width strip with medium vertical padding, centring a 39x4dp pill
 * in the border colour. Nothing here handles drag gestures.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** The static grab bar drawn at the top of a panel: the same 39x4dp bar as [DraggablePanelHandle]. */
@Composable
fun PanelDragHandle(modifier: Modifier = Modifier) {
    // The outer box fills the width so that the bar is centred horizontally.
    Box(
        modifier = modifier.fillMaxWidth().padding(vertical = MyukoTheme.paddings.medium),
        contentAlignment = Alignment.Center,
    ) {
        // Clipping to CircleShape before the background rounds both ends of the 4dp-high bar into
        // half circles.
        Box(
            modifier = Modifier
                .width(39.dp)
                .height(4.dp)
                .clip(CircleShape)
                .background(MyukoTheme.colorScheme.componentBorder),
        )
    }
}
