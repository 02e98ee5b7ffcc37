/*
 * Builds a vector emblem on a 107.391 by 80 viewport from a palette holding one color list per
 * part: wings, ring, shield, inner and triangle. Each shape comes from a start helper in the
 * outline package, is extended with cubic curves where needed, and is added with addPath. Paths
 * added later paint over earlier ones, so the wings go down first, then the ring and the two
 * shield discs, then three facets on top. Every color is read from its list with a fixed fallback,
 * so an empty list still yields a complete emblem.
 */
package com.yy.myuko.shared.presentation.res.icon.dynamic.vip

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import outline.CapPathStarts
import outline.FacetPathStarts
import outline.PathEnds
import outline.PointPathStarts
import outline.SegmentPathStarts

/**
 * Returns a new ImageVector on each call, and the palette's lists are read only while the vector
 * is being built.
 */
internal fun AppIcons.MemberEmblem(
    palette: MemberEmblemPalette,
): ImageVector {
    // The 107.4 by 80 dp default size against the 107.391 by 80 viewport maps one viewport unit to
    // about one dp.
    return ImageVector.Builder(
        name = "MemberEmblem",
        defaultWidth = 107.4f.dp,
        defaultHeight = 80.dp,
        viewportWidth = 107.391f,
        viewportHeight = 80f,
    ).apply {
        // With a single wing color, firstOr and lastOr return the same color, so every wing
        // gradient below becomes a flat fill. An empty list gives white at the start stop and this
        // default at the end.
        val wingEnd = palette.wings.lastOr(Color(0xFFD6B78B))
        // This color fills the inner shield disc. With a non-empty shield list it equals
        // shieldEnd2 below; the two differ only in their fallback for an empty list.
        val shieldEnd = palette.shield.lastOr(Color(0xFFB1853F))
        // This color fills the final cap shape. Like innerShapeEnd below, it is the last inner
        // color, and the two differ only in their empty-list fallback.
        val innerEnd = palette.inner.lastOr(Color(0xFFF2ECE5))

        val leftWing = SegmentPathStarts.start(10.0161f, 24.913f, 32.1739f, 37.9565f)
        // All four y values here are 37.9565, so this curve draws the wing's lower edge as a
        // straight line.
        leftWing.curveTo(32.1739f, 37.9565f, 21.0950f, 37.9565f, 16.5331f, 37.9565f)
        leftWing.curveTo(16.5331f, 37.9565f, 14.2521f, 36.6521f, 11.9713f, 32.7391f)
        leftWing.curveTo(9.69051f, 28.8260f, 10.0161f, 24.913f, 10.0161f, 24.913f)
        leftWing.close()
        // The gradient runs from (10, 24.89) near the wing tip to (21.09, 37.96), so the first
        // wing color sits at the tip and the last toward the lower edge.
        addPath(
            pathData = leftWing.nodes,
            fill = Brush.linearGradient(
                0f to palette.wings.firstOr(Color.White),
                1f to wingEnd,
                start = Offset(10.0f, 24.8891f),
                end = Offset(21.0870f, 37.9565f)
            )
        )

        // This band spans y 24.913 to about 26.87 inside the left wing's area. It is added after
        // the wing in the solid last wing color, so it paints over that strip of the gradient.
        val wingOverlay1 = SegmentPathStarts.start(10.0f, 24.913f, 32.1739f, 26.2174f)
        wingOverlay1.curveTo(32.1739f, 26.2174f, 20.4348f, 26.8695f, 17.1739f, 26.8695f)
        wingOverlay1.curveTo(13.9130f, 26.8695f, 10.0f, 24.913f, 10.0f, 24.913f)
        wingOverlay1.close()
        addPath(pathData = wingOverlay1.nodes, fill = SolidColor(wingEnd))

        // The lower left wing repeats the shape above, moved to about x 17 to 36.7 and y 40.6 to
        // 51. It gets the same two-stop wing gradient and its own solid overlay.
        val leftWingInner = SegmentPathStarts.start(17.188f, 40.5653f, 36.7389f, 51.0001f)
        leftWingInner.curveTo(36.7389f, 51.0001f, 26.9635f, 51.0001f, 22.9383f, 51.0001f)
        leftWingInner.curveTo(22.9383f, 51.0001f, 20.9257f, 49.9566f, 18.9132f, 46.8262f)
        leftWingInner.curveTo(16.9007f, 43.6957f, 17.188f, 40.5653f, 17.188f, 40.5653f)
        leftWingInner.close()
        addPath(
            pathData = leftWingInner.nodes,
            fill = Brush.linearGradient(
                0f to palette.wings.firstOr(Color.White),
                1f to wingEnd,
                start = Offset(17.1738f, 40.5462f),
                end = Offset(25.8628f, 51.8413f)
            )
        )

        val wingOverlay2 = SegmentPathStarts.start(17.1738f, 40.5653f, 36.7390f, 41.4349f)
        wingOverlay2.curveTo(36.7390f, 41.4349f, 25.2684f, 41.8696f, 22.3912f, 41.8696f)
        wingOverlay2.curveTo(19.5140f, 41.8696f, 17.1738f, 40.5653f, 17.1738f, 40.5653f)
        wingOverlay2.close()
        addPath(pathData = wingOverlay2.nodes, fill = SolidColor(wingEnd))

        // The right-side paths mirror the left ones about x 53.6955, which is half the viewport
        // width. For example, 107.391 minus 10.0161 gives 97.3749, which matches the right wing's
        // tip at 97.3751.
        val rightWing = SegmentPathStarts.start(97.3751f, 24.913f, 75.2173f, 37.9565f)
        rightWing.curveTo(75.2173f, 37.9565f, 86.2962f, 37.9565f, 90.8581f, 37.9565f)
        rightWing.curveTo(90.8581f, 37.9565f, 93.1391f, 36.6521f, 95.4199f, 32.7391f)
        rightWing.curveTo(97.7007f, 28.8261f, 97.3751f, 24.913f, 97.3751f, 24.913f)
        rightWing.close()
        // The gradient starts at the right tip and points left, so the colors mirror those on the
        // left wing.
        addPath(
            pathData = rightWing.nodes,
            fill = Brush.linearGradient(
                0f to palette.wings.firstOr(Color.White),
                1f to wingEnd,
                start = Offset(97.2219f, 24.8891f),
                end = Offset(86.3042f, 37.9565f)
            )
        )

        val wingOverlay3 = SegmentPathStarts.start(97.3912f, 24.913f, 75.2173f, 26.2174f)
        wingOverlay3.curveTo(75.2173f, 26.2174f, 86.9564f, 26.8695f, 90.2173f, 26.8695f)
        wingOverlay3.curveTo(93.4782f, 26.8695f, 97.3912f, 24.913f, 97.3912f, 24.913f)
        wingOverlay3.close()
        addPath(pathData = wingOverlay3.nodes, fill = SolidColor(wingEnd))

        val rightWingInner = SegmentPathStarts.start(90.2032f, 40.5653f, 70.6523f, 51.0001f)
        rightWingInner.curveTo(70.6523f, 51.0001f, 80.4277f, 51.0001f, 84.4529f, 51.0001f)
        rightWingInner.curveTo(84.4529f, 51.0001f, 86.4655f, 49.9566f, 88.478f, 46.8262f)
        rightWingInner.curveTo(90.4904f, 43.6957f, 90.2032f, 40.5653f, 90.2032f, 40.5653f)
        rightWingInner.close()
        addPath(
            pathData = rightWingInner.nodes,
            fill = Brush.linearGradient(
                0f to palette.wings.firstOr(Color.White),
                1f to wingEnd,
                start = Offset(90.068f, 40.5462f),
                end = Offset(81.5240f, 51.8251f)
            )
        )

        val wingOverlay4 = SegmentPathStarts.start(90.2174f, 40.5653f, 70.6521f, 41.4349f)
        wingOverlay4.curveTo(70.6521f, 41.4349f, 82.1227f, 41.8696f, 85.0f, 41.8696f)
        wingOverlay4.curveTo(87.8772f, 41.8696f, 90.2174f, 40.5653f, 90.2174f, 40.5653f)
        wingOverlay4.close()
        addPath(pathData = wingOverlay4.nodes, fill = SolidColor(wingEnd))

        // For a ring list [A, B, C, D], the stops are A, B and D, so C is never used. A list [A]
        // puts A at all three stops, which gives a flat fill. An empty list puts the middle
        // default between two copies of this end default.
        val ringEnd = palette.ring.lastOr(Color(0xFFCE9F59))
        // The middle stop uses the second ring color when present.
        val ringMid = palette.ring.getOrElse(1) { palette.ring.firstOr(Color(0xFFF7F3EB)) }
        // This path is a circle of radius 30 centred at (53.541, 36), drawn as four cubic quarter
        // arcs. Each control point sits 16.5685 from its end point, about 0.5523 of the radius,
        // the usual cubic approximation of a circle.
        val outerRing = PointPathStarts.start(83.541f, 36.0f)
        outerRing.curveTo(83.541f, 52.5685f, 70.1095f, 66.0f, 53.541f, 66.0f)
        outerRing.curveTo(36.9725f, 66.0f, 23.541f, 52.5685f, 23.541f, 36.0f)
        outerRing.curveTo(23.541f, 19.4315f, 36.9725f, 6.0f, 53.541f, 6.0f)
        outerRing.curveTo(70.1095f, 6.0f, 83.541f, 19.4315f, 83.541f, 36.0f)
        outerRing.close()
        // The gradient runs diagonally from the upper right (74.01, 12.67) to the lower left
        // (31.23, 58.22).
        addPath(
            pathData = outerRing.nodes,
            fill = Brush.linearGradient(
                0f to palette.ring.firstOr(Color(0xFFCE9F59)),
                0.5f to ringMid,
                1f to ringEnd,
                start = Offset(74.0120f, 12.6667f),
                end = Offset(31.2342f, 58.2222f)
            )
        )

        // The same three-stop rule as the ring is applied here to the shield list.
        val shieldEnd2 = palette.shield.lastOr(Color(0xFFD7B787))
        val shieldMid2 = palette.shield.getOrElse(1) { palette.shield.firstOr(Color(0xFFFFF5DF)) }
        // This disc uses the ring's construction at radius 24.7826 (78.3238 minus 53.5412). That
        // leaves a band of the ring about 5.2 units wide visible around it.
        val shieldOuter = PointPathStarts.start(78.3238f, 36.0001f)
        shieldOuter.curveTo(78.3238f, 49.6873f, 67.2284f, 60.7827f, 53.5412f, 60.7827f)
        shieldOuter.curveTo(39.854f, 60.7827f, 28.7586f, 49.6873f, 28.7586f, 36.0001f)
        shieldOuter.curveTo(28.7586f, 22.3129f, 39.854f, 11.2175f, 53.5412f, 11.2175f)
        shieldOuter.curveTo(67.2284f, 11.2175f, 78.3238f, 22.3129f, 78.3238f, 36.0001f)
        shieldOuter.close()
        // The gradient runs corner to corner across the disc's square bounds, from (28.7586,
        // 11.2175) to (78.3238, 60.7827).
        addPath(
            pathData = shieldOuter.nodes,
            fill = Brush.linearGradient(
                0f to palette.shield.firstOr(Color(0xFFB37821)),
                0.5f to shieldMid2,
                1f to shieldEnd2,
                start = Offset(28.7586f, 11.2175f),
                end = Offset(78.3238f, 60.7827f)
            )
        )

        // This smaller disc of radius 22.1739 is painted solid on top of shieldOuter. The
        // shieldOuter gradient therefore shows only as a band about 2.6 units wide.
        val shieldInner = PointPathStarts.start(75.7149f, 36.0f)
        shieldInner.curveTo(75.7149f, 48.2467f, 65.7877f, 58.1739f, 53.541f, 58.1739f)
        shieldInner.curveTo(41.2943f, 58.1739f, 31.3671f, 48.2467f, 31.3671f, 36.0f)
        shieldInner.curveTo(31.3671f, 23.7533f, 41.2943f, 13.8261f, 53.541f, 13.8261f)
        shieldInner.curveTo(65.7877f, 13.8261f, 75.7149f, 23.7533f, 75.7149f, 36.0f)
        shieldInner.close()
        addPath(pathData = shieldInner.nodes, fill = SolidColor(shieldEnd))

        val innerShapeEnd = palette.inner.lastOr(Color(0xFFE4D4BD))
        // The last three shapes pass the same point (53.6955, 35.3478) both as the first pair of
        // start arguments and to closeAt. Here the start and end of the gradient share x 61.5216,
        // so the color changes only from top to bottom.
        addPath(
            pathData = PathEnds.closeAt(
                FacetPathStarts.start(53.6955f, 35.3478f, 51.6522f, 69.3477f, 26.8696f),
                53.6955f,
                35.3478f,
            ),
            fill = Brush.linearGradient(
                0f to palette.inner.firstOr(Color(0xFFD2B688)),
                1f to innerShapeEnd,
                start = Offset(61.5216f, 27.2236f),
                end = Offset(61.5216f, 51.6522f)
            )
        )

        // This facet's start call differs from the previous one only in 38.0433 replacing 69.3477,
        // and the two values lie 15.6522 to either side of x 53.6955. Because it is added later,
        // it paints over the previous facet where they overlap.
        val triangleEnd = palette.triangle.lastOr(Color(0xFFE4CEAD))
        addPath(
            pathData = PathEnds.closeAt(
                FacetPathStarts.start(53.6955f, 35.3478f, 51.6522f, 38.0433f, 26.8696f),
                53.6955f,
                35.3478f,
            ),
            fill = Brush.linearGradient(
                0f to palette.triangle.firstOr(Color(0xFFC29A59)),
                1f to triangleEnd,
                start = Offset(46.1955f, 27.8478f),
                end = Offset(46.1955f, 50.3478f)
            )
        )

        // This cap is added last, so where it overlaps earlier shapes its solid last inner color
        // covers them. Its arguments reuse the mirror x values 38.0434 and 69.3477.
        addPath(
            pathData = PathEnds.closeAt(
                CapPathStarts.start(53.6955f, 35.3478f, 38.0434f, 26.8696f, 69.3477f),
                53.6955f,
                35.3478f,
            ),
            fill = SolidColor(innerEnd)
        )
    }.build()
}

// First color of the list, or [default] when the list is empty.
internal fun List<Color>.firstOr(default: Color): Color = firstOrNull() ?: default

// Last color of the list, or [default] when the list is empty.
internal fun List<Color>.lastOr(default: Color): Color = lastOrNull() ?: default
