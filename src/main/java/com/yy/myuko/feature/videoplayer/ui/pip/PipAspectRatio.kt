package com.yy.myuko.feature.videoplayer.ui.pip

import androidx.compose.ui.geometry.Rect

/** Width over height of the picture-in-picture window. */
data class PipAspectRatio(val value: Float) {
    companion object {
        /** 16:9, used when the player has no measured bounds. */
        val Default: PipAspectRatio = PipAspectRatio(16f / 9f)

        /** The ratio of [bounds], or [Default] while they are empty. */
        fun fromRect(bounds: Rect): PipAspectRatio =
            if (bounds.width > 0f && bounds.height > 0f) PipAspectRatio(bounds.width / bounds.height) else Default
    }
}
