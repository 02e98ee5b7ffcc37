/*
 * Picks how a list edge indicator is drawn from its edge and display state. The top edge wraps the
 * default indicator in a skin-aware loading image sized by loading type. An active bottom edge
 * shows LoadingIndicatorRow instead. Every other case uses the default indicator. The private
 * helpers share the theme's bodySmall text, small padding and a 16 dp brand-coloured ring.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yy.myuko.business.skins.ui.SkinsAwareLoadingImage
import com.yy.myuko.business.skins.ui.SkinsLoadingType
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.DefaultEdgeIndicator
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge
import com.yy.myuko.core.ui.foundation.widgets.RingProgressIndicator

@Composable
fun AppEdgeIndicator(
    lodeEdge: LodeEdge,
    displayState: EdgeDisplayState,
    type: SkinsLoadingType? = SkinsLoadingType.Refresh
) {
    if (lodeEdge == LodeEdge.Top) {
        val imageSize = when (type) {
            SkinsLoadingType.Refresh -> 50.dp
            SkinsLoadingType.Search -> 100.dp
            SkinsLoadingType.Page -> 120.dp
            // The signature accepts a null type, but on the top edge null throws
            // NoWhenBranchMatchedException.
            null -> throw NoWhenBranchMatchedException()
        }
        SkinsAwareLoadingImage(type, imageSize) {
            DefaultAppEdgeIndicator(
                edge = lodeEdge,
                state = displayState,
                isInLoadingImageIcon = true
            )
        }
        // Returning here keeps the top edge from also drawing the fallback indicator below.
        return
    }

    // Only an Active bottom edge is replaced; any other bottom state falls through to the default
    // indicator.
    if (lodeEdge == LodeEdge.Bottom && displayState == EdgeDisplayState.Active) {
        LoadingIndicatorRow()
        return
    }

    DefaultAppEdgeIndicator(
        edge = lodeEdge,
        state = displayState
    )
}

@Composable
private fun DefaultAppEdgeIndicator(
    edge: LodeEdge,
    state: EdgeDisplayState,
    isInLoadingImageIcon: Boolean = false
) {
    if (isInLoadingImageIcon) {
        // Inside the loading image, the ring is placed beside the text here. It shows only when
        // the state is not Idle.
        Row(
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 显示默认的加载标识
            if (state != EdgeDisplayState.Idle) {
                DefaultEdgeLoadingIcon()
            }
            // Zero spacing and an empty slot stop a second ring or extra gap from appearing.
            DefaultEdgeIndicator(
                edge,
                state,
                MyukoTheme.typography.bodySmall,
                0.dp,
            ) {}
        }
    } else {
        // Outside the image, spacing and the ring are handed to DefaultEdgeIndicator through its
        // slot.
        DefaultEdgeIndicator(
            edge,
            state,
            MyukoTheme.typography.bodySmall,
            MyukoTheme.paddings.small,
        ) {
            DefaultEdgeLoadingIcon()
        }
    }
}

@Composable
private fun DefaultEdgeLoadingIcon() {
    RingProgressIndicator(
        modifier = Modifier.size(16.dp),
        indicatorColor = MyukoTheme.colorScheme.brandColor,
        strokeWidth = 2.dp
    )
}
