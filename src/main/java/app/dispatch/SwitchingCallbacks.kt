/*
 * Implements several Media3 callback interfaces in one class, so one type can be passed wherever
 * any of these single-method interfaces is expected. The mode number matters only in
 * getConstructor, getGainFactorAt, onTrackSelectionsInvalidated and accept; in each of these, one
 * or more specific values pick a branch and every other value takes the default. The debug view
 * and track-selector factory ignore mode. The companion gathers static helpers: casts, a closer
 * dispatched on runtime type, string concatenation, a canvas restore step and PathBuilder command
 * sequences.
 */
package app.dispatch

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Insets
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.media.MediaRouter2
import android.media.Spatializer
import android.view.SurfaceView

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.media3.common.DebugViewProvider
import androidx.media3.common.audio.DefaultGainProvider
import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.Extractor

import java.lang.reflect.Constructor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

/** Media3 callbacks whose behaviour is selected by [mode]. */
class SwitchingCallbacks(val mode: Int) : DebugViewProvider,
    DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
    DefaultGainProvider.FadeProvider,
    TrackSelector.InvalidationListener,
    TrackSelector.Factory,
    Consumer<Any?> {
    /**
     * Both dimensions are forwarded unchanged, whatever the mode.
     */
    override fun getDebugPreviewSurfaceView(width: Int, height: Int): SurfaceView? =
        DebugViewProvider.a(width, height)

    /**
     * Only mode 3 takes the first branch. Every other mode, including values meant for other
     * callbacks, takes the second.
     */
    override fun getConstructor(): Constructor<out Extractor>? = when (mode) {
        3 -> DefaultExtractorsFactory.b()
        else -> DefaultExtractorsFactory.c()
    }

    /**
     * Modes 5, 6 and 7 each have their own handler, and any other mode uses the last one. Both
     * positions are passed in microseconds in the order received.
     */
    override fun getGainFactorAt(positionUs: Long, playbackDurationUs: Long): Float = when (mode) {
        5 -> DefaultGainProvider.d(positionUs, playbackDurationUs)
        6 -> DefaultGainProvider.c(positionUs, playbackDurationUs)
        7 -> DefaultGainProvider.b(positionUs, playbackDurationUs)
        else -> DefaultGainProvider.a(positionUs, playbackDurationUs)
    }

    /**
     * The handlers take no arguments, so only the mode decides which one runs. Mode 9 takes the
     * first branch and everything else the second.
     */
    override fun onTrackSelectionsInvalidated() = when (mode) {
        9 -> DefaultPreloadManager.l()
        else -> DownloadHelper.a()
    }

    /**
     * Ignores mode and builds a new DefaultTrackSelector from the given context on each call.
     */
    override fun createTrackSelector(context: Context): TrackSelector = DefaultTrackSelector(context)

    /**
     * The value must be a DrmSessionEventListener.EventDispatcher, or the cast throws. Mode 1
     * raises the keys-removed event and every other mode raises the keys-restored event.
     */
    override fun accept(value: Any?) = when (mode) {
        1 -> (value as DrmSessionEventListener.EventDispatcher).drmKeysRemoved()
        else -> (value as DrmSessionEventListener.EventDispatcher).drmKeysRestored()
    }

    companion object {
        @JvmStatic
        fun getInsetLeft(insets: Insets): Int = insets.left

        /**
         * A value of any other type throws ClassCastException, and null throws
         * NullPointerException because the return type is non-null.
         */
        @JvmStatic
        fun asMediaRouter2(value: Any?): MediaRouter2 = value as MediaRouter2

        @JvmStatic
        fun asSpatializer(value: Any?): Spatializer = value as Spatializer

        /**
         * Branches are tested top to bottom and the first type that matches runs. A value matching
         * none of them throws IllegalArgumentException.
         */
        @JvmStatic
        fun closeResource(closeable: AutoCloseable?): Unit = when (closeable) {
            is AutoCloseable -> (closeable as AutoCloseable).close()
            is ExecutorService -> {
                val service = (closeable as ExecutorService)
                // The shared common pool is left running.
                if (service != ForkJoinPool.commonPool()) {
                    var terminated = service.isTerminated
                    if (!terminated) {
                        service.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                // Waits in one-day slices until termination is confirmed, retrying
                                // after each interruption.
                                terminated = service.awaitTermination(1, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    // On the first interruption only, running tasks are cancelled;
                                    // later interruptions just keep waiting.
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            // Restores the interrupt flag that the caught exception cleared, so
                            // the caller can still see it.
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            }
            is TypedArray -> (closeable as TypedArray).recycle()
            is MediaMetadataRetriever -> (closeable as MediaMetadataRetriever).release()
            is MediaDrm -> (closeable as MediaDrm).release()
            else -> throw IllegalArgumentException()
        }

        /**
         * Example: "a", "b", "c", "d", "e" gives "abcde".
         */
        @JvmStatic
        fun concat5(first: String, second: String, third: String, fourth: String, fifth: String): String = first + second + third + fourth + fifth

        @JvmStatic
        fun newBuilderWithTail(first: CharSequence, firstName: String, second: CharSequence, secondName: String, tail: CharSequence): StringBuilder = StringBuilder().append(tail)

        @JvmStatic
        fun newBuilderWithTailFn(text: CharSequence, textName: String, transform: Function1<*, *>, transformName: String, tail: CharSequence): StringBuilder = StringBuilder().append(tail)

        /**
         * Draws a smooth cubic curve whose first control point mirrors the previous curve's second
         * control point. dx1 and dy1 give the second control point and dx2 and dy2 the end point,
         * both relative to the current point. close then ends the subpath.
         */
        @JvmStatic
        fun closeCurveNodes(builder: PathBuilder, dx1: Float, dy1: Float, dx2: Float, dy2: Float): List<PathNode> {
            builder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2)
            builder.close()
            return builder.nodes
        }

        @JvmStatic
        fun traceVerticalRelativeClose(builder: PathBuilder, dy1: Float, dx: Float, dy2: Float) {
            builder.verticalLineToRelative(dy1)
            builder.lineToRelative(dx, dy2)
            builder.close()
        }

        /**
         * Restore pops the canvas save stack, so it needs a matching earlier save. Size is set
         * after the restore.
         */
        @JvmStatic
        fun restoreCanvasAndSetSize(context: DrawContext, size: Size) {
            context.canvas.restore()
            context.size = size
        }

        @JvmStatic
        fun traceVerticalHorizontal(builder: PathBuilder, y1: Float, x: Float, y2: Float) {
            builder.verticalLineTo(y1)
            builder.horizontalLineTo(x)
            builder.verticalLineTo(y2)
        }

        @JvmStatic
        fun traceVerticalHorizontalRelative(builder: PathBuilder, y: Float, dx1: Float, dx2: Float, dy: Float) {
            builder.verticalLineTo(y)
            builder.horizontalLineToRelative(dx1)
            builder.lineToRelative(dx2, dy)
        }

        /**
         * Example: from (0, 0) with dx 2, dy 2, y 6, x 0, the points are (2, 2), (2, 6) and (0,
         * 6).
         */
        @JvmStatic
        fun traceLineRelativeVertical(builder: PathBuilder, dx: Float, dy: Float, y: Float, x: Float) {
            builder.lineToRelative(dx, dy)
            builder.verticalLineTo(y)
            builder.horizontalLineTo(x)
        }

        /**
         * Closes the current subpath, then starts a new one at (x, y2) and leaves that one open
         * after its vertical line to y3.
         */
        @JvmStatic
        fun traceVerticalMoveClose(builder: PathBuilder, y1: Float, x: Float, y2: Float, y3: Float) {
            builder.verticalLineTo(y1)
            builder.close()
            builder.moveTo(x, y2)
            builder.verticalLineTo(y3)
        }

        /**
         * Example: from (0, 0) with dy1 4, dx 3, dy2 2, y 0, the points are (0, 4), (3, 6) and (3,
         * 0) before close returns to the start.
         */
        @JvmStatic
        fun traceVerticalLoop(builder: PathBuilder, dy1: Float, dx: Float, dy2: Float, y: Float) {
            builder.verticalLineToRelative(dy1)
            builder.lineToRelative(dx, dy2)
            builder.verticalLineTo(y)
            builder.close()
        }
    }
}
