/*
 * Holds the loop limit and optional end callback that the decoder reads from request extras.
 */
package com.yy.myuko.core.ui.foundation.widgets

data class AnimatedWebPPlaybackOptions(
    val loopCount: Int = 0,
    val onFinished: (() -> Unit)? = null,
)
