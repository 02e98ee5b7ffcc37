/*
 * Gathers stateless helpers that other code calls as static functions: a media format merger that
 * defers to the library default, a theme-based padding modifier, PathBuilder command sequences,
 * Ktor request steps and string concatenation. Each path helper takes the caller's PathBuilder and
 * appends commands to it. Those named close end the current subpath with close(), those named
 * trace leave it open for the next call, and the newPath ones create a builder at a given point
 * and return it to be continued. The HTTP helpers set the method, URL or configuration on a
 * request builder. createStatement returns an unexecuted HttpStatement, while the suspend variants
 * execute one and return the response.
 */
package app.dispatch

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.Dp
import androidx.media3.common.Format
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.takeFrom

/**
 * An instance can be handed to BundledChunkExtractor wherever a merger is needed. Its one instance
 * method forwards both formats unchanged to the library's DEFAULT merger, so results match passing
 * DEFAULT itself.
 */
class PathHttpHelpers : BundledChunkExtractor.ManifestFormatMerger {
    /**
     * The manifest format may be null; the sample format may not.
     */
    override fun merge(first: Format, second: Format?): Format = BundledChunkExtractor.ManifestFormatMerger.DEFAULT.merge(first, second)

    companion object {
        // Horizontal padding comes from the caller and vertical padding from the theme's medium
        // value. For example, 16.dp with a medium of 8.dp pads 16 dp left and right and 8 dp top
        // and bottom. The given modifier chain is extended, not replaced.
        @JvmStatic
        @Composable
        fun paddingMedium(theme: MyukoTheme, modifier: Modifier, horizontal: Dp): Modifier = modifier.padding(horizontal = horizontal, vertical = theme.paddings.medium)

        // Keeps the current x and moves to absolute y, then closes back to the subpath's start.
        // Example: from (4, 0) with y 10, a line goes to (4, 10), then close returns to the start
        // point.
        @JvmStatic
        fun closePathVertical(builder: PathBuilder, y: Float): List<PathNode> {
            builder.verticalLineTo(y)
            builder.close()
            return builder.nodes
        }

        // dx and dy are offsets from the current point, not coordinates.
        @JvmStatic
        fun closeLineRelative(builder: PathBuilder, dx: Float, dy: Float): List<PathNode> {
            builder.lineToRelative(dx, dy)
            builder.close()
            return builder.nodes
        }

        // Example: from (0, 0) with y1 10, x 5, y2 0, the path visits (0, 10), (5, 10) and (5, 0),
        // and close draws the last side back to (0, 0).
        @JvmStatic
        fun closeVerticalHorizontal(builder: PathBuilder, y1: Float, x: Float, y2: Float): List<PathNode> {
            builder.verticalLineTo(y1)
            builder.horizontalLineTo(x)
            builder.verticalLineTo(y2)
            builder.close()
            return builder.nodes
        }

        // The first three moves are relative and the last horizontal one is absolute. Example:
        // from (0, 0) with dy1 5, dx 3, dy2 -5, x 0, the points are (0, 5), (3, 5), (3, 0) and (0,
        // 0) before close.
        @JvmStatic
        fun closeRelativeShape(builder: PathBuilder, dy1: Float, dx: Float, dy2: Float, x: Float): List<PathNode> {
            builder.verticalLineToRelative(dy1)
            builder.horizontalLineToRelative(dx)
            builder.verticalLineToRelative(dy2)
            builder.horizontalLineTo(x)
            builder.close()
            return builder.nodes
        }

        // Unlike the other close helpers this returns nothing, so a caller that needs the nodes
        // reads them from the builder afterwards.
        @JvmStatic
        fun closeLineHorizontal(builder: PathBuilder, x: Float, y: Float, dx: Float) {
            builder.lineTo(x, y)
            builder.horizontalLineToRelative(dx)
            builder.close()
        }

        // Example: from (0, 0) with dx1 2, dx2 1, dy1 3, dy2 4, the path reaches (2, 0), (3, 3)
        // and (3, 7), and is left open.
        @JvmStatic
        fun traceHorizontalLineRelative(builder: PathBuilder, dx1: Float, dx2: Float, dy1: Float, dy2: Float) {
            builder.horizontalLineToRelative(dx1)
            builder.lineToRelative(dx2, dy1)
            builder.verticalLineToRelative(dy2)
        }

        @JvmStatic
        fun traceHorizontalVerticalRelative(builder: PathBuilder, x: Float, dy1: Float, dx: Float, dy2: Float) {
            builder.horizontalLineTo(x)
            builder.verticalLineToRelative(dy1)
            builder.horizontalLineToRelative(dx)
            builder.verticalLineToRelative(dy2)
        }

        // Mixes absolute commands: from any point, the path ends at (x2, y2) after passing (x1,
        // y1) and (x1, y2).
        @JvmStatic
        fun traceLineVerticalHorizontal(builder: PathBuilder, x1: Float, y1: Float, y2: Float, x2: Float) {
            builder.lineTo(x1, y1)
            builder.verticalLineTo(y2)
            builder.horizontalLineTo(x2)
        }

        @JvmStatic
        fun traceLineVertical(builder: PathBuilder, x: Float, y1: Float, y2: Float, dx: Float) {
            builder.lineTo(x, y1)
            builder.verticalLineTo(y2)
            builder.horizontalLineToRelative(dx)
        }

        // Example: from (1, 1) with dx1 2, dy 2, y 8, dx2 -3, the points are (3, 3), (3, 8) and
        // (0, 8).
        @JvmStatic
        fun traceRelativeLineVertical(builder: PathBuilder, dx1: Float, dy: Float, y: Float, dx2: Float) {
            builder.lineToRelative(dx1, dy)
            builder.verticalLineTo(y)
            builder.horizontalLineToRelative(dx2)
        }

        @JvmStatic
        fun traceHorizontalLine(builder: PathBuilder, dx: Float, x: Float, y1: Float, y2: Float) {
            builder.horizontalLineToRelative(dx)
            builder.lineTo(x, y1)
            builder.verticalLineTo(y2)
        }

        @JvmStatic
        fun traceVerticalHorizontalRelative2(builder: PathBuilder, y: Float, dx1: Float, dy: Float, dx2: Float) {
            builder.verticalLineTo(y)
            builder.horizontalLineToRelative(dx1)
            builder.verticalLineToRelative(dy)
            builder.horizontalLineToRelative(dx2)
        }

        @JvmStatic
        fun traceRelativeVerticalHorizontal(builder: PathBuilder, dy1: Float, dx: Float, dy2: Float, x: Float) {
            builder.verticalLineToRelative(dy1)
            builder.horizontalLineToRelative(dx)
            builder.verticalLineToRelative(dy2)
            builder.horizontalLineTo(x)
        }

        // This draws a rectangle only when the start point lines up with x2 and y2. For example,
        // from (0, 0) with x1 10, y1 10, x2 0, y2 0, it visits (10, 0), (10, 10), (0, 10) and (0,
        // 0), then closes.
        @JvmStatic
        fun closeRectangle(builder: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float) {
            builder.horizontalLineTo(x1)
            builder.verticalLineTo(y1)
            builder.horizontalLineTo(x2)
            builder.verticalLineTo(y2)
            builder.close()
        }

        @JvmStatic
        fun traceLineHorizontalVertical(builder: PathBuilder, x1: Float, y1: Float, x2: Float, y2: Float) {
            builder.lineTo(x1, y1)
            builder.horizontalLineTo(x2)
            builder.verticalLineTo(y2)
        }

        // Example: x 2, y 3, dy 4, dx 5 starts at (2, 3) and extends the path to (2, 7) and then
        // (7, 7). The subpath stays open for the caller to continue.
        @JvmStatic
        fun newPathVerticalHorizontal(x: Float, y: Float, dy: Float, dx: Float): PathBuilder {
            val builder = PathBuilder()
            builder.moveTo(x, y)
            builder.verticalLineToRelative(dy)
            builder.horizontalLineToRelative(dx)
            return builder
        }

        @JvmStatic
        fun newPathVerticalHorizontalVertical(x: Float, y1: Float, y2: Float, dx: Float, y3: Float): PathBuilder {
            val builder = PathBuilder()
            builder.moveTo(x, y1)
            builder.verticalLineTo(y2)
            builder.horizontalLineToRelative(dx)
            builder.verticalLineTo(y3)
            return builder
        }

        // Starts at (x1, y1), runs horizontally to (x2, y1), then diagonally to (x3, y2).
        @JvmStatic
        fun newPathMoveHorizontal(x1: Float, y1: Float, x2: Float, x3: Float, y2: Float): PathBuilder {
            val builder = PathBuilder()
            builder.moveTo(x1, y1)
            builder.horizontalLineTo(x2)
            builder.lineTo(x3, y2)
            return builder
        }

        // Nothing is sent here; the returned statement holds request and client until execute is
        // called on it.
        @JvmStatic
        fun createStatement(builder: HttpRequestBuilder, method: HttpMethod, request: HttpRequestBuilder, client: HttpClient): HttpStatement {
            builder.method = method
            return HttpStatement(request, client)
        }

        // takeFrom copies the parsed parts of url into builder's URL builder. The configure lambda
        // then runs on request after the method and URL have been set.
        @JvmStatic
        fun applyUrlAndConfigure(builder: HttpRequestBuilder, method: HttpMethod, url: Url, configure: (HttpRequestBuilder) -> Unit, request: HttpRequestBuilder) {
            builder.method = method
            builder.url.takeFrom(url)
            configure.invoke(request)
        }

        // Wraps and executes in one step, suspending until the response is available.
        @JvmStatic
        suspend fun executeRequest(client: HttpClient, builder: HttpRequestBuilder): HttpResponse = HttpStatement(builder, client).execute()

        // Same result as executeRequest, with the two parameters in the opposite order.
        @JvmStatic
        suspend fun executeRequestMarked(builder: HttpRequestBuilder, client: HttpClient): HttpResponse {
            val statement = HttpStatement(builder, client)
            return statement.execute()
        }

        // The method is set on builder before the statement for request is created and executed.
        @JvmStatic
        suspend fun executeWithMethod(builder: HttpRequestBuilder, method: HttpMethod, request: HttpRequestBuilder, client: HttpClient): HttpResponse {
            builder.method = method
            val statement = HttpStatement(request, client)
            return statement.execute()
        }

        // Mutates the caller's builder and returns its whole content. A null message appends the
        // text null. Example: a builder holding "Error: " and a message of timeout gives "Error:
        // timeout".
        @JvmStatic
        fun appendErrorMessage(error: Exception, builder: StringBuilder): String = builder.append(error.message).toString()

        @JvmStatic
        fun concat4(first: String, second: String, third: String, fourth: String): String = StringBuilder(first).append(second).append(third).append(fourth).toString()

        @JvmStatic
        fun concat5Builder(first: String, second: String, third: String, fourth: String, fifth: String): String = StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()

        // The builder is returned rather than a String, so callers can keep appending. Example:
        // (3, 7, "page ", " of ", "!") builds "page 3 of 7!".
        @JvmStatic
        fun buildMixed(firstNumber: Int, secondNumber: Int, prefix: String, middle: String, suffix: String): StringBuilder = StringBuilder(prefix).append(firstNumber).append(middle).append(secondNumber).append(suffix)

        @JvmStatic
        fun buildConcat5(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder = StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

        // Forwards the arguments in the same order, so results are identical to buildMixed.
        @JvmStatic
        fun builderWithTwoInts(first: Int, second: Int, prefix: String, middle: String, suffix: String): StringBuilder =
            buildMixed(first, second, prefix, middle, suffix)

        // Delegates to concat5Builder, so it returns a String, unlike buildConcat5.
        @JvmStatic
        fun concat(first: String, second: String, third: String, fourth: String, fifth: String): String =
            concat5Builder(first, second, third, fourth, fifth)
    }
}
