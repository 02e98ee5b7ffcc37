/*
 * Icons that the screens name but that no icon file in this package draws: plain placeholders,
 * one solid shape each, built once and cached by name.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

// Placeholders: the shape index picks circle, square, triangle, diamond, play triangle or hexagon.
val AppIcons.ChannelMore3Line: ImageVector get() = placeholderIcon("ChannelMore3Line", 1)
/**
 * The third argument is the palette index and defaults to 0. Both ChannelMore3Line icons therefore
 * share the first colour and differ only in shape: a square against a hexagon.
 */
val AppIcons.ChannelMore3Line2: ImageVector get() = placeholderIcon("ChannelMore3Line2", 5)
val AppIcons.Close: ImageVector get() = placeholderIcon("Close", 3)
/**
 * CloseCircle1 and closeCircle are both circles but are cached apart, because the cache key is the
 * name string and not the shape and colour. They use colour 0 and colour 1.
 */
val AppIcons.CloseCircle1: ImageVector get() = placeholderIcon("CloseCircle1", 0)
val AppIcons.closeCircle: ImageVector get() = placeholderIcon("closeCircle", 0, 1)
val AppIcons.closeSmall: ImageVector get() = placeholderIcon("closeSmall", 3, 2)
val AppIcons.close3: ImageVector get() = placeholderIcon("close3", 3, 3)
val AppIcons.Collection1: ImageVector get() = placeholderIcon("Collection1", 2, 4)
val AppIcons.Expand: ImageVector get() = placeholderIcon("Expand", 1, 5)
val AppIcons.Feedback2: ImageVector get() = placeholderIcon("Feedback2", 5, 6)
val AppIcons.GoldCoin: ImageVector get() = placeholderIcon("GoldCoin", 0, 7)
val AppIcons.Notification: ImageVector get() = placeholderIcon("Notification", 2, 8)
val AppIcons.PlayCommentClose: ImageVector get() = placeholderIcon("PlayCommentClose", 3, 9)
val AppIcons.PlayCommentReply: ImageVector get() = placeholderIcon("PlayCommentReply", 4, 10)
val AppIcons.PlayDownload: ImageVector get() = placeholderIcon("PlayDownload", 2, 11)
/**
 * The colour indices run from 1 to 11 and then wrap back to 1. placeholderIcon takes any index
 * modulo 12, so 13 would also pick colour 1.
 */
val AppIcons.PlayFeedback: ImageVector get() = placeholderIcon("PlayFeedback", 5, 1)
val AppIcons.PlayLikeClicked: ImageVector get() = placeholderIcon("PlayLikeClicked", 0, 2)
val AppIcons.PlayLikeNormal: ImageVector get() = placeholderIcon("PlayLikeNormal", 1, 3)
val AppIcons.PlayLocked: ImageVector get() = placeholderIcon("PlayLocked", 1, 4)
val AppIcons.PlayNext: ImageVector get() = placeholderIcon("PlayNext", 4, 5)
val AppIcons.PlayPause: ImageVector get() = placeholderIcon("PlayPause", 1, 6)
val AppIcons.PlaySelectEpisode: ImageVector get() = placeholderIcon("PlaySelectEpisode", 5, 7)
val AppIcons.PlaySend: ImageVector get() = placeholderIcon("PlaySend", 4, 8)
val AppIcons.Subscribe: ImageVector get() = placeholderIcon("Subscribe", 2, 9)
val AppIcons.Warning: ImageVector get() = placeholderIcon("Warning", 2, 10)
val AppIcons.castVipPicture: ImageVector get() = placeholderIcon("castVipPicture", 1, 11)
val AppIcons.castVolumeLow: ImageVector get() = placeholderIcon("castVolumeLow", 4, 1)
val AppIcons.landscapeFullscreen: ImageVector get() = placeholderIcon("landscapeFullscreen", 1, 2)
val AppIcons.playLike: ImageVector get() = placeholderIcon("playLike", 0, 3)
val AppIcons.playResolution: ImageVector get() = placeholderIcon("playResolution", 5, 4)
val AppIcons.playSkip: ImageVector get() = placeholderIcon("playSkip", 4, 5)
val AppIcons.playSource: ImageVector get() = placeholderIcon("playSource", 3, 6)
val AppIcons.portraitOrientation: ImageVector get() = placeholderIcon("portraitOrientation", 1, 7)
val AppIcons.protect: ImageVector get() = placeholderIcon("protect", 5, 8)
val AppIcons.rating: ImageVector get() = placeholderIcon("rating", 2, 9)
val AppIcons.taskAd: ImageVector get() = placeholderIcon("taskAd", 4, 10)
val AppIcons.user: ImageVector get() = placeholderIcon("user", 0, 11)
val AppIcons.video: ImageVector get() = placeholderIcon("video", 4, 0)

