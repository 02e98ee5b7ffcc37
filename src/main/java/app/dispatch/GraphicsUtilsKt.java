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

/**
 * Thin accessors for platform classes and constants that exist only on newer Android releases.
 * Callers must check the API level before using them.
 */
public final class GraphicsUtilsKt {
    /**
     * Returns false for null.
     */
    public static boolean isAnimatedImageDrawable(Object obj) {
        return obj instanceof AnimatedImageDrawable;
    }

    /**
     * A null argument passes through as null. Any other type throws ClassCastException.
     */
    public static AnimatedImageDrawable asAnimatedImageDrawable(Object obj) {
        return (AnimatedImageDrawable) obj;
    }

    public static Bitmap.Config rgbaF16BitmapConfig() {
        return Bitmap.Config.RGBA_F16;
    }

    public static int getFontWeightAdjustment(Configuration configuration) {
        return configuration.fontWeightAdjustment;
    }

    public static Bitmap.Config hardwareBitmapConfig() {
        return Bitmap.Config.HARDWARE;
    }

    public static Shader.TileMode decalTileMode() {
        return Shader.TileMode.DECAL;
    }

    public static ApplicationExitInfo asApplicationExitInfo(Object obj) {
        return (ApplicationExitInfo) obj;
    }

    public static CameraCharacteristics.Key zoomRatioRangeKey() {
        return CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE;
    }

    public static CaptureRequest.Key zoomRatioKey() {
        return CaptureRequest.CONTROL_ZOOM_RATIO;
    }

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
     * Returns the builder, not a String, so callers can keep appending. Order is str, str2, str3,
     * z, str4.
     */
    public static StringBuilder buildLabel(String str, String str2, String str3, String str4, boolean z) {
        return new StringBuilder(str).append(str2).append(str3).append(z).append(str4);
    }

    /**
     * The flag sits between the two strings. Example: ("a=", ";", true) gives "a=true;".
     */
    public static String concatWithFlag(String str, String str2, boolean z) {
        return new StringBuilder(str).append(z).append(str2).toString();
    }

    public static String appendSegments(StringBuilder sb, String str, boolean z, String str2) {
        sb.append(str);
        sb.append(z);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * The float uses Java's default text form. Example: (1.5f, '%') appends "1.5%".
     */
    public static String appendFloatAndChar(StringBuilder sb, float f, char c) {
        sb.append(f);
        sb.append(c);
        return sb.toString();
    }

    public static List buildHorizontalPath(PathBuilder pathBuilder, float f, float f2) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List buildVerticalHorizontalPath(PathBuilder pathBuilder, float f, float f2) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void buildLinePath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineTo(f, f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineToRelative(f4);
        pathBuilder.close();
    }

    public static void drawVerticalCurve(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.horizontalLineToRelative(f4);
    }

    /**
     * th must be non-null. A Kotlin simple name can be null, for example for anonymous classes.
     */
    public static String getExceptionSimpleName(Throwable th) {
        return Reflection.getOrCreateKotlinClass(th.getClass()).getSimpleName();
    }

    /**
     * When the helper throws, control never reaches the return. The return type lets callers write
     * "throw throwNoSuchElement(msg)" so the compiler sees the branch end.
     */
    public static KotlinNothingValueException throwNoSuchElement(String str) {
        ListUtilsKt.throwNoSuchElementException(str);
        return new KotlinNothingValueException();
    }

    /**
     * The replace group is ended before the node; reversing these two calls breaks the nesting the
     * Composer expects.
     */
    public static boolean endGroupAndCheckTrace(Composer composer) {
        composer.endReplaceGroup();
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }
}
