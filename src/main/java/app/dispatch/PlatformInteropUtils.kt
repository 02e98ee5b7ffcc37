/*
 * Gathers static helpers around platform and library APIs, and the class itself adapts two
 * callbacks. One is Tink primitive construction, which builds a ChunkedHmacImpl from an HmacKey.
 * The other is Media3's ID3 frame predicate, which defers to the decoder's no-frames predicate.
 * The path helpers work on a caller-held PathBuilder: create methods start a subpath and return
 * the builder, add methods append segments, and close methods close the subpath and return every
 * node collected so far. The rest are independent one-liners.
 */
package app.dispatch

import android.hardware.camera2.CaptureRequest
import android.net.http.HttpEngine
import android.view.View
import android.view.inputmethod.SelectRangeGesture
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.media3.extractor.metadata.id3.Id3Decoder
import com.google.crypto.tink.Key
import com.google.crypto.tink.internal.PrimitiveConstructor
import com.google.crypto.tink.mac.HmacKey
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import java.security.GeneralSecurityException
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class PlatformInteropUtils :
    PrimitiveConstructor.PrimitiveConstructionFunction<Key, Any>,
    Id3Decoder.FramePredicate {

    /**
     * The key is cast, not checked, so a Key of another type raises ClassCastException rather than
     * a GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    override fun constructPrimitive(key: Key): Any =
        ChunkedHmacImpl(key as HmacKey)

    /**
     * Forwards all five values unchanged, so every frame gets the same answer as from
     * Id3Decoder.NO_FRAMES_PREDICATE.
     */
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean =
        Id3Decoder.NO_FRAMES_PREDICATE.evaluate(majorVersion, id0, id1, id2, id3)

    companion object {
        // For value 10, pageOffset 4, scale 2 and offset 1, the result is (10 - 4) * 2 + 1 = 13. A
        // scale of 0 maps every input to offset.
        @JvmStatic
        fun scaleAndOffset(value: Double, pageOffset: Double, scale: Double, offset: Double): Double =
            (value - pageOffset) * scale + offset

        // CONTROL_ENABLE_ZSL exists only from API level 26, so callers on older devices must guard
        // this access.
        @JvmStatic
        inline fun getEnableZslKey(): CaptureRequest.Key<*> =
            CaptureRequest.CONTROL_ENABLE_ZSL

        // The as-cast helpers pass null through and throw ClassCastException for any other wrong
        // type, while isSelectRangeGesture returns false for null.
        @JvmStatic
        inline fun asHttpEngine(value: Any?): HttpEngine? = value as HttpEngine?

        @JvmStatic
        inline fun asSelectRangeGesture(value: Any?): SelectRangeGesture? = value as SelectRangeGesture?

        @JvmStatic
        inline fun isSelectRangeGesture(value: Any?): Boolean = value is SelectRangeGesture

        // Sets the method on one builder and creates the statement from the other.
        @JvmStatic
        fun createStatement(
            builder: HttpRequestBuilder,
            method: HttpMethod,
            statementBuilder: HttpRequestBuilder,
            client: HttpClient
        ): HttpStatement {
            // Only builder's method changes; a separate statementBuilder keeps its own method.
            builder.method = method
            // Nothing is sent yet; a Ktor HttpStatement makes the request when it is executed.
            return HttpStatement(statementBuilder, client)
        }

        // moveTo(0, 0), lineTo(10, 0) and horizontalLineToRelative(5) leave the pen at (15, 0)
        // with the subpath still open.
        @JvmStatic
        fun createHorizontalLinePath(startX: Float, startY: Float, endX: Float, endY: Float, offsetX: Float): PathBuilder {
            val builder = PathBuilder()
            builder.moveTo(startX, startY)
            builder.lineTo(endX, endY)
            builder.horizontalLineToRelative(offsetX)
            return builder
        }

        // lineTo uses startY as x and offsetX as y, then close draws back to the subpath start.
        // The returned list holds every node the builder has collected, not only these.
        @JvmStatic
        fun closeHorizontalLinePath(builder: PathBuilder, startX: Float, startY: Float, offsetX: Float): List<PathNode> {
            builder.horizontalLineTo(startX)
            builder.lineTo(startY, offsetX)
            builder.close()
            return builder.nodes
        }

        @JvmStatic
        fun closeVerticalHorizontalPath(builder: PathBuilder, startY: Float, lineX: Float): List<PathNode> {
            builder.verticalLineTo(startY)
            builder.horizontalLineToRelative(lineX)
            builder.close()
            return builder.nodes
        }

        @JvmStatic
        fun closeLineHorizontalPath(builder: PathBuilder, startX: Float, startY: Float, offsetX: Float): List<PathNode> {
            builder.lineTo(startX, startY)
            builder.horizontalLineTo(offsetX)
            builder.close()
            return builder.nodes
        }

        // Whatever the pen position beforehand, this ends at (endX, endY), because the vertical
        // move keeps x = endX from the horizontal one.
        @JvmStatic
        fun closeLineHorizontalVerticalPath(
            builder: PathBuilder,
            lineX: Float,
            lineY: Float,
            endX: Float,
            endY: Float
        ): List<PathNode> {
            builder.lineTo(lineX, lineY)
            builder.horizontalLineTo(endX)
            builder.verticalLineTo(endY)
            builder.close()
            return builder.nodes
        }

        // Unlike createHorizontalLinePath, the last move is absolute, so the pen ends at (endX,
        // relativeY).
        @JvmStatic
        fun createHorizontalMovePath(startX: Float, startY: Float, relativeX: Float, relativeY: Float, endX: Float): PathBuilder {
            val builder = PathBuilder()
            builder.moveTo(startX, startY)
            builder.lineTo(relativeX, relativeY)
            builder.horizontalLineTo(endX)
            return builder
        }

        // All moves are relative. From (2, 3), steps of 4, 1 and -4 pass (2, 7) and (3, 7) to
        // reach (3, 3) before close.
        @JvmStatic
        fun closeRelativeVerticalPath(builder: PathBuilder, startY: Float, lineY: Float, offsetX: Float): List<PathNode> {
            builder.verticalLineToRelative(startY)
            builder.horizontalLineToRelative(lineY)
            builder.verticalLineToRelative(offsetX)
            builder.close()
            return builder.nodes
        }

        @JvmStatic
        fun addHorizontalVerticalPath(builder: PathBuilder, startX: Float, startY: Float, lineX: Float, lineY: Float) {
            builder.horizontalLineTo(startX)
            builder.verticalLineTo(startY)
            builder.horizontalLineTo(lineX)
            builder.verticalLineToRelative(lineY)
        }

        @JvmStatic
        fun addVerticalHorizontalPath(builder: PathBuilder, startY: Float, startVertical: Float, lineX: Float, lineY: Float) {
            builder.verticalLineTo(startY)
            builder.horizontalLineToRelative(startVertical)
            builder.verticalLineTo(lineX)
            builder.horizontalLineToRelative(lineY)
        }

        @JvmStatic
        fun addRelativeVerticalPath(builder: PathBuilder, startX: Float, startY: Float, lineX: Float, lineY: Float) {
            builder.verticalLineToRelative(startX)
            builder.horizontalLineTo(startY)
            builder.verticalLineTo(lineX)
            builder.horizontalLineTo(lineY)
        }

        // From (0, 0), startX = 2 and startY = 3 put the pen at (3, 2), and lineToRelative(1, 1)
        // ends at (4, 3).
        @JvmStatic
        fun addRelativeLineSegmentPath(builder: PathBuilder, startX: Float, startY: Float, lineX: Float, lineY: Float) {
            builder.verticalLineToRelative(startX)
            builder.horizontalLineToRelative(startY)
            builder.lineToRelative(lineX, lineY)
        }

        // Closes the subpath but returns nothing, so nodes must be read from the builder
        // afterwards.
        @JvmStatic
        fun addRelativeLinePath(builder: PathBuilder, startX: Float, startY: Float, lineX: Float, lineY: Float) {
            builder.lineToRelative(startX, startY)
            builder.lineTo(lineX, lineY)
            builder.close()
        }

        // Coroutines launched in the returned scope run on Dispatchers.Default as children of job,
        // so cancelling job cancels them all.
        @JvmStatic
        fun createCoroutineScope(job: CompletableJob): CoroutineScope = CoroutineScope(job + Dispatchers.Default)

        @JvmStatic
        fun getFromEnd(arrayList: ArrayList<*>, offset: Int): Any? {
            // With five elements, offset 1 gives index 4 (the last) and offset 2 gives index 3.
            // Offset 0 or above the size throws IndexOutOfBoundsException.
            val size = arrayList.size
            return arrayList[size - offset]
        }

        // Reports a null value as a null parameter named parameterName before trimming target.
        @JvmStatic
        fun trimString(value: String?, parameterName: String, target: String): String {
            Intrinsics.checkNotNullParameter(value, parameterName)
            // value is only checked, and the result comes from target alone, so trimString("x",
            // "p", "  ab ") returns "ab".
            return target.trim()
        }

        @JvmStatic
        fun appendIntPair(
            first: Int,
            second: Int,
            prefix: String?,
            middle: String?,
            builder: StringBuilder
        ) {
            // For 3, 7, "(" and ", " this appends "(3, 7" with no suffix. A null prefix or middle
            // is appended as the text null.
            builder.append(prefix)
            builder.append(first)
            builder.append(middle)
            builder.append(second)
        }

        @JvmStatic
        fun generateUuidString(): String = java.util.UUID.randomUUID().toString()
    }
}
