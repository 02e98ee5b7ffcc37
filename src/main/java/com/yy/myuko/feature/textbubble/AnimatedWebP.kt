/*
 * Steps an animated WebP frame by frame for a set number of loops, and keeps its painter in
 * Compose memory so the same painter survives recompositions.
 */
package com.yy.myuko.feature.textbubble

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.painter.Painter
import com.yy.myuko.core.ui.foundation.widgets.AnimatedWebPImage
import com.yy.myuko.feature.textbubble.model.TextBubbleAnimation
import com.yy.myuko.feature.textbubble.model.TextBubbleHoldFrame

/**
 * Passing the last frame advances the loop counter, and a loopCount of 0 never finishes. For
 * example, with frameCount 3 and loopCount 2, frame 2 in loop 1 gives loop 2 and finished, landing
 * on frame 2 for the Last hold and frame 0 otherwise.
 */
internal fun nextAnimatedFrame(
    frameIndex: Int,
    frameCount: Int,
    currentLoop: Int,
    loopCount: Int,
    holdFrame: TextBubbleHoldFrame,
): AnimatedFrameStep {
    require(frameCount > 0) { "动画帧数必须大于 0" }
    require(frameIndex in 0 until frameCount) { "当前帧下标越界" }
    require(currentLoop >= 0 && loopCount >= 0) { "循环次数不得小于 0" }

    val lastIndex = frameCount - 1
    if (frameIndex < lastIndex) {
        return AnimatedFrameStep(frameIndex + 1, currentLoop, false)
    }

    val nextLoop = currentLoop + 1
    val finished = loopCount > 0 && nextLoop >= loopCount
    if (finished) {
        return AnimatedFrameStep(
            if (holdFrame == TextBubbleHoldFrame.Last) lastIndex else 0,
            nextLoop,
            true,
        )
    }

    return AnimatedFrameStep(0, nextLoop, false)
}

@Composable
internal fun rememberAnimatedWebPPainter(
    image: AnimatedWebPImage,
    animation: TextBubbleAnimation,
    onFinish: () -> Unit = {},
    onError: (Throwable) -> Unit = {},
): Painter {
    // The painter calls the latest callbacks through these states, so changing the lambdas never
    // rebuilds it; only a new image or animation does.
    val stableOnFinish by rememberUpdatedState(onFinish)
    val stableOnError by rememberUpdatedState(onError)
    return remember(image, animation) {
        AnimatedWebPPainter(
            image = image,
            animation = animation,
            onFinish = { stableOnFinish() },
            onError = { throwable -> stableOnError(throwable) },
        )
    }
}
