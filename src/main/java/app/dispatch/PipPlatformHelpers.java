/*
 * Collects stateless static helpers together with two small interface methods. resolve maps a
 * PipActionIconKey to an int through PlatformModules_androidKt.resolvePipActionIcon, and
 * createEncoder builds a new EncoderImpl. The static methods cover string assembly with
 * StringBuilder, vector path building on a PathBuilder, a placement offset adjustment, casts and a
 * type check. None of them touches a field, so each works only on its arguments and they can be
 * called in any order.
 */
package app.dispatch;

import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;
import android.os.ProfilingManager;
import android.text.PrecomputedText;
import android.view.textclassifier.TextClassifier;

import androidx.camera.video.internal.encoder.Encoder;
import androidx.camera.video.internal.encoder.EncoderConfig;
import androidx.camera.video.internal.encoder.EncoderFactory;
import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.camera.video.internal.encoder.InvalidConfigException;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.IntOffset;

import com.huawei.hms.support.log.HMSLog;
import com.yy.myuko.application.di.PlatformModules_androidKt;
import com.yy.myuko.feature.videoplayer.ui.pip.AndroidPipIconResolver;
import com.yy.myuko.feature.videoplayer.ui.pip.PipActionIconKey;

import java.util.List;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function2;

public final class PipPlatformHelpers implements AndroidPipIconResolver, EncoderFactory {

    /**
     * First runs the placement scope's motion-frame handling for placeable, then adds
     * offsetSource's apparent-to-real offset to offset component-wise. Example: offset (10, 5)
     * plus an apparent offset of (2, -1) gives (12, 4).
     */
    public static long adjustedPlacementOffset(Placeable.PlacementScope scope, Placeable placeable,
                                               Placeable offsetSource, long offset) {
        scope.handleMotionFrameOfReferencePlacement(placeable);
        return IntOffset.plus_qkQi6aY(offset, Placeable._access$getApparentToRealOffset_nOcc_ac(offsetSource));
    }

    public static SigningInfo getSigningInfo(PackageInfo info) {
        return info.signingInfo;
    }

