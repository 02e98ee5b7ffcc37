/*
 * Provides two media3 hooks, an extractor factory backed by Android's MediaParser and an ID3 frame
 * filter, plus stateless helpers in the companion object. Each helper wraps one library call or a
 * small arithmetic or string step: protobuf size sums, layout gap division, hash mixing, Compose
 * vector path segments, ViewModel factory assembly, Koin root scope lookup and closing a composer
 * node. The path and StringBuilder helpers mutate the builder they are given or return, so chained
 * calls must follow drawing or text order.
 */
package app.dispatch

import android.media.MediaParser
import android.media.metrics.LogSessionId
import android.util.Log

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.layout.Placeable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.source.MediaParserExtractorAdapter
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.extractor.metadata.id3.Id3Decoder
import kotlin.reflect.KClass
import org.koin.core.annotation.KoinInternalApi

import com.google.crypto.tink.shaded.protobuf.CodedOutputStream

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.jvm.internal.Reflection

import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatform

class MediaUtils : ProgressiveMediaExtractor.Factory, Id3Decoder.FramePredicate {
    /**
     * A new adapter factory is built on each call and playerId is forwarded unchanged; the
     * platform MediaParser behind it exists only from API 30.
     */
    override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor {
        return MediaParserExtractorAdapter.Factory().createProgressiveMediaExtractor(playerId)
    }

