/*
 * Groups stateless inline helpers: string joins built on StringBuilder, Compose vector path steps,
 * a Koin definition and root-scope lookup, a log call and a few one-line platform reads.
 * Helpers that take a PathBuilder or StringBuilder change that builder in place, so any text or
 * commands already in it stay ahead of what they add. The object is also a CancellationHandle whose
 * cancel does nothing.
 */
package app.dispatch

import android.graphics.Canvas
import android.os.Build
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.CancellationHandle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.media3.common.util.Log
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.scope.Scope

object KoinScopeResolver : CancellationHandle {
    /**
     * Build.SOC_MODEL exists only from API level 31, so callers must guard the call on older
     * devices.
     */
    fun getSocModel(): String = Build.SOC_MODEL
    
    @Composable
    inline fun hugePaddingSize(theme: MyukoTheme, modifier: Modifier.Companion): Modifier = modifier.size(theme.paddings.huge)
    
    inline fun concatStrings(a: String, b: String): String = StringBuilder(a).append(b).toString()

    inline fun addTrimmedString(value: String, list: ArrayList<String>) {
        // trim drops only leading and trailing whitespace, so "  a b " is added as "a b".
        list.add(value.trim())
    }

    /**
     * Counts from the end starting at one: for a list of size 3, index 1 gives the last element
     * and index 3 the first; index must lie in 1..size or the access throws.
     */
    inline fun getFromEnd(index: Int, list: List<Any?>): Any? = list[list.size - index]
    
    /**
     * Stores value under name in builder, but returns scope.properties rather than builder, so the
     * caller gets the inspector's property sequence.
     */
    inline fun addBooleanProperty(value: Boolean, builder: ValueElementSequence, name: String, scope: InspectorInfo): ValueElementSequence {
        builder.set(name, value)
        return scope.properties
    }
    
    inline fun drawVerticalLinePath(builder: PathBuilder, x: Float, y: Float, measure: Float) {
        builder.apply { lineTo(x, y); verticalLineTo(measure); close() }
    }
    
    inline fun createRectPath(x: Float, y: Float, dx: Float, dy1: Float, dy2: Float): PathBuilder {
        // Traces a closed rectangle when dy2 is the negative of dx: createRectPath(0, 0, 10, 5,
        // -10) goes (0,0) to (10,0) to (10,5) to (0,5), and close returns to (0,0).
        return PathBuilder().apply { moveTo(x, y); horizontalLineToRelative(dx); verticalLineToRelative(dy1); horizontalLineToRelative(dy2); close() }
    }

    /**
     * Appends into the caller's builder, so earlier content is kept and the builder stays changed:
     * an empty builder with (3, 4, "x", "") gives "3x4".
     */
    inline fun buildStringWithBuilder(a: Int, b: Int, separator: String, suffix: String, builder: StringBuilder): String {
        builder.apply { append(a); append(separator); append(b); append(suffix) }
        return builder.toString()
    }

    inline fun appendVerticalPathNodes(builder: PathBuilder, dy: Float, dx: Float, measure: Float, ry: Float): List<PathNode> {
        return builder.apply { verticalLineToRelative(dy); lineToRelative(dx, measure); verticalLineTo(ry); close() }.nodes
    }

    inline fun appendLinePathNodes(builder: PathBuilder, x: Float, measure: Float, ry: Float): List<PathNode> {
        return builder.apply { lineTo(x, measure); horizontalLineToRelative(ry); close() }.nodes
    }

    inline fun <T> createSingleDefinition(module: Module, factory: SingleInstanceFactory<T>, noinline options: BeanDefinition<T>.() -> Unit): KoinDefinition<T> {
        return KoinDefinition(module, factory).onOptions(options)
    }

    @OptIn(KoinInternalApi::class)
    inline fun getRootScope2(component: KoinComponent): Scope {
        return component.getKoin().scopeRegistry.rootScope
    }

    /**
     * restoreToCount pops every save made after the given count, so the value should come from an
     * earlier Canvas.save call.
     */
    fun updateCanvasRestoreToCount(canvas: Canvas, restoreToCount: Int) {
        canvas.restoreToCount(restoreToCount)
    }