/** Placeholder in the two given colours, as a diagonal gradient over one play triangle. */
fun AppIcons.VipVideo(color1: Color, color2: Color): ImageVector =
    shapeIcon("VipVideo", 4, twoTone(color1, color2, PlaceholderSize))

/** Placeholder frame behind a selected option: one rounded-off square in the two colours. */
@Composable
fun AppIcons.rememberVideoFrame(color1: Color, color2: Color): ImageVector =
    remember(color1, color2) { shapeIcon("VideoFrame", 1, twoTone(color1, color2, PlaceholderSize)) }

/** Placeholder illustration: one circle from the primary colour to the page colour. */
fun AppIcons.ScanLoginIllustration(primaryColor: Color, pageBackgroundColor: Color): ImageVector =
    shapeIcon("ScanLoginIllustration", 0, twoTone(primaryColor, pageBackgroundColor, PlaceholderSize))

/** Placeholder halo: a faint circle whose radius follows [scale]; normalized size is 1 by 1 dp. */
fun AppIcons.ScanLoginHalo(primaryColor: Color, scale: Float, useNormalizedSize: Boolean): ImageVector {
    // In normalized mode the viewport and the default size are both 1, so the path fits a unit
    // box. Otherwise both are 240.
    val size = if (useNormalizedSize) 1f else 240f
    // Nothing here is cached. Each call builds a fresh ImageVector, unlike the named placeholders
    // above.
    return ImageVector.Builder(
        name = "ScanLoginHalo", defaultWidth = size.dp, defaultHeight = size.dp,
        viewportWidth = size, viewportHeight = size,
    ).apply {
        // The fill keeps the colour's own alpha scaled by 0.2, so a primary colour with alpha 0.5
        // ends at 0.1.
        path(fill = SolidColor(primaryColor.copy(alpha = primaryColor.alpha * 0.2f))) {
            // The radius is half the side times scale clamped to 0..1. At size 240 and scale 1.5
            // the radius is 120, which fills the box; a scale of -1 gives radius 0 and draws
            // nothing.
            placeholderCircle(size / 2, size / 2, size / 2 * scale.coerceIn(0f, 1f))
        }
    }.build()
}

/** Placeholder decoration: one circle [size] dp across. */
fun AppIcons.ScanLoginDecorCircle(primaryColor: Color, size: Float): ImageVector =
    ImageVector.Builder(
        name = "ScanLoginDecorCircle", defaultWidth = size.dp, defaultHeight = size.dp,
        viewportWidth = size, viewportHeight = size,
    ).apply {
        // This uses the halo's alpha rule at a tenth: alpha 1 becomes 0.1.
        path(fill = SolidColor(primaryColor.copy(alpha = primaryColor.alpha * 0.1f))) {
            // The radius is half of size, so the circle touches all four edges of its viewport.
            placeholderCircle(size / 2, size / 2, size / 2)
        }
    }.build()

/** Placeholder waves: one hexagon in the primary colour. */
fun AppIcons.ScanLoginWaves(primaryColor: Color): ImageVector =
    shapeIcon("ScanLoginWaves", 5, SolidColor(primaryColor.copy(alpha = primaryColor.alpha * 0.1f)))

/**
 * This is the side, in both dp and viewport units, of every shapeIcon icon. The polygon
 * coordinates in shapeIcon are written for this 24-unit box and do not scale with it.
 */
internal const val PlaceholderSize = 24f

/**
 * Twelve colours. placeholderIcon takes the colour index modulo this size, so index 12 maps back
 * to index 0.
 */
