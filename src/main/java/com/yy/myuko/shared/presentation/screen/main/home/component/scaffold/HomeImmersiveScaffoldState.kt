/*
 * Holds a header height and per-category banner bottom positions in Compose snapshot state, so
 * anything reading them recomposes when they change; banner positions are keyed by category id.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Stable
class HomeImmersiveScaffoldState {
    var headerHeight: Dp by mutableStateOf(0.dp)
    var headerBottomPx: Float by mutableFloatStateOf(0f)

    private val bannerBottoms = mutableStateMapOf<String, Float>()

    fun bannerBottomPx(categoryId: String): Float? = bannerBottoms[categoryId]

    fun reportBanner(categoryId: String, bottomPx: Float?) {
        // A null report removes the entry, so bannerBottomPx returns null afterwards instead of
        // the last value.
        if (bottomPx == null) bannerBottoms.remove(categoryId) else bannerBottoms[categoryId] = bottomPx
    }
}
