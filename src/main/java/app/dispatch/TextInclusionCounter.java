/*
 * Plays two roles. As a TextInclusionStrategy, isIncluded delegates to one of three
 * TextInclusionStrategy.Companion checks chosen by kind. As a TextInputLayout.LengthCounter, it
 * delegates every countLength call whatever the kind. The remaining members are unrelated static
 * helpers: hash steps, Composer group calls, Android constant accessors, StringBuilder
 * concatenation and fixed PathBuilder sequences. None of them keeps state.
 */
package app.dispatch;

import android.app.RemoteAction;
import android.hardware.camera2.CameraCharacteristics;
import android.text.Editable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.text.TextInclusionStrategy;
import androidx.compose.ui.text.TextStyle;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;

public final class TextInclusionCounter implements TextInclusionStrategy, TextInputLayout.LengthCounter {
    // Selects which inclusion check isIncluded applies.
    public final int kind;

    public TextInclusionCounter(int i) {
        this.kind = i;
    }

    /**
     * Adds the running value i to the hash, then multiplies by i2. With a style hash of 100, i 7
     * and i2 31, the result is (100 + 7) * 31 = 3317. Int overflow wraps silently.
     */
    public static int styleHash(int i, int i2, TextStyle textStyle) {
        return (textStyle.hashCode() + i) * i2;
    }

    /**
     * Same step for a String; str must be non-null.
     */
    public static int stringHash(String str, int i, int i2) {
        return (str.hashCode() + i) * i2;
    }

    public static int mapHash(Map map, int i, int i2) {
        return (map.hashCode() + i) * i2;
    }

    /**
     * Opens a replace group with key i and closes it at once, then returns the color's packed long
     * value.
     */
    public static long replaceGroupColorValue(Composer composer, int i, Color color) {
        composer.startReplaceGroup(i);
        composer.endReplaceGroup();
        return color.unbox_impl();
    }

    public static RemoteAction asRemoteAction(Object obj) {
        return (RemoteAction) obj;
    }

    /**
     * This key exists from API 33.
     */
    public static CameraCharacteristics.Key streamUseCasesKey() {
        return CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES;
    }

    /**
     * moveTo is absolute and the three segments after it are relative. With (0, 0, 4, 2, -4), the
     * path visits (0,4), (2,4) and (2,0). The path is returned open so the caller can continue it.
     */
    public static PathBuilder buildMovePath(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder().moveTo(f, f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineToRelative(f4);
        pathBuilder.verticalLineToRelative(f5);
        return pathBuilder;
    }

    /**
     * The char is appended last, so concatWithChar(')', "f(", "x") gives "f(x)".
     */
    public static String concatWithChar(char c, String str, String str2) {
        return new StringBuilder(str).append(str2).append(c).toString();
    }

    /**
     * concatWithInts(3, 4, "w=", ",h=") gives "w=3,h=4".
     */
    public static String concatWithInts(int i, int i2, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    /**
     * The list is appended through its toString, for example "[a, b]" for a standard list.
     */
    public static String appendListAndChar(StringBuilder sb, List list, char c) {
        sb.append(list);
        sb.append(c);
        return sb.toString();
    }

    public static List buildClosedLinePath(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Absolute and relative moves are mixed. From (0,0) with 10, 5, 2, 0, the path visits (10,0),
     * (10,5), (12,5) and (12,0), then closes back to (0,0).
     */
    public static List buildClosedStepPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineTo(f);
        pathBuilder.verticalLineTo(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Returns the exception for the caller to throw after the empty group is closed.
     */
    public static NoWhenBranchMatchedException noWhenBranchMatched(Composer composer, int i) {
        composer.startReplaceGroup(i);
        composer.endReplaceGroup();
        return new NoWhenBranchMatchedException();
    }

    public static Pair transparentColorStop(Color.Companion companion, Float f) {
        return TuplesKt.to(f, Color.box_impl(companion.getTransparent_0d7_KjU()));
    }

    /**
     * The append order differs from the parameter order: int, str, flag, then str2.
     */
    public static void appendIntAndFlag(int i, String str, String str2, StringBuilder sb, boolean z) {
        sb.append(i);
        sb.append(str);
        sb.append(z);
        sb.append(str2);
    }

    public static void drawStepCurve(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.verticalLineTo(f4);
    }

    public static void appendStringsAndFlag(String str, String str2, String str3, StringBuilder sb, boolean z) {
        sb.append(str);
        sb.append(str2);
        sb.append(z);
        sb.append(str3);
    }

    public static void appendListSegments(StringBuilder sb, String str, String str2, List list, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(list);
        sb.append(str3);
    }

    public static PathBuilder buildDiagonalPath(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder().moveTo(f, f2);
        pathBuilder.lineTo(f3, f4);
        pathBuilder.verticalLineTo(f5);
        return pathBuilder;
    }

    /**
     * Starts a new subpath at (f, f2); only the last segment is relative.
     */
    public static void buildHorizontalStepPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineToRelative(f4);
    }

    public static void buildLineStepPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineToRelative(f, f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.verticalLineTo(f4);
    }

    public static void buildClosedDiagonalPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineTo(f, f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineToRelative(f4);
        pathBuilder.close();
    }

    /**
     * Closes the current subpath before starting a new one at (f2, f3), so f4 extends the new
     * subpath.
     */
    public static void buildReversePath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.close();
        pathBuilder.moveTo(f2, f3);
        pathBuilder.verticalLineToRelative(f4);
    }

    /**
     * Only kinds 23 and 24 select their own checks; any other kind uses Companion.b.
     */
    @Override
    public final boolean isIncluded(Rect innerTextFieldBounds, Rect decorationBounds) {
        switch (this.kind) {
            case 23:
                return TextInclusionStrategy.Companion.c(innerTextFieldBounds, decorationBounds);
            case 24:
                return TextInclusionStrategy.Companion.a(innerTextFieldBounds, decorationBounds);
            default:
                return TextInclusionStrategy.Companion.b(innerTextFieldBounds, decorationBounds);
        }
    }

    /**
     * Ignores kind, so every instance counts length the same way.
     */
    @Override
    public final int countLength(Editable editable) {
        return TextInputLayout.a(editable);
    }
}
