/*
 * Static helpers: typed casts, accessors for Android constants, short StringBuilder
 * concatenations, fixed sequences of PathBuilder commands, and a few Compose and Kotlin runtime
 * calls. No state is kept. The StringBuilder and PathBuilder helpers change the builder the caller
 * passes in.
 */
package app.dispatch;

import android.app.ApplicationExitInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Shader;
import android.graphics.drawable.AnimatedImageDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.util.ListUtilsKt;

import java.util.List;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.internal.Reflection;

public final class GraphicsUtilsKt {
    /**
     * Returns false for null as well as for any other type.
     */
    public static boolean isAnimatedImageDrawable(Object drawable) {
        return drawable instanceof AnimatedImageDrawable;
    }

    /**
     * Throws ClassCastException for a non-null value of another type; null passes through.
     */
    public static AnimatedImageDrawable asAnimatedImageDrawable(Object drawable) {
        return (AnimatedImageDrawable) drawable;
    }

    /**
     * Bitmap.Config.RGBA_F16 exists from API 26, so callers need an SDK check before calling this.
     */
    public static Bitmap.Config rgbaF16BitmapConfig() {
        return Bitmap.Config.RGBA_F16;
    }

    public static int getFontWeightAdjustment(Configuration configuration) {
        return configuration.fontWeightAdjustment;
    }

    /**
     * Bitmap.Config.HARDWARE exists from API 26.
     */
    public static Bitmap.Config hardwareBitmapConfig() {
        return Bitmap.Config.HARDWARE;
    }

    /**
     * Shader.TileMode.DECAL exists from API 31.
     */
    public static Shader.TileMode decalTileMode() {
        return Shader.TileMode.DECAL;
    }

    /**
     * ApplicationExitInfo exists from API 30.
     */
    public static ApplicationExitInfo asApplicationExitInfo(Object exitInfo) {
        return (ApplicationExitInfo) exitInfo;
    }

    /**
     * Both zoom ratio keys exist from API 30.
     */
    public static CameraCharacteristics.Key zoomRatioRangeKey() {
        return CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE;
    }

    public static CaptureRequest.Key zoomRatioKey() {
        return CaptureRequest.CONTROL_ZOOM_RATIO;
    }

    /**
     * BlendMode and its constants exist from API 29.
     */
    public static BlendMode darkenBlendMode() {
        return BlendMode.DARKEN;
    }

    public static BlendMode lightenBlendMode() {
        return BlendMode.LIGHTEN;
    }

    public static BlendMode colorDodgeBlendMode() {
        return BlendMode.COLOR_DODGE;
    }

    /**
     * Returns the builder, not a String, so callers can keep appending. Order is prefix, first,
     * second, flag, suffix.
     */
    public static StringBuilder buildLabel(String prefix, String first, String second, String suffix, boolean flag) {
        return new StringBuilder(prefix).append(first).append(second).append(flag).append(suffix);
    }

    /**
     * For example, concatWithFlag("on=", ";", true) gives "on=true;".
     */
    public static String concatWithFlag(String prefix, String suffix, boolean flag) {
        return new StringBuilder(prefix).append(flag).append(suffix).toString();
    }

    /**
     * Appends to the caller's builder and returns all of its content, including text that was
     * there before this call.
     */
    public static String appendSegments(StringBuilder sb, String prefix, boolean flag, String suffix) {
        sb.append(prefix);
        sb.append(flag);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The float uses Float.toString formatting, so 2f followed by 'x' adds "2.0x".
     */
    public static String appendFloatAndChar(StringBuilder sb, float value, char c) {
        sb.append(value);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Both moves are relative to the current point, and close returns to the start of the subpath.
     * From (0,0) with dx 10 and dy 5, the path visits (10,0) and (10,5), then goes back to (0,0).
     * The result is the builder's whole node list, not just these nodes.
     */
    public static List buildHorizontalPath(PathBuilder pathBuilder, float dx, float dy) {
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Same as buildHorizontalPath, but with the vertical segment first.
     */
    public static List buildVerticalHorizontalPath(PathBuilder pathBuilder, float dy, float dx) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * lineTo is absolute and the next two moves are relative to where it ends; the subpath is
     * closed and nothing is returned.
     */
    public static void buildLinePath(PathBuilder pathBuilder, float x, float y, float dx, float dy) {
        pathBuilder.lineTo(x, y);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.close();
    }

    /**
     * Leaves the subpath open so the caller can add more commands.
     */
    public static void drawVerticalCurve(PathBuilder pathBuilder, float dy, float lineDx, float lineDy, float dx) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.lineToRelative(lineDx, lineDy);
        pathBuilder.horizontalLineToRelative(dx);
    }

    /**
     * throwable must be non-null. A Kotlin simple name can be null, for example for anonymous
     * classes.
     */
    public static String getExceptionSimpleName(Throwable throwable) {
        return Reflection.getOrCreateKotlinClass(throwable.getClass()).getSimpleName();
    }

    /**
     * The returned exception lets a caller use this in a throw expression; it is returned only if
     * the call above returns normally.
     */
    public static KotlinNothingValueException throwNoSuchElement(String message) {
        ListUtilsKt.throwNoSuchElementException(message);
        return new KotlinNothingValueException();
    }

    /**
     * The replace group is ended before the node, and the result reports whether composition
     * tracing is in progress.
     */
    public static boolean endGroupAndCheckTrace(Composer composer) {
        composer.endReplaceGroup();
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }
}
