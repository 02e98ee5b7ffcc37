/*
 * Holds stateless helpers: a few small arithmetic and collection utilities, and short routines
 * that append fixed sequences of drawing commands to a Compose PathBuilder. The drawing helpers
 * append to a builder the caller owns. Relative commands start from the point the previous call
 * left, so results depend on call order. The build functions start a fresh builder with moveTo,
 * and the buildNodes functions close a shape and return the node list.
 */
package app.dispatch

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import kotlin.jvm.internal.Intrinsics

@Suppress("unused", "LongParameterList", "SpreadOperator")
object PathHelpers {

    /**
     * Both null checks run first, so a null sequence or function throws with sequenceName or
     * functionName and nothing is built. The returned builder starts with prefix, and a null
     * prefix appends the four characters null.
     */
    fun appendWithChecks(
        sequence: CharSequence?,
        sequenceName: String,
        function: Function2<*, *, *>?,
        functionName: String,
        prefix: CharSequence?
    ): StringBuilder {
        Intrinsics.checkNotNullParameter(sequence, sequenceName)
        Intrinsics.checkNotNullParameter(function, functionName)
        return StringBuilder().append(prefix)
    }

    /**
     * The sum wraps on Int overflow and the lambda's result is discarded; for example, 2 and 3
     * call lambda(5).
     */
    fun invokeWithSum(a: Int, b: Int, lambda: (Int) -> Any?) {
        lambda(a + b)
    }

    /**
     * The addition and multiplication wrap on overflow. For 0.0f, offset 3 and factor 31, the
     * float hash is 0, giving (0 + 3) * 31 = 93.
     */
    fun hashFloatCombine(value: Float, offset: Int, factor: Int): Int = (value.hashCode() + offset) * factor

    /**
     * Uses the list's content hash, so equal lists give equal results. An empty list hashes to 1,
     * so offset 2 and factor 31 give 93. hashListMix computes the same formula.
     */
    fun hashListCombine(list: List<*>, offset: Int, factor: Int): Int = (list.hashCode() + offset) * factor

    fun hashListMix(list: List<*>, offset: Int, factor: Int): Int = (list.hashCode() + offset) * factor

    /**
     * offset counts back from the end: with 5 elements, offset 1 removes index 4 and offset 2
     * removes index 3, and the removed element is returned. offset must lie between 1 and size to
     * hit a valid index.
     */
    fun removeFromEnd(vector: MutableVector<*>, offset: Int): Any? = vector.removeAt(vector.size - offset)

    /**
     * Starting at (0, 0) with dy 10, target (5, 20) and dy2 -10, the pen goes to (0, 10), then (5,
     * 20), then (5, 10), and close draws back to the subpath's start.
     */
    fun drawBracketShape(builder: PathBuilder, dy: Float, x: Float, y: Float, dy2: Float) {
        builder.verticalLineToRelative(dy)
        builder.lineTo(x, y)
        builder.verticalLineToRelative(dy2)
        builder.close()
    }

    /**
     * close comes first so the current subpath ends before moveTo begins a new one at (x, y), and
     * the vertical stroke of dy is measured from there.
     */
    fun restartVerticalStroke(builder: PathBuilder, x: Float, y: Float, dy: Float) {
        builder.close()
        builder.moveTo(x, y)
        builder.verticalLineToRelative(dy)
    }

    fun drawRelativeStep(builder: PathBuilder, dx: Float, dy: Float, dx2: Float, dy2: Float) {
        builder.horizontalLineToRelative(dx)
        builder.verticalLineToRelative(dy)
        builder.lineToRelative(dx2, dy2)
    }

    fun drawRelativeHook(builder: PathBuilder, dx: Float, dy: Float, dy2: Float, x: Float) {
        builder.lineToRelative(dx, dy)
        builder.verticalLineToRelative(dy2)
        builder.horizontalLineTo(x)
    }

    /**
     * After close, moveTo starts the next subpath, so commands appended later are not joined to
     * the closed shape.
     */
    fun closeAndRestart(builder: PathBuilder, y: Float, x: Float, moveX: Float, moveY: Float) {
        builder.verticalLineTo(y)
        builder.horizontalLineTo(x)
        builder.close()
        builder.moveTo(moveX, moveY)
    }

    fun drawVerticalBracket(builder: PathBuilder, dy: Float, x: Float, y: Float, dy2: Float) {
        builder.verticalLineToRelative(dy)
        builder.lineTo(x, y)
        builder.verticalLineToRelative(dy2)
    }

    fun drawZigzagAbsolute(builder: PathBuilder, x: Float, lineX: Float, lineY: Float, x2: Float) {
        builder.horizontalLineTo(x)
        builder.lineTo(lineX, lineY)
        builder.horizontalLineTo(x2)
    }

