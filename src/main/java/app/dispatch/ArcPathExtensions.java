/*
 * Static helpers that bundle short fixed sequences of calls, mostly vector path commands on a
 * PathBuilder, plus accessors for platform inset fields and for gesture and window metrics
 * classes. Each path helper issues its commands in a fixed order on the builder passed in and
 * returns nothing, so the caller owns the builder and sees its state change. The class also
 * implements a DRM session reference and a Coil event listener factory, and defines release
 * and create here.
 */
package app.dispatch;

import android.graphics.Insets;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.DeleteGesture;
import android.view.inputmethod.DeleteRangeGesture;
import android.view.inputmethod.SelectGesture;
import android.view.inputmethod.SelectRangeGesture;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.media3.exoplayer.drm.DrmSessionManager;

import coil3.EventListener;
import coil3.request.ImageRequest;

import com.sdk.core.EntryWrapper;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class ArcPathExtensions implements DrmSessionManager.DrmSessionReference, EventListener.Factory {
    public static int insetTop(Insets insets) {
        return insets.top;
    }

    /**
     * Closes the current subpath first, so (f, f2) starts a new one. The two line commands are
     * relative to that point: moving to (2,3) with f3 4 and f4 5 leaves the pen at (7,7).
     */
    public static void restartRelativePath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.close();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineToRelative(f4);
    }

    public static Class selectGestureClass() {
        return SelectGesture.class;
    }

    /**
     * Makes relative vertical and horizontal steps, draws an absolute line to (f3, f4), then
     * closes back to the subpath start.
     */
    public static void closeRelativePath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.lineTo(f3, f4);
        pathBuilder.close();
    }

    /**
     * Shifts f by f2, scales by f3 and adds f4. For example, f 10, f2 4, f3 2 and f4 1 give
     * (10-4)*2+1 = 13.
     */
    public static float scaleAndOffset(float f, float f2, float f3, float f4) {
        return ((f - f2) * f3) + f4;
    }

    /**
     * Returns a new builder that starts at (f, f2). Starting from (0,0) with f3 3, f4 1 and f5 2,
     * the pen ends at (4,2).
     */
    public static PathBuilder createPath(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.lineToRelative(f4, f5);
        return pathBuilder;
    }

    public static Class deleteRangeGestureClass() {
        return DeleteRangeGesture.class;
    }

    /**
     * Finishes the current subpath with a line and a close, then starts the next subpath at (f3,
     * f4).
     */
    public static void closeAndMove(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineTo(f, f2);
        pathBuilder.close();
        pathBuilder.moveTo(f3, f4);
    }

    public static Class windowMetricsClass() {
        return WindowMetrics.class;
    }

    /**
     * Appends to the given builder, so any text already in sb comes first in the returned string,
     * and sb keeps the appended text afterwards.
     */
    public static String concatStrings(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    /**
     * Builds a pair in the order (stop position, color), converting the int color value to a boxed
     * Color.
     */
    public static Pair colorStop(int i, Float f) {
        return TuplesKt.to(f, Color.box_impl(ColorKt.Color(i)));
    }

    public static Class deleteGestureClass() {
        return DeleteGesture.class;
    }

    /**
     * Uses only absolute commands: a line to (f, f2), then x to f3 keeping y, then y to f4 keeping
     * x, then a close.
     */
    public static void traceClosedLines(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineTo(f, f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.close();
    }

    /**
     * Every step is absolute except the last, which moves f4 along x from the x reached at f2.
     */
    public static void traceMixedPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineTo(f);
        pathBuilder.horizontalLineTo(f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineToRelative(f4);
    }

    public static int insetBottom(Insets insets) {
        return insets.bottom;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null entry type matches a null str.
     */
    public static boolean hasType(EntryWrapper entryWrapper, String str) {
        return TextUtils.equals(entryWrapper.getEntry().getType(), str);
    }

    public static int insetRight(Insets insets) {
        return insets.right;
    }

    public static Class selectRangeGestureClass() {
        return SelectRangeGesture.class;
    }

    /**
     * Same sequence as closeRelativePath without the final close, which leaves the subpath open
     * for further commands.
     */
    public static void appendRelativePath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.lineTo(f3, f4);
    }

    /**
     * Only writes the field on the given params object; nothing is applied to a window here.
     */
    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int i) {
        layoutParams.layoutInDisplayCutoutMode = i;
    }

    /**
     * Absolute counterpart of restartRelativePath. After the close and the move to (f, f2), the
     * pen ends at (f4, f3).
     */
    public static void reopenPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.close();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineTo(f4);
    }

    @Override // androidx.media3.exoplayer.drm.DrmSessionManager.DrmSessionReference
    public void release() {
        DrmSessionManager.DrmSessionReference.a();
    }

    @Override // coil3.EventListener.Factory
    public EventListener create(ImageRequest imageRequest) {
        return EventListener.NONE;
    }
}
