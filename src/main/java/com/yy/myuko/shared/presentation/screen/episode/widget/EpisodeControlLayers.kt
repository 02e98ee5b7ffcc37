/*
 * Holds two graphics layers that callers may replace, plus video bounds, presentation and viewport
 * details; fields stay null or false until assigned.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.layer.GraphicsLayer

internal class EpisodeControlLayers(
    var current: GraphicsLayer,
    var previous: GraphicsLayer,
) {
    var videoBounds: Rect? = null
    var presentation: EpisodeVideoPresentation? = null
    /**
     * Null here means not yet known, distinct from false.
     */
    var isWideViewport: Boolean? = null
    var previousVideoBounds: Rect? = null
    var retainsPreviousContent: Boolean = false
    var hidesPreviousContent: Boolean = false
}
