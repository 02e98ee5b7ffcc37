package com.yy.myuko.feature.textbubble.model

import kotlinx.serialization.Serializable

/**
 * Skin protocol of a text bubble: a bubble image drawn as a nine-slice around the text, with an
 * optional animated WebP that plays [animation]. Sizes and insets are in image pixels.
 */
@Serializable
data class TextBubbleSkin(
    val assets: TextBubbleAssets,
    val width: Int,
    val height: Int,
    val slice: TextBubbleInsets = TextBubbleInsets(),
    val textPadding: TextBubbleInsets = TextBubbleInsets(),
    val animation: TextBubbleAnimation = TextBubbleAnimation(),
)

/** Image paths, relative to the catalog's asset base URL or absolute. */
@Serializable
data class TextBubbleAssets(
    val static: String,
    val animated: String? = null,
)

@Serializable
data class TextBubbleInsets(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
)

/** Playback of the animated image: [loopCount] 0 loops forever; then [holdFrame] stays shown. */
@Serializable
data class TextBubbleAnimation(
    val loopCount: Int = 1,
    val holdFrame: TextBubbleHoldFrame = TextBubbleHoldFrame.Last,
)

@Serializable
enum class TextBubbleHoldFrame { First, Last }

/** One broken rule of the skin protocol. */
data class TextBubbleSkinValidationError(val field: String, val reason: String)

/** Checks the skin protocol; an empty list means the skin can be drawn. */
fun TextBubbleSkin.validate(): List<TextBubbleSkinValidationError> = buildList {
    fun fail(field: String, reason: String) = add(TextBubbleSkinValidationError(field, reason))
    if (assets.static.isBlank()) fail("assets.static", "blank")
    if (assets.animated != null && assets.animated.isBlank()) fail("assets.animated", "blank")
    if (width <= 0) fail("width", "must be > 0")
    if (height <= 0) fail("height", "must be > 0")
    listOf("slice" to slice, "textPadding" to textPadding).forEach { (name, insets) ->
        if (minOf(insets.left, insets.top, insets.right, insets.bottom) < 0) fail(name, "negative inset")
    }
    if (width > 0 && slice.left + slice.right >= width) fail("slice", "left + right must be < width")
    if (height > 0 && slice.top + slice.bottom >= height) fail("slice", "top + bottom must be < height")
    if (animation.loopCount < 0) fail("animation.loopCount", "must be >= 0")
}
