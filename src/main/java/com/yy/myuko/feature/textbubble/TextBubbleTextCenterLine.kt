package com.yy.myuko.feature.textbubble

import androidx.compose.ui.layout.HorizontalAlignmentLine

/** Vertical centre of a text bubble's text; rows align bubbles and labels by it. */
val TextBubbleTextCenterLine: HorizontalAlignmentLine = HorizontalAlignmentLine(::maxOf)

/** Same line as [TextBubbleTextCenterLine]. */
val textBubbleTextCenterLine: HorizontalAlignmentLine @JvmName("textBubbleTextCenterLineAlias") get() = TextBubbleTextCenterLine

/** Named form of the [AnimatedFrameStep] constructor. */
internal fun AnimatedFrameStep(frameIndex: Int, loop: Int, finished: Boolean, vararg named: Unit): AnimatedFrameStep =
    FrameStep(frameIndex, loop, finished)

private typealias FrameStep = AnimatedFrameStep
