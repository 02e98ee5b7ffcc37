package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Per-page layout insets for the (optionally immersive) home scaffold.
 *
 *  - [content]: top offset applied to the scrollable home content. On an immersive page the content
 *    is pulled under the header (offset 0).
 *  - [overlay]: top offset for the overlaid banner on an immersive page.
 */
@Immutable
data class HomeImmersivePageInsets(
    val content: Dp,
    val overlay: Dp
) {
    /**
     * zero is returned when the immersive layout is disabled, so neither content nor banner is
     * offset.
     */
    companion object {
        val zero = HomeImmersivePageInsets(content = 0.dp, overlay = 0.dp)
    }
}
