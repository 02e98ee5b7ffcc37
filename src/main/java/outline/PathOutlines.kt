/*
 * Shared openings and endings of vector paths, called by the member emblem
 * (shared/presentation/res/icon/dynamic/vip/MemberEmblem.kt).
 */
package outline

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/** A path that starts at one point. */
object PointPathStarts {
    fun start(x: Float, y: Float): PathBuilder = PathBuilder().moveTo(x, y)
}

/** A path that starts with the straight segment from (x1, y1) to (x2, y2). */
object SegmentPathStarts {
    fun start(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder =
        PathBuilder().moveTo(x1, y1).lineTo(x2, y2)
}

/** A path from (x, y) straight down to (x, bottomY), then to the corner (sideX, topY). */
object FacetPathStarts {
    fun start(x: Float, y: Float, bottomY: Float, sideX: Float, topY: Float): PathBuilder =
        PathBuilder().moveTo(x, y).lineTo(x, bottomY).lineTo(sideX, topY)
}

/** A path from (x, y) to the corner (leftX, topY), then across to (rightX, topY). */
object CapPathStarts {
    fun start(x: Float, y: Float, leftX: Float, topY: Float, rightX: Float): PathBuilder =
        PathBuilder().moveTo(x, y).lineTo(leftX, topY).lineTo(rightX, topY)
}

/** Path endings. */
object PathEnds {
    /** Draws [path] on to (x, y), closes it and returns its nodes. */
    fun closeAt(path: PathBuilder, x: Float, y: Float): List<PathNode> = path.lineTo(x, y).close().nodes
}
