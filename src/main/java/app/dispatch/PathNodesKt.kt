/*
 * Gathers helpers that append fixed sequences of commands to a Compose vector PathBuilder, plus a
 * few one-line wrappers for platform, Koin, coroutine and string calls. The path helpers either
 * start a new builder with moveTo or extend a builder the caller already holds, so they are
 * chained: one opens a subpath and later ones add segments. Those that end with close return the
 * builder's accumulated nodes. Commands ending in To use absolute coordinates, while the Relative
 * ones offset from the current point.
 */
package app.dispatch

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions

/**
 * The parameter firstDx is used as an absolute x. For example, (0, 0, 10, 5, -4) goes from (0,0)
 * to (10,0), then down to (10,5), then left to (6,5).
 */
internal fun createStepPath(startX: Float, startY: Float, firstDx: Float, dy: Float, secondDx: Float): PathBuilder {
    return PathBuilder().apply {
        moveTo(startX, startY)
        horizontalLineTo(firstDx)
        verticalLineToRelative(dy)
        horizontalLineToRelative(secondDx)
    }
}

/**
 * After close, moveTo begins a separate subpath, so the next segments are not joined to the closed
 * shape.
 */
internal fun closeAndMoveVertical(builder: PathBuilder, dy: Float, moveX: Float, moveY: Float) {
    builder.run {
        verticalLineToRelative(dy)
        close()
        moveTo(moveX, moveY)
    }
}

/**
 * For example, (0, 0, 8, 2, 3) goes from (0,0) to (8,0), then diagonally to (10,3).
 */
internal fun createHorizontalPath(startX: Float, startY: Float, lineX: Float, toX: Float, toY: Float): PathBuilder {
    return PathBuilder().apply {
        moveTo(startX, startY)
        horizontalLineTo(lineX)
        lineToRelative(toX, toY)
    }
}

/**
 * The horizontal segment after the new moveTo is left open for the next helper to continue.
 */
internal fun closeAndMoveTo(builder: PathBuilder, moveX: Float, moveY: Float, lineX: Float) {
    builder.run {
        close()
        moveTo(moveX, moveY)
        horizontalLineTo(lineX)
    }
}

/**
 * The returned nodes hold every command added to this builder so far, not only these four. For
 * example, from (10,3) with (2, 1, 4, 0) the path goes to (12,3), then (13,7), then (0,7), and
 * then closes.
 */
internal fun stepClosedNodes(builder: PathBuilder, stepDx: Float, toDx: Float, dy: Float, closeX: Float): List<PathNode> {
    return builder.run {
        horizontalLineToRelative(stepDx)
        lineToRelative(toDx, dy)
        horizontalLineTo(closeX)
        close()
        nodes
    }
}

/**
 * Unlike the helpers that return nodes, this one returns nothing, so the caller reads the nodes
 * from the builder itself.
 */
internal fun closedZigzagPath(builder: PathBuilder, dy1: Float, dx: Float, dy2: Float) {
    builder.run {
        verticalLineToRelative(dy1)
        horizontalLineToRelative(dx)
        verticalLineToRelative(dy2)
        close()
    }
}

/**
 * Closing straight after one vertical segment relies on the builder already holding earlier
 * segments of the same subpath.
 */
internal fun closeVerticalNodes(builder: PathBuilder, dy: Float): List<PathNode> {
    return builder.run {
        verticalLineToRelative(dy)
        close()
        nodes
    }
}

/**
 * It uses lineTo rather than moveTo for the start point, so the builder must already have a
 * current point; the segment joins the previous one.
 */
internal fun closedStepPathNodes(builder: PathBuilder, startX: Float, startY: Float, dx: Float, lineDy: Float): List<PathNode> {
    return builder.run {
        lineTo(startX, startY)
        horizontalLineToRelative(dx)
        verticalLineToRelative(lineDy)
        close()
        nodes
    }
}

/**
 * The path stays open after the vertical step, ready for the next helper.
 */
internal fun elbowPath(builder: PathBuilder, startX: Float, startY: Float, horizontalX: Float, dy: Float) {
    builder.run {
        lineTo(startX, startY)
        horizontalLineTo(horizontalX)
        verticalLineToRelative(dy)
    }
}

/**
 * It adds the same first two steps as stepClosedNodes but ends at an absolute x without closing.
 */
internal fun stepElbowPath(builder: PathBuilder, stepDx: Float, toDx: Float, dy: Float, lineX: Float) {
    builder.run {
        horizontalLineToRelative(stepDx)
        lineToRelative(toDx, dy)
        horizontalLineTo(lineX)
    }
}

/**
 * The first horizontal segment finishes the current subpath; moveTo then starts a new one that
 * gets its own horizontal segment.
 */
internal fun horizontalMovePath(builder: PathBuilder, horizontalX: Float, moveX: Float, moveY: Float, lineX: Float) {
    builder.run {
        horizontalLineTo(horizontalX)
        moveTo(moveX, moveY)
        horizontalLineTo(lineX)
    }
}

/**
 * For example, from (4,2) with (3, 1, 9) the path goes to (7,3), then to (7,9), and then closes.
 */
internal fun verticalClosedNodes(builder: PathBuilder, toDx: Float, dy: Float, verticalY: Float): List<PathNode> {
    return builder.run {
        lineToRelative(toDx, dy)
        verticalLineTo(verticalY)
        close()
        nodes
    }
}

