/*
 * Collects inline helpers for reflection, saved-state access, Compose layout and text-state reads,
 * a shared Json lookup, path building, map serialization and composable invocation. Path helpers
 * either change the PathBuilder they receive or return a new one, and those returning nodes hand
 * back the builder's full command list. The two composer helpers run the content lambda first and
 * read the trace flag only afterward.
 */
package app.dispatch

import android.os.Bundle
import androidx.compose.foundation.text.selection.BaseTextPreparedSelection
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Dp
import androidx.savedstate.SavedStateReader
import androidx.savedstate.SavedStateWriter
import androidx.savedstate.read
import androidx.savedstate.write
import arrow.core.raise.DefaultRaise
import com.yy.myuko.feature.dynamiclayout.models.propertiesJson
import io.sentry.ILogger
import io.sentry.ObjectWriter
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KProperty1
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

object RaiseFactory {
    inline fun createKProperty(owner: Class<*>, name: String, signature: String, value: Int): KProperty1<Any, Any?> {
        // The cast only fixes the generic types, which are erased at run time, so the receiver
        // type is not checked here.
        return Reflection.property1(PropertyReference1Impl(owner, name, signature, value)) as KProperty1<Any, Any?>
    }

    inline fun createRaise(value: Any?, affections: Boolean): DefaultRaise {
        return DefaultRaise(affections)
    }

    /**
     * write runs the block on value's writer and returns the block's result; since the block is
     * this, the caller gets that writer itself.
     */
    inline fun writeBundleValue(bundle: Bundle, name: String, key: String, value: Bundle): SavedStateWriter = value.write { this }

    inline fun readBundleValue(bundle: Bundle, name: String, key: String, value: Bundle): SavedStateReader = value.read { this }

    /**
     * The aggregate set of the chain's head joins the kind bits of every node after it, so this
     * one mask covers the whole chain.
     */
    inline fun getAggregateChildKinds(node: LayoutNode): Int = node.nodes.head.aggregateChildKindSet

    inline fun resetSelectionAndGetLength(selection: BaseTextPreparedSelection): Int {
        // The cached x is cleared before the length is read; an empty text returns 0.
        selection.state.resetCachedX()
        return selection.text.length
    }

    inline fun getPropertiesJson(jsonObject: JsonObject, key: String): Json {
        val json = propertiesJson
        json.serializersModule
        return json
    }

    inline fun appendDpString(dp: Dp, string: String, builder: StringBuilder) {
        // Dp.toString renders the value with a .dp suffix, so 16.dp followed by "px" appends
        // "16.0.dppx".
        builder.append(dp.toString())
        builder.append(string)
    }

    inline fun createPathMoveVertical(x: Float, y: Float, measure: Float, ry: Float): PathBuilder {
        // Leaves the path open: (1, 2, 8, 3) starts at (1,2), goes to (1,8) and ends at (4,8).
        return PathBuilder().apply { moveTo(x, y); verticalLineTo(measure); horizontalLineToRelative(ry) }
    }

    inline fun createPathHorizontal(x: Float, y: Float, dx: Float, measure: Float, ry: Float): PathBuilder {
        return PathBuilder().apply { moveTo(x, y); horizontalLineToRelative(dx); verticalLineTo(measure); horizontalLineToRelative(ry) }
    }

    inline fun pathLineMoveVertical(builder: PathBuilder, x: Float, y: Float, measure: Float, ry: Float) {
        builder.apply { lineTo(x, y); horizontalLineToRelative(measure); verticalLineToRelative(ry) }
    }

    inline fun pathRelativeMove(builder: PathBuilder, dx: Float, dy: Float, measure: Float, ry: Float) {
        // close ends the current subpath before moveTo, so (measure, ry) starts a fresh subpath
        // instead of drawing a line to it.
        builder.apply { horizontalLineToRelative(dx); verticalLineToRelative(dy); close(); moveTo(measure, ry) }
    }

    inline fun pathHorizontalSegments(builder: PathBuilder, x: Float, y: Float, measure: Float) {
        builder.apply { horizontalLineTo(x); verticalLineTo(y); horizontalLineTo(measure) }
    }

    inline fun pathCloseMoveVertical(builder: PathBuilder, x: Float, y: Float, measure: Float, ry: Float) {
        builder.apply { close(); moveTo(x, y); verticalLineTo(measure); horizontalLineToRelative(ry) }
    }

    inline fun pathLineCloseMove(builder: PathBuilder, dx: Float, dy: Float, measure: Float, ry: Float) {
        builder.apply { lineToRelative(dx, dy); close(); moveTo(measure, ry) }
    }

    inline fun pathVerticalRelative(builder: PathBuilder, dy1: Float, dx: Float, dy2: Float, measure: Float) {
        builder.apply { verticalLineToRelative(dy1); horizontalLineToRelative(dx); verticalLineToRelative(dy2); horizontalLineTo(measure); close() }
    }

    inline fun pathHorizontalClose(builder: PathBuilder, x: Float, dy: Float, measure: Float) {
        builder.apply { horizontalLineTo(x); verticalLineToRelative(dy); horizontalLineTo(measure); close() }
    }

    inline fun pathLineCloseLine(builder: PathBuilder, dx1: Float, dx2: Float, measure: Float, ry: Float) {
        // dx2 serves as the y offset of the first relative line: from (0,0), (3, 4, -3, 0) reaches
        // (3,4), then (0,4), and close returns to (0,0).
        builder.apply { lineToRelative(dx1, dx2); lineToRelative(measure, ry); close() }
    }

    inline fun pathHorizontalLine(builder: PathBuilder, x: Float, dx: Float, dy: Float, measure: Float) {
        builder.apply { horizontalLineTo(x); lineToRelative(dx, dy); horizontalLineTo(measure) }
    }

    inline fun buildVerticalLinePathNodes(builder: PathBuilder, dy: Float, dx: Float, measure: Float): List<PathNode> {
        // nodes includes every command the builder held before this call, not only the three added
        // here.
        return builder.apply { verticalLineToRelative(dy); lineToRelative(dx, measure); close() }.nodes
    }

    inline fun buildMixedPathNodes(builder: PathBuilder, y: Float, dx: Float, dy: Float, x: Float): List<PathNode> {
        return builder.apply { verticalLineTo(y); horizontalLineToRelative(dx); verticalLineToRelative(dy); horizontalLineTo(x); close() }.nodes
    }

    inline fun writeMapEntry(map: Map<String, Any?>, key: String, writer: ObjectWriter, name: String, logger: ILogger) {
        // A missing key yields null, which is still written under name.
        val value = map[key]
        writer.name(name)
        writer.value(logger, value)
    }

    inline fun invokeAndCheckTrace(composer: Composer, changed: Int, function: (Composer, Int) -> Unit): Boolean {
        function(composer, changed)
        return isTraceInProgress()
    }

    inline fun invokeEndNodeAndCheckTrace(composer: Composer, changed: Int, function: (Composer, Int) -> Unit): Boolean {
        function(composer, changed)
        // endNode comes after the content, so the node the caller started encloses everything the
        // lambda emitted.
        composer.endNode()
        return isTraceInProgress()
    }
}
