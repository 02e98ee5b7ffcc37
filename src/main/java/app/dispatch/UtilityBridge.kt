/*
 * Combines a kind-selected transfer function with a set of static helpers. The transfer function
 * serves as a DoubleFunction and picks one of six ColorSpaces functions. The same object serves as
 * a CrackSignalSource that reports a fixed signal. The companion holds small builders that issue
 * PathBuilder commands in fixed sequences, string and format helpers, nullable casts to platform
 * types, and Composer helpers. The path helpers mutate the builder they receive, so their calls
 * append in the order they are made.
 */
package app.dispatch

import android.graphics.ColorSpace
import android.util.Log
import android.view.ContentInfo
import android.view.ScrollCaptureSession
import android.view.contentcapture.ContentCaptureSession

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.navigation.NavBackStackEntry
import androidx.sqlite.SQLite

import com.yy.myuko.feature.encryptionsdk.security.CrackSignal
import com.yy.myuko.feature.encryptionsdk.security.CrackSignalSource

/**
 * Transfer function selected by [kind], plus shared path, string and cast helpers.
 */
class UtilityBridge(val kind: Int) : DoubleFunction, CrackSignalSource {

    /**
     * Kinds 1 to 5 map to ColorSpaces a, e, f, c and b; kind 0 and every other value use d.
     */
    override fun invoke(value: Double): Double {
        return when (kind) {
            1 -> ColorSpaces.a(value)
            2 -> ColorSpaces.e(value)
            3 -> ColorSpaces.f(value)
            4 -> ColorSpaces.c(value)
            5 -> ColorSpaces.b(value)
            else -> ColorSpaces.d(value)
        }
    }

    /**
     * Returns CrackSignalSource.noneSignal() for every kind.
     */
    override fun current(): CrackSignal = CrackSignalSource.noneSignal()

