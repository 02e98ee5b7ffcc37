package com.yy.myuko.feature.videoplayer.ui.gesture

import com.yy.myuko.core.platform.Platform

/** How a platform's pointer input maps to player gestures. */
enum class GestureFamily(
    /** Whether a long press on the video runs the fast skip. */
    val longPressForFastSkip: Boolean,
) {
    /** Touch screens. */
    Touch(longPressForFastSkip = true),
}

/** The gesture family of this platform's pointer input. */
val Platform.mouseFamily: GestureFamily
    get() = when (this) {
        Platform.Android -> GestureFamily.Touch
    }
