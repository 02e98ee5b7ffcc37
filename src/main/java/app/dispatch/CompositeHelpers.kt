/*
 * Collects stateless static helpers: recipes that append segments to a Compose PathBuilder, string
 * builders, factories that set an id on new Android views, and small bridges into Compose
 * measuring, Koin factory registration and Kermit severity checks. No companion function keeps
 * state of its own. A PathBuilder passed in is changed in place and carries the pen position from
 * one call to the next. The segment helpers continue from a current point, which buildVerticalPath
 * and buildMovePath set with moveTo on a fresh builder. An instance also serves as two callbacks:
 * one that never pauses composition and one that shuts down an executor it is given.
 */
package app.dispatch

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.runtime.ShouldPauseCallback
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.media3.common.util.Consumer
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.KClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CompositeHelpers : ShouldPauseCallback, Consumer<ExecutorService> {
    companion object {
        /**
         * Starts a new builder: moveTo sets both the pen and the subpath start, so with start
         * (0,0) and dy 10 the pen goes to (0,10) and then to the absolute point (endX,endY). The
         * path is left open so callers can append more segments before closing it.
         */
        @JvmStatic
        fun buildVerticalPath(
            startX: Float,
            startY: Float,
            dy: Float,
            endX: Float,
            endY: Float
        ): PathBuilder = PathBuilder().apply {
            moveTo(startX, startY)
            verticalLineToRelative(dy)
            lineTo(endX, endY)
        }

        /**
         * With the pen at (2,2) and dx1=4, dy=3, dx2=-4, the pen visits (6,2), (6,5) and (2,5),
         * and close draws the fourth side back to the subpath start.
         */
        @JvmStatic
        fun closeHorizontalPath(
            builder: PathBuilder,
            dx1: Float,
            dy: Float,
            dx2: Float
        ) {
            builder.horizontalLineToRelative(dx1)
            builder.verticalLineToRelative(dy)
            builder.horizontalLineToRelative(dx2)
            builder.close()
        }

        /**
         * All four moves are relative, so when dx2 = -dx1 and dy2 = -dy1 the pen is back at its
         * start and close adds no visible segment; for example from (0,0) with 5, 3, -5, -3 it
         * visits (5,0), (5,3), (0,3) and (0,0).
         */
        @JvmStatic
        fun closeRectanglePath(
            builder: PathBuilder,
            dx1: Float,
            dy1: Float,
            dx2: Float,
            dy2: Float
        ) {
            builder.horizontalLineToRelative(dx1)
            builder.verticalLineToRelative(dy1)
            builder.horizontalLineToRelative(dx2)
            builder.verticalLineToRelative(dy2)
            builder.close()
        }

        /**
         * The last lineTo is absolute, so (x,y) is a path coordinate no matter where dx and dy
         * left the pen.
         */
        @JvmStatic
        fun closeLinePath(
            builder: PathBuilder,
            dx: Float,
            dy: Float,
            x: Float,
            y: Float
        ) {
            builder.horizontalLineToRelative(dx)
            builder.verticalLineToRelative(dy)
            builder.lineTo(x, y)
            builder.close()
        }

        @JvmStatic
        fun closeAndMove(
            builder: PathBuilder,
            dx: Float,
            x: Float,
            y: Float
        ) {
            // Close has to come before moveTo: here it ends the current subpath, and the move then
            // starts a new one at (x,y) for later segments.
            builder.horizontalLineToRelative(dx)
            builder.close()
            builder.moveTo(x, y)
        }

        @JvmStatic
        fun buildRelativePath(
            builder: PathBuilder,
            dx: Float,
            dy: Float,
            dx2: Float,
            dy2: Float
        ) {
            builder.horizontalLineToRelative(dx)
            builder.verticalLineToRelative(dy)
            builder.lineToRelative(dx2, dy2)
            builder.close()
        }

        /**
         * Int concatenation gives decimal text, so (3, "n=", ";") yields "n=3;".
         */
        @JvmStatic
        fun concatWithInt(
            i: Int,
            prefix: String,
            suffix: String
        ): String = prefix + i + suffix

        /**
         * The list contributes its toString form, so listOf(1, 2) between "x" and "y" yields "x[1,
         * 2]y".
         */
        @JvmStatic
        fun concatWithList(
            prefix: String,
            list: List<*>,
            suffix: String
        ): String = prefix + list + suffix

        @JvmStatic
        fun appendErrorMessage(
            e: Throwable,
            builder: StringBuilder
        ): String {
            // A Throwable with no message appends the text "null". The builder keeps what was
            // appended, and the returned String is a snapshot of its current contents.
            builder.append(e.message)
            return builder.toString()
        }

        @JvmStatic
        fun addMeasured(
            measurable: Measurable,
            constraints: Constraints,
            list: ArrayList<Any?>,
            total: Int,
            extra: Int
        ): Int {
            // The measured Placeable goes into list, but the return value does not use it: it is
            // just total + extra, which wraps on Int overflow.
            list.add(measurable.measure(constraints))
            return total + extra
        }

        @JvmStatic
        fun closePathNodes(
            builder: PathBuilder,
            x: Float,
            y: Float
        ): List<PathNode> {
            builder.lineTo(x, y)
            builder.close()
            // Returns every node the builder has collected, including any added before this call.
            return builder.nodes
        }

        /** Checks both arguments for null, reporting the given parameter names, then returns the class. */
        @JvmStatic
        fun getKotlinClass(
            scope: Scope?,
            qualifier: String,
            parameters: ParametersHolder?,
            typeName: String,
            clazz: Class<*>
        ): KClass<*> {
            Intrinsics.checkNotNullParameter(scope, qualifier)
            Intrinsics.checkNotNullParameter(parameters, typeName)
            return clazz.kotlin
        }

        @JvmStatic
        fun throwComposeRuntimeError(code: Int, prefix: String) {
            // error throws IllegalStateException whose message is prefix followed by the decimal
            // code, so ("code ", 5) gives "code 5". The function never returns normally.
            error(prefix + code)
        }

        @OptIn(KoinInternalApi::class)
        @JvmStatic
        fun <T : Any?> registerSingleFactory(
            definition: BeanDefinition<T>,
            module: Module
        ): SingleInstanceFactory<T> {
            // The factory creates the definition's instance once and hands back that same instance
            // afterwards. Indexing it under the primary type makes it resolvable from the module.
            val factory = SingleInstanceFactory(definition)
            module.indexPrimaryType(factory)
            return factory
        }

        @JvmStatic
        fun closeRelativePath(
            builder: PathBuilder,
            dx: Float,
            dy: Float,
            endX: Float
        ) {
            // horizontalLineTo takes an absolute x and keeps the y reached by the relative line.
            builder.lineToRelative(dx, dy)
            builder.horizontalLineTo(endX)
            builder.close()
        }

        @JvmStatic
        fun appendValues(
            first: Long?,
            second: Long?,
            separator1: String,
            separator2: String,
            builder: StringBuilder
        ) {
            // A null Long is appended as the text "null", so (7, null, "-", ";") appends
            // "7-null;".
            builder.append(first)
            builder.append(separator1)
            builder.append(second)
            builder.append(separator2)
        }

        @JvmStatic
        fun buildMovePath(
            startX: Float,
            startY: Float,
            deltaX: Float,
            deltaY: Float,
            endX: Float
        ): PathBuilder = PathBuilder().apply {
            // With start (1,1), delta (2,3) and endX 10, the pen goes to (3,4) and then to (10,4).
            // The path stays open.
            moveTo(startX, startY)
            lineToRelative(deltaX, deltaY)
            horizontalLineTo(endX)
        }

        /**
         * The id lets the view be found by id and lets RelativeLayout rules refer to it.
         */
        @JvmStatic
        fun createTextView(
            context: Context,
            id: Int
        ): TextView = TextView(context).apply { this.id = id }

        @JvmStatic
        fun createRelativeLayout(
            context: Context,
            id: Int
        ): RelativeLayout = RelativeLayout(context).apply { this.id = id }

        @JvmStatic
        fun createRelativeLayoutParams(
            width: Int,
            height: Int,
            rule1: Int,
            rule2: Int
        ): RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(width, height).apply {
            // The one-argument addRule sets a verb with no anchor view, so it only suits rules
            // relative to the parent. Passing the same verb twice just sets it again.
            addRule(rule1)
            addRule(rule2)
        }

        @JvmStatic
        fun createLinearLayout(
            context: Context,
            id: Int
        ): LinearLayout = LinearLayout(context).apply { this.id = id }

        @JvmStatic
        fun createImageView(
            context: Context,
            id: Int
        ): ImageView = ImageView(context).apply { this.id = id }

        /**
         * Severity is an enum, so compareTo follows declaration order. A result of zero or less
         * means the given severity is at or above the configured minimum.
         */
        @JvmStatic
        fun compareMinSeverity(logger: Logger, severity: Severity): Int =
            logger.config.minSeverity.compareTo(severity)

        @JvmStatic
        fun surround(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
    }

    override fun accept(executor: ExecutorService) {
        // shutdown refuses new tasks while tasks already submitted still run. It returns without
        // waiting for them.
        executor.shutdown()
    }

    // As in the layout's paused precomposition: never asks to pause.
    override fun shouldPause(): Boolean = false
}