    companion object {
        // Always creates a new FocusRequester and stores it with updateRememberedValue, without
        // reading any value already remembered.
        fun rememberFocusRequester(composer: Composer): FocusRequester {
            val requester = FocusRequester()
            composer.updateRememberedValue(requester)
            return requester
        }

        fun bt2020PqSpace(): ColorSpace.Named = ColorSpace.Named.BT2020_PQ

        // Example: x = 2, y = 3, z = 10, w = 2 gives (10 - 6) / 2 = 2. With w = 0 float division
        // yields Infinity or NaN, not an exception.
        fun computeQuotient(x: Float, y: Float, z: Float, w: Float): Float = (z - x * y) / w

        fun startPath(x: Float, y: Float): PathBuilder {
            val path = PathBuilder()
            path.moveTo(x, y)
            return path
        }

        // Starts a new subpath and mixes relative and absolute commands. From (1, 2) with length1
        // = 3 the pen goes to (1, 5), then horizontalLineTo(7) ends at (7, 5).
        fun traceStepPath(path: PathBuilder, startX: Float, startY: Float, length1: Float, length2: Float) {
            path.moveTo(startX, startY)
            path.verticalLineToRelative(length1)
            path.horizontalLineTo(length2)
        }

        // The first step is relative to the current point, and the last two steps are absolute.
        fun stepPathWithVertical(path: PathBuilder, length1: Float, length2: Float, length3: Float) {
            path.horizontalLineToRelative(length1)
            path.verticalLineTo(length2)
            path.horizontalLineTo(length3)
        }

        // Example: moveX = 0, moveY = 0, hX = 4, vY = 2, hDX = 1 traces (0,0) → (4,0) → (4,2) →
        // (1,2); despite its name, hDX is used as an absolute x.
        fun createStepPath(moveX: Float, moveY: Float, hX: Float, vY: Float, hDX: Float): PathBuilder {
            val path = PathBuilder()
            path.moveTo(moveX, moveY)
            path.horizontalLineTo(hX)
            path.verticalLineToRelative(vY)
            path.horizontalLineTo(hDX)
            return path
        }

        fun verticalLinePath(path: PathBuilder, vDY: Float, lX: Float, lY: Float, hDX: Float) {
            path.verticalLineToRelative(vDY)
            path.lineTo(lX, lY)
            path.horizontalLineToRelative(hDX)
        }

        // close() ends the subpath, so later commands on this builder start from the subpath's
        // first point.
        fun closeLineToVertical(path: PathBuilder, ldx: Float, ldy: Float, vY: Float) {
            path.lineToRelative(ldx, ldy)
            path.verticalLineTo(vY)
            path.close()
        }

        fun horizontalZigzagPath(path: PathBuilder, hX: Float, ldx: Float, ldy: Float, hDX: Float) {
            path.horizontalLineTo(hX)
            path.lineToRelative(ldx, ldy)
            path.horizontalLineToRelative(hDX)
        }

        fun verticalZigzagPath(path: PathBuilder, vY: Float, hDX: Float, vLY: Float) {
            path.verticalLineTo(vY)
            path.horizontalLineToRelative(hDX)
            path.verticalLineTo(vLY)
        }

        // copyOf truncates args to fmtArgsLen or pads them with nulls. With fmtArgsLen 4 and three
        // args, a fourth %s prints "null", and a negative length throws
        // NegativeArraySizeException. String.format uses the default locale.
        fun formatChecked(fmtArgsLen: Int, fmt: String, src: String, args: Array<Any?>): String {
            val safeArgs = args.copyOf(fmtArgsLen)
            return String.format(fmt, *safeArgs)
        }

        // The result depends only on whether a trace is in progress.
        fun isTraceActive(
            scope: AnimatedContentScope, label: String,
            key: NavBackStackEntry, owner: String,
        ): Boolean = isTraceInProgress()

        // Returning the exception type lets a caller write throw throwSqlite(code, msg) in an
        // expression position.
        fun throwSqlite(code: Int, msg: String): KotlinNothingValueException {
            SQLite.throwSQLiteException(code, msg)
            return KotlinNothingValueException()
        }

        // The returned list is the builder's node list after close(), so it includes this call's
        // four commands.
        fun closePathNodes(path: PathBuilder, x: Float, y: Float, width: Float): List<PathNode> {
            path.horizontalLineToRelative(x)
            path.verticalLineToRelative(y)
            path.horizontalLineTo(width)
            path.close()
            return path.nodes
        }

        // The block runs before endNode(), so the nodes it emits belong to the node being closed.
        fun invokeWithComposer(
            versionNumber: Int,
            block: (ColumnScopeInstance, Composer, Int) -> Unit,
            colScope: ColumnScopeInstance, composer: Composer,
        ): Boolean {
            block(colScope, composer, versionNumber)
            composer.endNode()
            return isTraceInProgress()
        }

        // flag comes right after prefix: prefix "a", flag true, ts "1", sep ":", tag "t" gives
        // "atrue1:t".
        fun buildMessage(
            prefix: String, ts: String, sep: String, tag: String, flag: Boolean,
        ): StringBuilder {
            val sb = StringBuilder(prefix)
            sb.append(flag)
            sb.append(ts)
            sb.append(sep)
            sb.append(tag)
            return sb
        }

        // The result is suffix followed by marker: suffix "x", marker "y" gives "xy".
        fun concatStrings(prefix: String, separator: String, suffix: String, marker: String): String {
            val sb = StringBuilder(suffix)
            sb.append(marker)
            return sb.toString()
        }

        // These casts allow null, but a non-null value of another type throws ClassCastException.
        fun asContentInfo(value: Any?): ContentInfo? = value as ContentInfo?

        fun asScrollCaptureSession(value: Any?): ScrollCaptureSession? = value as ScrollCaptureSession?

        fun asContentCaptureSession(value: Any?): ContentCaptureSession? = value as ContentCaptureSession?

        fun logWarning(sb: StringBuilder, level: String, marker: String) {
            // Appends to the caller's builder in place, so the caller sees level added, and logs
            // the result with marker as the tag.
            sb.append(level)
            Log.w(marker, sb.toString())
        }

        // Relative line and vertical step, then close(), which draws back to the subpath's
        // starting point.
        fun closeLinePath(path: PathBuilder, lx: Float, ly: Float, lz: Float) {
            path.lineToRelative(lx, ly)
            path.verticalLineToRelative(lz)
            path.close()
        }
    }
}