    /**
     * Worked cases: version 3 with C,O,M,M passes and version 3 with C,O,M,X fails, while version
     * 2 with C,O,M passes whatever the fourth code is.
     */
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
        // Mp3Extractor's required-frame test: COMM and MLLT frames (COM and MLL in ID3 v2.2).
        return (id0 == 'C'.code && id1 == 'O'.code && id2 == 'M'.code && (id3 == 'M'.code || majorVersion == 2)) ||
            (id0 == 'M'.code && id1 == 'L'.code && id2 == 'L'.code && (id3 == 'T'.code || majorVersion == 2))
    }

    companion object {
        /**
         * Adds the varint length of the first value to three sizes the caller already computed;
         * e.g. computeUInt32SizeNoTag(300) is 2 bytes because 300 needs 9 bits and each byte holds
         * 7, so (300, 3, 4, 5) gives 14.
         */
        fun sumUInt32Size(uInt32SizeNoTag: Int, versionSize: Int, skuSize: Int, helliumSize: Int): Int {
            return CodedOutputStream.computeUInt32SizeNoTag(uInt32SizeNoTag) + versionSize + skuSize + helliumSize
        }

        /**
         * Integer division truncates toward zero: (100 - 40) / 2 = 30 puts a 40-tall placeable
         * midway in 100, a taller placeable gives a negative gap, and b = 0 throws
         * ArithmeticException.
         */
        fun divideHeightGap(a: Int, b: Int, placeable: Placeable): Int {
            return (a - placeable.height) / b
        }

        /**
         * Long.hashCode xors the high and low 32 bits; (5L, 2, 31) gives (5 + 2) * 31 = 217, and
         * Int overflow wraps without error.
         */
        fun hashCodeScaled(hashCode: Long, offset: Int, scale: Int): Int {
            return (hashCode.hashCode() + offset) * scale
        }

        /**
         * Signed 64-bit multiply; on overflow the result wraps, which keeps the low 64 bits equal
         * to those of the unsigned product.
         */
        fun multiplyUnsigned(a: Long, b: Long): Long {
            return a * b
        }

        fun getPosition(seekPoint: MediaParser.SeekPoint): Long {
            return seekPoint.position
        }

        fun seekStart(): MediaParser.SeekPoint {
            return MediaParser.SeekPoint.START
        }

        /**
         * A null input comes back as null; any non-null value that is not a SeekPoint throws
         * ClassCastException.
         */
        fun asSeekPoint(self: Any?): MediaParser.SeekPoint? {
            return self as MediaParser.SeekPoint?
        }

        fun noLogSessionId(): LogSessionId {
            return LogSessionId.LOG_SESSION_ID_NONE
        }

        fun buildVerticalPath(startX: Float, startY: Float, endY: Float): PathBuilder {
            val builder = PathBuilder()
            builder.moveTo(startX, startY)
            builder.verticalLineTo(endY)
            return builder
        }

        /**
         * The first three segments use absolute coordinates and the last is relative: (0, 0, 5, 8,
         * -2) goes from (0, 0) to (0, 5), then (8, 5), and ends at (8, 3).
         */
        fun buildStepPath(
            moveX: Float,
            moveY: Float,
            vertical: Float,
            horizontal: Float,
            trailing: Float,
        ): PathBuilder {
            val pathBuilder = PathBuilder()
            pathBuilder.moveTo(moveX, moveY)
            pathBuilder.verticalLineTo(vertical)
            pathBuilder.horizontalLineTo(horizontal)
            pathBuilder.verticalLineToRelative(trailing)
            return pathBuilder
        }

        /**
         * The initializer's receiver is the CreationExtras the built factory supplies when it
         * creates the ViewModel. The KClass cast is unchecked; the ViewModel bound on
         * viewModelType is what makes it match. The passed builder is mutated, and build()
         * includes any initializers added to it earlier.
         */
        fun createViewModelFactory(
            viewModelType: Class<out ViewModel>,
            factory: InitializerViewModelFactoryBuilder,
            initializer: Function1<CreationExtras, ViewModel>,
        ): ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            factory.addInitializer(Reflection.getOrCreateKotlinClass(viewModelType) as KClass<ViewModel>) { initializer.invoke(this) }
            return factory.build()
        }

        /**
         * Output order differs from parameter order: (7, "a", "b", ";") gives "ab7;".
         */
        fun concatWithInt(value: Int, prefix: String, suffix: String, separator: String): String {
            return prefix + suffix + value + separator
        }

        fun appendLong(value: Long, s: String): String {
            val sb = StringBuilder(s)
            sb.append(value)
            return sb.toString()
        }

        /**
         * The caller's builder keeps the appended text and the result includes whatever it held
         * before: builder "x" with (4, "y") returns "x4y".
         */
        fun appendLongAndString(value: Long, s: String, sb: StringBuilder): String {
            sb.append(value)
            sb.append(s)
            return sb.toString()
        }

        fun concatThree(a: String, b: String, c: String): String {
            val sb = StringBuilder(a)
            sb.append(b)
            sb.append(c)
            return sb.toString()
        }

        fun appendObjectAndChar(sb: StringBuilder, value: Any?, suffix: Char): String {
            sb.append(value)
            sb.append(suffix)
            return sb.toString()
        }

        fun buildStringBuilder(a: Int, b: String, c: String, d: String, e: String): StringBuilder {
            val sb = StringBuilder(b)
            sb.append(a)
            sb.append(c)
            sb.append(d)
            sb.append(e)
            return sb
        }

        /**
         * After the subpath is closed, the returned nodes include every node the builder received
         * earlier, not only the four added here.
         */
        fun closePathNodes(
            builder: PathBuilder,
            lineX: Float,
            lineY: Float,
            verticalTo: Float,
            horizontalTo: Float,
        ): List<PathNode> {
            builder.lineTo(lineX, lineY)
            builder.verticalLineToRelative(verticalTo)
            builder.horizontalLineToRelative(horizontalTo)
            builder.close()
            return builder.nodes
        }

        /**
         * Builds a fresh holder of the type BindingFunction0 captures, with element set to value;
         * null is stored as is.
         */
        fun createObjectRef(value: Any?): ObjectRef<*> {
            return ObjectRef<Any?>().also { it.element = value }
        }

        /**
         * Reads the process-wide Koin instance, so Koin must be started before this is called.
         */
        @OptIn(KoinInternalApi::class)
        fun rootScopeOf(koinPlatform: KoinPlatform): Scope {
            return koinPlatform.getKoin().scopeRegistry.rootScope
        }

        /**
         * Unlike concatWithInt, the value goes right after prefix: (7, "a", "b", ";") appends
         * "a7b;" to the caller's builder.
         */
        fun appendAll(value: Int, prefix: String, suffix: String, separator: String, sb: StringBuilder) {
            sb.append(prefix)
            sb.append(value)
            sb.append(suffix)
            sb.append(separator)
        }

        /**
         * The block runs before endNode, so the node being closed must have been started before
         * this call.
         */
        fun invokeAndEndNode(composer: Composer, flags: Int, block: Function2<Composer, Int, Unit>) {
            block.invoke(composer, flags)
            composer.endNode()
        }

        /**
         * All three segments are relative to the current point: from (0, 0), (4, 1, 2, -3) goes to
         * (0, 4), then (1, 6), then (1, 3).
         */
        fun appendRelativeLines(
            builder: PathBuilder,
            upDown: Float,
            relativeMoveX: Float,
            relativeMoveY: Float,
            relativeLineX: Float,
        ) {
            builder.verticalLineToRelative(upDown)
            builder.lineToRelative(relativeMoveX, relativeMoveY)
            builder.verticalLineToRelative(relativeLineX)
        }

        @JvmStatic
        fun logWarning(prefix: String, value: String, tag: String) {
            Log.w(tag, prefix + value)
        }

        fun divideWidthGap(a: Int, b: Int, placeable: Placeable): Int {
            return (a - placeable.width) / b
        }

        /**
         * The first and last segments are absolute (a vertical line to the moveX value, a
         * horizontal line to finalLineTo) and the middle two are relative.
         */
        fun appendHorizontalPath(
            builder: PathBuilder,
            moveX: Float,
            horizontalLineTo: Float,
            verticalReturn: Float,
            finalLineTo: Float,
        ) {
            builder.verticalLineTo(moveX)
            builder.horizontalLineToRelative(horizontalLineTo)
            builder.verticalLineToRelative(verticalReturn)
            builder.horizontalLineTo(finalLineTo)
        }

        // One hashCode chain step for a long: (hash of value + hash) * scale.
        @JvmStatic
        fun mixLongHash(value: Long, hash: Int, scale: Int): Int = hashCodeScaled(value, hash, scale)

        /**
         * Same formula as mixLongHash; all three wrappers delegate to hashCodeScaled and give
         * equal results for equal inputs.
         */
        @JvmStatic
        fun combineHash(value: Long, hash: Int, scale: Int): Int = hashCodeScaled(value, hash, scale)

        @JvmStatic
        fun hashLongStep(value: Long, hash: Int, scale: Int): Int = hashCodeScaled(value, hash, scale)

        @JvmStatic
        fun appendLongToString(value: Long, suffix: String, builder: StringBuilder): String =
            builder.append(value).append(suffix).toString()
    }
}