    /**
     * value comes first in the parameter list but sits between the two strings in the result. For
     * example, (42, "id=", ";") gives "id=42;".
     */
    public static String concatWithLong(long value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    /**
     * The float is written in Java's default float text form. For example, ("x=", 1.5f) gives
     * "x=1.5".
     */
    public static String concatWithFloat(String prefix, float value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * A null value is appended as "null". A null prefix throws NullPointerException in the
     * StringBuilder constructor.
     */
    public static String concatWithObject(String prefix, Object value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * close draws the closing edge back to the start point, so three lines plus close form four
     * sides. Example: start (2, 2), right 10, down 6, left 10 outlines the box from x 2 to 12 and
     * y 2 to 8.
     */
    public static List buildRectPath(float moveX, float moveY, float hLine1Rel,
                                     float vLineRel, float hLine2Rel) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(moveX, moveY);
        builder.horizontalLineToRelative(hLine1Rel);
        builder.verticalLineToRelative(vLineRel);
        builder.horizontalLineToRelative(hLine2Rel);
        builder.close();
        return builder.getNodes();
    }

    public static Class profilingManagerClass() {
        return ProfilingManager.class;
    }

    /**
     * A plain cast: any other type throws ClassCastException, and null passes through as null.
     */
    public static ProfilingManager asProfilingManager(Object obj) {
        return (ProfilingManager) obj;
    }

    public static TextClassifier asTextClassifier(Object obj) {
        return (TextClassifier) obj;
    }

    /**
     * Starts from the builder's current point rather than moving first. The returned list also
     * contains any nodes added to the builder before this call.
     */
    public static List appendClosedPath(PathBuilder builder, float hLine1Rel, float vLineRel,
                                        float hLine2Rel) {
        builder.horizontalLineToRelative(hLine1Rel);
        builder.verticalLineToRelative(vLineRel);
        builder.horizontalLineToRelative(hLine2Rel);
        builder.close();
        return builder.getNodes();
    }

    /**
     * uid is appended first as "true" or "false". For example, (7, "a", "#", sb, true) appends
     * "truea7#".
     */
    public static void appendFields(int number, String type, String symbol, StringBuilder sb, boolean uid) {
        sb.append(uid);
        sb.append(type);
        sb.append(number);
        sb.append(symbol);
    }

    /**
     * The int is boxed when passed to block. The node is then ended before the replace group, so
     * the caller must already have opened a replace group and a node, in that order.
     */
    public static void emitAndEndNode(Composer composer, int node, Function2 block) {
        block.invoke(composer, node);
        composer.endNode();
        composer.endReplaceGroup();
    }

    /**
     * Only the first step is relative. By the code, the second and fourth values are absolute y
     * coordinates and the third is an absolute x, whatever the parameter names suggest.
     */
    public static void buildStepPath(PathBuilder builder, float hLine1Rel, float hLine1Abs,
                                     float hLine2Rel, float hLine2Abs) {
        builder.horizontalLineToRelative(hLine1Rel);
        builder.verticalLineTo(hLine1Abs);
        builder.horizontalLineTo(hLine2Rel);
        builder.verticalLineTo(hLine2Abs);
        builder.close();
    }

    /**
     * An exception with no message appends the text "null" before the buffer is logged as an error
     * under tag.
     */
    public static void logError(Exception e, StringBuilder sb, String tag) {
        sb.append(e.getMessage());
        HMSLog.e(tag, sb.toString());
    }

    public static void appendStrings(String s1, String s2, String s3, StringBuilder sb, boolean uid) {
        sb.append(uid);
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
    }

    /**
     * A null number is appended as "null" rather than throwing.
     */
    public static void appendParts(StringBuilder sb, String first, String second, Integer number, String last) {
        sb.append(first);
        sb.append(second);
        sb.append(number);
        sb.append(last);
    }

    /**
     * Returns false for null, since instanceof never matches null.
     */
    public static boolean isPrecomputedText(Object obj) {
        return obj instanceof PrecomputedText;
    }

    public static String concatToString(String prefix, Object value) {
        return new StringBuilder(prefix).append(value).toString().toString();
    }

    /**
     * close ends the current subpath, and moveTo then starts a new one at (moveX, moveY), so later
     * commands continue from that point.
     */
    public static void buildCornerPath(PathBuilder builder, float vLineRel, float hLine1Abs,
                                       float moveX, float moveY) {
        builder.verticalLineToRelative(vLineRel);
        builder.horizontalLineTo(hLine1Abs);
        builder.close();
        builder.moveTo(moveX, moveY);
    }

    /**
     * lineTo1 and lineTo2 are the absolute x and y of the straight segment. The subpath is left
     * open for the caller to extend or close.
     */
    public static void buildTailPath(PathBuilder builder, float vLineRel, float lineTo1,
                                     float lineTo2, float hLineAbs) {
        builder.verticalLineToRelative(vLineRel);
        builder.lineTo(lineTo1, lineTo2);
        builder.horizontalLineTo(hLineAbs);
    }

    public static void buildHookPath(PathBuilder builder, float lineTo1, float lineTo2,
                                     float vLineRel, float hLineAbs) {
        builder.lineTo(lineTo1, lineTo2);
        builder.verticalLineToRelative(vLineRel);
        builder.horizontalLineTo(hLineAbs);
    }

    /**
     * Mixes relative and absolute steps: a relative vertical step, an absolute x, an absolute y,
     * then a relative horizontal step. The path stays open.
     */
    public static void buildZigzagPath(PathBuilder builder, float vLineRel, float hLine1Abs,
                                       float vLine1Abs, float hLine2Rel) {
        builder.verticalLineToRelative(vLineRel);
        builder.horizontalLineTo(hLine1Abs);
        builder.verticalLineTo(vLine1Abs);
        builder.horizontalLineToRelative(hLine2Rel);
    }

    @Override
    public Encoder createEncoder(Executor executor, EncoderConfig config) throws InvalidConfigException {
        return new EncoderImpl(executor, config);
    }

    @Override
    public int resolve(PipActionIconKey key) {
        return PlatformModules_androidKt.resolvePipActionIcon(key);
    }

    /**
     * Gives the same result as concatWithLong through string concatenation instead of an explicit
     * StringBuilder.
     */
    public static String wrapLong(long value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