    fun drawTriangle(builder: PathBuilder, x: Float, y: Float, dx: Float, dy: Float) {
        builder.lineTo(x, y)
        builder.lineToRelative(dx, dy)
        builder.close()
    }

    fun drawVerticalThenHorizontal(builder: PathBuilder, x: Float, y: Float, dy: Float, dx: Float) {
        builder.moveTo(x, y)
        builder.verticalLineToRelative(dy)
        builder.horizontalLineToRelative(dx)
    }

    fun drawStepLine(builder: PathBuilder, dx: Float, dy: Float, x: Float, y: Float) {
        builder.horizontalLineToRelative(dx)
        builder.verticalLineToRelative(dy)
        builder.lineTo(x, y)
    }

    fun drawMixedStep(builder: PathBuilder, dx: Float, y: Float, lineDx: Float, lineDy: Float) {
        builder.horizontalLineToRelative(dx)
        builder.verticalLineTo(y)
        builder.lineToRelative(lineDx, lineDy)
    }

    fun drawRectLoop(builder: PathBuilder, dy: Float, dx: Float, y: Float, x: Float) {
        builder.verticalLineToRelative(dy)
        builder.horizontalLineToRelative(dx)
        builder.verticalLineTo(y)
        builder.horizontalLineTo(x)
    }

    fun closeAndMoveTo(builder: PathBuilder, y: Float, moveX: Float, moveY: Float) {
        builder.verticalLineTo(y)
        builder.close()
        builder.moveTo(moveX, moveY)
    }

    fun drawSquareLoop(builder: PathBuilder, y: Float, x: Float, dy: Float, dx: Float) {
        builder.verticalLineTo(y)
        builder.horizontalLineTo(x)
        builder.verticalLineToRelative(dy)
        builder.horizontalLineToRelative(dx)
    }

    fun drawStairStep(builder: PathBuilder, dy: Float, x: Float, y: Float) {
        builder.verticalLineToRelative(dy)
        builder.horizontalLineTo(x)
        builder.verticalLineTo(y)
    }

    fun drawSquareBracket(builder: PathBuilder, dy: Float, dx: Float, y: Float) {
        builder.verticalLineToRelative(dy)
        builder.horizontalLineToRelative(dx)
        builder.verticalLineTo(y)
    }

    fun drawClosedNotch(builder: PathBuilder, dy: Float, x: Float, y: Float, dx: Float) {
        builder.verticalLineToRelative(dy)
        builder.close()
        builder.moveTo(x, y)
        builder.horizontalLineToRelative(dx)
    }

    /**
     * Each build function returns a new builder whose first node is moveTo(startX, startY). The
     * caller keeps appending and reads nodes when done.
     */
    fun buildAbsoluteCorner(startX: Float, startY: Float, x: Float, y: Float): PathBuilder {
        val builder = PathBuilder()
        builder.moveTo(startX, startY)
        builder.horizontalLineTo(x)
        builder.verticalLineTo(y)
        return builder
    }

    fun buildCornerPath(startX: Float, startY: Float, y: Float, x: Float): PathBuilder {
        val builder = PathBuilder()
        builder.moveTo(startX, startY)
        builder.verticalLineTo(y)
        builder.horizontalLineTo(x)
        return builder
    }

    fun buildRelativeCorner(startX: Float, startY: Float, dx: Float, dy: Float): PathBuilder {
        val builder = PathBuilder()
        builder.moveTo(startX, startY)
        builder.horizontalLineToRelative(dx)
        builder.verticalLineToRelative(dy)
        return builder
    }

    fun buildRelativePath(startX: Float, startY: Float, y: Float, dx: Float, dy: Float): PathBuilder {
        val builder = PathBuilder()
        builder.moveTo(startX, startY)
        builder.verticalLineTo(y)
        builder.lineToRelative(dx, dy)
        return builder
    }

    /**
     * Returns the builder's whole node list, which includes nodes appended before this call and
     * not only the three added here.
     */
    fun buildNodesWedge(builder: PathBuilder, dy: Float, x: Float, y: Float): List<PathNode> {
        builder.verticalLineToRelative(dy)
        builder.lineTo(x, y)
        builder.close()
        return builder.nodes
    }

    fun buildNodesClosed(builder: PathBuilder, x: Float, y: Float, dy: Float): List<PathNode> {
        builder.lineTo(x, y)
        builder.verticalLineToRelative(dy)
        builder.close()
        return builder.nodes
    }

    fun drawClosedWedge(builder: PathBuilder, x: Float, y: Float, dy: Float) {
        builder.lineTo(x, y)
        builder.verticalLineToRelative(dy)
        builder.close()
    }
}