/**
 * All three steps are relative, so the same arguments trace the same shape wherever the current
 * point is.
 */
internal fun relativeElbowPath(builder: PathBuilder, toDx: Float, toDy: Float, verticalDy: Float, horizontalDx: Float) {
    builder.run {
        lineToRelative(toDx, toDy)
        verticalLineToRelative(verticalDy)
        horizontalLineToRelative(horizontalDx)
    }
}

/**
 * The triangle's corners are the current point, the absolute start and that start shifted by (dx,
 * dy).
 */
internal fun closedTriangleNodes(builder: PathBuilder, startX: Float, startY: Float, dx: Float, dy: Float): List<PathNode> {
    return builder.run {
        lineTo(startX, startY)
        lineToRelative(dx, dy)
        close()
        nodes
    }
}

/**
 * For example, from (2,2) with (4, 0, -2, 3) the path goes to (6,2), then (4,5), and then closes
 * back toward the subpath start.
 */
internal fun relativeTriangleClosedNodes(builder: PathBuilder, firstDx: Float, firstDy: Float, secondDx: Float, secondDy: Float): List<PathNode> {
    return builder.run {
        lineToRelative(firstDx, firstDy)
        lineToRelative(secondDx, secondDy)
        close()
        nodes
    }
}

/**
 * The absolute line and absolute horizontal x make only the final vertical step depend on the
 * previous point.
 */
internal fun closedHorizontalNodes(builder: PathBuilder, startX: Float, startY: Float, horizontalX: Float, dy: Float): List<PathNode> {
    return builder.run {
        lineTo(startX, startY)
        horizontalLineTo(horizontalX)
        verticalLineToRelative(dy)
        close()
        nodes
    }
}

/**
 * The horizontal end x is absolute, so the closing edge runs from there back to the subpath start.
 */
internal fun diagonalClosedNodes(builder: PathBuilder, dx: Float, dy: Float, horizontalX: Float): List<PathNode> {
    return builder.run {
        lineToRelative(dx, dy)
        horizontalLineTo(horizontalX)
        close()
        nodes
    }
}

/**
 * The second corner is absolute, so its position does not change with the current point.
 */
internal fun diagonalTriangleNodes(builder: PathBuilder, dx: Float, dy: Float, lineX: Float, lineY: Float): List<PathNode> {
    return builder.run {
        lineToRelative(dx, dy)
        lineTo(lineX, lineY)
        close()
        nodes
    }
}

/**
 * The path stays open after the three relative steps.
 */
internal fun relativeStepPath(builder: PathBuilder, dx: Float, dy: Float, secondDx: Float, verticalDy: Float) {
    builder.run {
        lineToRelative(dx, dy)
        horizontalLineToRelative(secondDx)
        verticalLineToRelative(verticalDy)
    }
}

/**
 * For example, from (0,0) with (3, 3, -3) the path goes to (3,3), then (3,0), and then closes.
 */
internal fun relativeRightAngleNodes(builder: PathBuilder, dx: Float, dy: Float, verticalDy: Float): List<PathNode> {
    return builder.run {
        lineToRelative(dx, dy)
        verticalLineToRelative(verticalDy)
        close()
        nodes
    }
}

/**
 * The cast throws ClassCastException when the receiver is not an OnBackInvokedDispatcher, and the
 * call must run on API 33 or later.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
internal fun Any.toBackInvokedDispatcher(): android.window.OnBackInvokedDispatcher {
    return this as android.window.OnBackInvokedDispatcher
}

/**
 * Configuration.colorMode exists only from API 26.
 */
@RequiresApi(Build.VERSION_CODES.O)
internal fun android.content.res.Configuration.getColorMode(): Int = colorMode

/**
 * Writing the mode changes this Configuration object itself.
 */
@RequiresApi(Build.VERSION_CODES.O)
internal fun android.content.res.Configuration.setColorMode(mode: Int) {
    colorMode = mode
}

/**
 * It must be called from within composition because it is Composable.
 */
@Composable
internal fun RouteComposeEffect.applyEffectInReplaceGroup() {
    ComposeEffect()
}

/**
 * It changes the receiver and returns its whole content: a builder holding "ab" with 'c' yields
 * "abc" and then holds "abc".
 */
internal infix fun StringBuilder.appendCharToString(char: Char): String {
    return append(char).toString()
}

/**
 * For example, "id" with 7 and ':' gives "id7:". The receiver string itself is left as it is.
 */
internal fun String.concatWithIntAndChar(number: Int, char: Char): String {
    return StringBuilder(this).append(number).append(char).toString()
}

/**
 * The Boolean is appended as "true" or "false", so a builder holding "x" with true and "!" yields
 * "xtrue!".
 */
internal fun StringBuilder.appendBooleanAndString(number: Boolean, string: String): String {
    return append(number).append(string).toString()
}

/**
 * It wraps the module and factory in a KoinDefinition and runs the options block on its bean
 * definition.
 */
internal fun <T> configureOptions(module: Module, factory: SingleInstanceFactory<T>, options: BeanDefinition<T>.() -> Unit) {
    KoinDefinition(module, factory).onOptions(options)
}

/**
 * Cancelling the job cancels every coroutine launched in this scope, and those coroutines run on
 * the IO dispatcher.
 */
internal fun createIoScope(job: CompletableJob): CoroutineScope = CoroutineScope(job + Dispatchers.IO)