private val PlaceholderColors = listOf(
    Color(0xFF1A1A1A), Color(0xFFE53935), Color(0xFF8E24AA), Color(0xFF3949AB),
    Color(0xFF039BE5), Color(0xFF00897B), Color(0xFF7CB342), Color(0xFFFFB300),
    Color(0xFFF4511E), Color(0xFF6D4C41), Color(0xFFFB8C00), Color(0xFF546E7A),
)

/**
 * The cache is keyed by name only and has no eviction, so each distinct name stays for the life of
 * the process.
 */
private val placeholders = HashMap<String, ImageVector>()

/** The cached placeholder [name]: shape [shape] (see [shapeIcon]) in palette colour [colorIndex]. */
internal fun placeholderIcon(name: String, shape: Int, colorIndex: Int = 0): ImageVector =
    placeholders.getOrPut(name) {
        // getOrPut builds the icon only on a miss. A later call with the same name returns the
        // first ImageVector even if its shape or colour arguments differ.
        shapeIcon(name, shape, SolidColor(PlaceholderColors[colorIndex % PlaceholderColors.size]))
    }

/** Brush from [start] at the top left to [end] at the bottom right of a [size] viewport. */
internal fun twoTone(start: Color, end: Color, size: Float): Brush =
    Brush.linearGradient(listOf(start, end), start = Offset.Zero, end = Offset(size, size))

/**
 * A 24 dp icon of one solid shape: 0 circle, 1 square, 2 triangle, 3 diamond, 4 play triangle,
 * 5 hexagon.
 */
internal fun shapeIcon(name: String, shape: Int, fill: Brush): ImageVector {
    val s = PlaceholderSize
    // The viewport equals the default size, so one path unit is one dp.
    return ImageVector.Builder(
        name = name, defaultWidth = s.dp, defaultHeight = s.dp, viewportWidth = s, viewportHeight = s,
    ).apply {
        path(fill = fill) {
            // The shape is taken modulo 6, so 7 draws a square. A negative value such as -1 leaves
            // a remainder of -1, which matches no branch and falls to the hexagon.
            when (shape % 6) {
                // The circle is centred at 12,12 with radius 9.6, which leaves a 2.4-unit margin
                // on each side.
                0 -> placeholderCircle(s / 2, s / 2, s * 0.4f)
                // The square is inset 3 units from each edge, giving a side of 18.
                1 -> placeholderPolygon(3f to 3f, 21f to 3f, 21f to 21f, 3f to 21f)
                // The triangle's apex is at the top centre, and its base runs 2 units above the
                // bottom.
                2 -> placeholderPolygon(12f to 3f, 22f to 21f, 2f to 21f)
                // The diamond's corners sit 2 units in from the middle of each edge.
                3 -> placeholderPolygon(12f to 2f, 22f to 12f, 12f to 22f, 2f to 12f)
                // The play triangle points right, with its vertical edge at x 5 and its tip at
                // 21,12.
                4 -> placeholderPolygon(5f to 3f, 21f to 12f, 5f to 21f)
                else -> placeholderPolygon(7f to 3f, 17f to 3f, 22f to 12f, 17f to 21f, 7f to 21f, 2f to 12f)
            }
        }
    }.build()
}

/**
 * An arc cannot start and end at the same point, so the circle is drawn as two 180° arcs: from the
 * left extreme to the right and back again.
 */
private fun PathBuilder.placeholderCircle(cx: Float, cy: Float, r: Float) {
    moveTo(cx - r, cy)
    // Both arcs use the same positive sweep. The first therefore runs over one side and the second
    // over the other, closing a full circle rather than retracing one half.
    arcTo(r, r, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = cx + r, y1 = cy)
    arcTo(r, r, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = cx - r, y1 = cy)
    close()
}

/**
 * At least one point is expected, because points[0] is read unconditionally.
 */
private fun PathBuilder.placeholderPolygon(vararg points: Pair<Float, Float>) {
    moveTo(points[0].first, points[0].second)
    // Edges join the points in the order given, and close() adds the edge from the last point back
    // to the first.
    for (i in 1 until points.size) lineTo(points[i].first, points[i].second)
    close()
}
