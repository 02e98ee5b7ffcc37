/*
 * Gathers static helpers for hash chaining, string building, vector path drawing and canvas
 * restore, plus an instance type that serves three callback interfaces. Among the instance
 * methods, only write() reads factoryId: 16 and 17 select two MaoEngine checks, and any other id
 * selects a third. The loudness and corner-size callbacks forward their argument to a static
 * library method and ignore the id. The static helpers keep no state and change only the builders
 * or contexts passed to them.
 */
package app.dispatch;

import android.media.MediaCodecInfo;
import android.os.Bundle;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;
import androidx.media3.exoplayer.mediacodec.LoudnessCodecController;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;

import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.yy.myuko.business.base.error.GenericError;
import com.garlenex.player.engine.mao.MaoEngine;
import com.garlenex.player.engine.mao.SoftSpeedPipeline;

import java.nio.ByteBuffer;
import java.util.List;

public final class MultiListener implements LoudnessCodecController.LoudnessParameterUpdateListener, SoftSpeedPipeline.Sink,
        ShapeAppearanceModel.CornerSizeUnaryOperator {

    // Selects which target write() forwards to.
    public final int factoryId;

    public MultiListener(int i) {
        this.factoryId = i;
    }

    /**
     * Computes (hash of value + hash) * multiplier, one step of a running hashCode. int overflow
     * wraps silently. hashInt and hashColor use the same formula.
     */
    public static int hashDp(float value, int hash, int multiplier) {
        return (Dp.hashCode_impl(value) + hash) * multiplier;
    }

    /**
     * Integer.hashCode(3) is 3, so hashInt(3, 5, 31) = (3 + 5) * 31 = 248.
     */
    public static int hashInt(int value, int hash, int multiplier) {
        return (Integer.hashCode(value) + hash) * multiplier;
    }

    public static int hashColor(long value, int hash, int multiplier) {
        return (Color.hashCode_impl(value) + hash) * multiplier;
    }

    /**
     * Returns a negative, zero or positive number as the configured minimum severity sorts before,
     * equal to or after severity.
     */
    public static int compareMinSeverity(Logger.Companion companion, Severity severity) {
        return companion.getConfig().getMinSeverity().compareTo(severity);
    }

    /**
     * Unchecked cast: another type throws ClassCastException, while null passes through.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint asPerformancePoint(Object value) {
        return (MediaCodecInfo.VideoCapabilities.PerformancePoint) value;
    }

    /**
     * Writes the boxed Dp into sequence under name, then returns info's properties. Sequence and
     * info are separate arguments.
     */
    public static ValueElementSequence setDpProperty(float value, ValueElementSequence sequence, String name, InspectorInfo info) {
        sequence.set(name, Dp.box_impl(value));
        return info.getProperties();
    }

    /**
     * prependInt(3, "x") gives "3x", whereas appendInt and concat put the number after the text.
     */
    public static String prependInt(int value, String text) {
        return value + text;
    }

    /**
     * Mutates the caller's builder, so the returned string holds everything appended to it before
     * this call.
     */
    public static String appendIntAndBuild(int value, StringBuilder builder, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    public static String appendInt(String text, int value) {
        return new StringBuilder(text).append(value).toString();
    }

    public static String formatError(String prefix, GenericError error, String suffix) {
        return new StringBuilder(prefix).append(error).append(suffix).toString();
    }

    public static String appendLongAndBuild(StringBuilder builder, long value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendStringsAndBuild(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder newBuilderWithInt(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * value is appended last, after all three strings. For example, (7, "a", "b", "c") gives
     * "abc7".
     */
    public static StringBuilder newBuilderWithLong(long value, String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(middle).append(suffix).append(value);
    }

    public static StringBuilder newBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /**
     * Draws a relative horizontal, a relative vertical and a relative horizontal edge, then a
     * vertical edge to absolute y, then closes the path. It returns the builder's node list.
     */
    public static List finishPathRelative(PathBuilder builder, float dx, float dy, float dx2, float y) {
        builder.horizontalLineToRelative(dx);
        builder.verticalLineToRelative(dy);
        builder.horizontalLineToRelative(dx2);
        builder.verticalLineTo(y);
        builder.close();
        return builder.getNodes();
    }

    public static void appendColor(long color, String suffix, StringBuilder builder) {
        builder.append((Object) Color.toString_impl(color));
        builder.append(suffix);
    }

    /**
     * Restores the canvas first, then sets the draw size back to size.
     */
    public static void restoreCanvas(DrawContext context, long size) {
        context.getCanvas().restore();
        context.setSize_uvyYCjk(size);
    }

    public static void lineThenEdges(PathBuilder builder, float dx, float dy, float x, float dy2) {
        builder.lineToRelative(dx, dy);
        builder.horizontalLineTo(x);
        builder.verticalLineToRelative(dy2);
    }

    /**
     * Differs from finishPathRelative in that the third edge ends at absolute x rather than moving
     * by an offset.
     */
    public static List finishPathAbsolute(PathBuilder builder, float dx, float dy, float x, float y) {
        builder.horizontalLineToRelative(dx);
        builder.verticalLineToRelative(dy);
        builder.horizontalLineTo(x);
        builder.verticalLineTo(y);
        builder.close();
        return builder.getNodes();
    }

    public static void moveThenEdges(PathBuilder builder, float x, float y, float dx, float y2) {
        builder.moveTo(x, y);
        builder.horizontalLineToRelative(dx);
        builder.verticalLineTo(y2);
    }

    /**
     * Closing joins the point reached at (x2, y2) back to the start of the current subpath.
     */
    public static void lineThenClose(PathBuilder builder, float x, float y, float y2, float x2) {
        builder.lineTo(x, y);
        builder.verticalLineTo(y2);
        builder.horizontalLineTo(x2);
        builder.close();
    }

    @Override // androidx.media3.exoplayer.mediacodec.LoudnessCodecController.LoudnessParameterUpdateListener
    public Bundle onLoudnessParameterUpdate(Bundle bundle) {
        // Forwards bundle to a static method and ignores factoryId.
        return LoudnessCodecController.LoudnessParameterUpdateListener.a(bundle);
    }

    @Override // com.garlenex.player.engine.mao.SoftSpeedPipeline.Sink
    public boolean write(ByteBuffer byteBuffer) {
        // With id 16, shouldResetSoftSpeed decides. With 17, canAcceptAudio decides. Any other id,
        // such as 0, uses acceptsBuffer.
        int i = this.factoryId;
        if (i == 16) {
            return MaoEngine.shouldResetSoftSpeed(byteBuffer);
        }
        return i != 17 ? MaoEngine.acceptsBuffer(byteBuffer) : MaoEngine.canAcceptAudio(byteBuffer);
    }

    @Override
    public CornerSize apply(CornerSize cornerSize) {
        // Ignores factoryId and returns whatever MaskableFrameLayout.a yields for cornerSize.
        return MaskableFrameLayout.a(cornerSize);
    }

    public static String concat(String text, int value) {
        // concat("ep", 3) gives "ep3", the same result as concatStringInt.
        return text + value;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatStringInt(String text, int value) {
        return text + value;
    }

    /** One hashCode chain step for an int, the same as hashInt. */
    public static int combineIntHash(int value, int hash, int multiplier) {
        return hashInt(value, hash, multiplier);
    }

    /**
     * Gives the same result as hashInt.
     */
    public static int combineHash(int value, int hash, int multiplier) {
        return hashInt(value, hash, multiplier);
    }

    /**
     * Also delegates to hashInt, so all four int hash helpers agree for equal inputs.
     */
    public static int hashIntStep(int value, int hash, int multiplier) {
        return hashInt(value, hash, multiplier);
    }

    public static String appendIntString(int value, StringBuilder builder, String suffix) {
        // Mutates builder. finishWithInt below does exactly the same.
        return builder.append(value).append(suffix).toString();
    }

    public static String finishWithInt(int value, StringBuilder builder, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