    inline fun createPathNodes(x: Float, y: Float, dx: Float, dy: Float, ry: Float): List<PathNode> {
        // The last step is absolute, so ry is an x coordinate: (2, 3, 4, 5, 2) runs (2,3), (6,3),
        // (6,8), (2,8), then closes.
        return PathBuilder().apply { moveTo(x, y); horizontalLineToRelative(dx); verticalLineToRelative(dy); horizontalLineTo(ry); close() }.nodes
    }

    inline fun lineRelativePath(builder: PathBuilder, dx: Float, dy: Float, ry: Float) {
        builder.apply { lineToRelative(dx, dy); horizontalLineToRelative(ry); close() }
    }

    inline fun verticalPathSegments(builder: PathBuilder, dy: Float, dx: Float, measure: Float, x: Float) {
        builder.apply { verticalLineToRelative(dy); horizontalLineToRelative(dx); verticalLineTo(measure); horizontalLineTo(x); close() }
    }

    inline fun pathSegmentsHorizontal(builder: PathBuilder, x: Float, dy: Float, ry: Float, measure: Float) {
        builder.apply { horizontalLineTo(x); verticalLineToRelative(dy); horizontalLineTo(ry); verticalLineTo(measure) }
    }

    inline fun pathSegmentsMixed(builder: PathBuilder, dx: Float, dy: Float, measure: Float, x: Float) {
        builder.apply { horizontalLineToRelative(dx); lineToRelative(dy, measure); horizontalLineTo(x); close() }
    }

    inline fun horizontalPathSegments(builder: PathBuilder, x: Float, y: Float, dx: Float) {
        builder.apply { horizontalLineTo(x); verticalLineTo(y); horizontalLineToRelative(dx) }
    }

    inline fun drawZigzagPath(builder: PathBuilder, dx: Float, x: Float, y: Float, measure: Float) {
        builder.apply { horizontalLineToRelative(dx); lineTo(x, y); horizontalLineToRelative(measure); close() }
    }

    inline fun drawHorizontalMixPath(builder: PathBuilder, dx: Float, measure: Float, x: Float, y: Float) {
        builder.apply { horizontalLineToRelative(dx); verticalLineTo(measure); lineTo(x, y); close() }
    }

    inline fun logWarning(message: String, details: String, tag: String) {
        Log.w(tag, StringBuilder(message).append(details).toString())
    }

    inline fun concatWithNumbers(a: Int, b: Int, prefix: String, middle: String, suffix: String): String {
        return StringBuilder(prefix).append(a).append(middle).append(b).append(suffix).toString()
    }

    inline fun concatWithSuffixInt(a: Int, first: String, second: String): String {
        // The number goes last, after both strings: (7, "id=", "#") yields "id=#7".
        return StringBuilder(first).append(second).append(a).toString()
    }

    inline fun buildBooleanString(separator: String, suffix: String, builder: StringBuilder, a: Boolean, b: Boolean): String {
        // The builder receives the text in the order a, separator, b, suffix: ("/", "", empty
        // builder, true, false) yields "true/false".
        return builder.apply { append(a); append(separator); append(b); append(suffix) }.toString()
    }

    // Callers name the root-scope lookup in several ways; each is getRootScope2.
    fun getRootScope(component: KoinComponent): Scope = getRootScope2(component)

    fun scopeOf(component: KoinComponent): Scope = getRootScope2(component)

    fun resolveScope(component: KoinComponent): Scope = getRootScope2(component)

    fun rootScopeOf(component: KoinComponent): Scope = getRootScope2(component)

    fun rootScope(component: KoinComponent): Scope = getRootScope2(component)

    @JvmStatic
    fun concat(a: String, b: String?): String = a + b

    @JvmStatic
    fun concatWithString(a: String, b: String?): String = a + b

    @JvmStatic
    fun joinBooleanTail(separator: String, suffix: String, builder: StringBuilder, a: Boolean, b: Boolean): String =
        buildBooleanString(separator, suffix, builder, a, b)

    @JvmStatic
    fun formatTwoInts(a: Int, b: Int, prefix: String, middle: String, suffix: String): String = concatWithNumbers(a, b, prefix, middle, suffix)

    @JvmStatic
    fun formatFields(a: Int, b: Int, prefix: String, middle: String, suffix: String): String = concatWithNumbers(a, b, prefix, middle, suffix)

    override fun cancel() {
        // Like the runtime's empty handle, there is nothing to cancel.
    }
}
