/*
 * Gathers stateless static helpers with no shared fields: type checks and casts for input-method
 * gesture objects, steps that fill camera surface combinations, pieces of vector path drawing, and
 * small string and map builders. Each method works only on its arguments. Those that take a
 * PathBuilder, StringBuilder, combination or list change it in place.
 */
package app.dispatch;

import android.view.inputmethod.DeleteGesture;
import android.view.inputmethod.DeleteRangeGesture;
import android.view.inputmethod.InsertGesture;
import android.view.inputmethod.JoinOrSplitGesture;
import android.view.inputmethod.RemoveSpaceGesture;
import android.view.inputmethod.SelectGesture;

import androidx.camera.core.impl.SurfaceCombination;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.compose.runtime.snapshots.SnapshotStateMapKt;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.KotlinNothingValueException;

public final class StaticHelpers {
    public static final boolean isInsertGesture(Object obj) {
        return obj instanceof InsertGesture;
    }

    public static final boolean isRemoveSpaceGesture(Object obj) {
        return obj instanceof RemoveSpaceGesture;
    }

    public static final boolean isDeleteGesture(Object obj) {
        return obj instanceof DeleteGesture;
    }

    /**
     * Subtracts the product f * f2 from f3, then scales the difference by f4; for example, f=2,
     * f2=3, f3=10, f4=0.5 gives (10 - 6) * 0.5 = 2.
     */
    public static final float scaledDifference(float f, float f2, float f3, float f4) {
        return (f3 - f * f2) * f4;
    }

    /**
     * Adds i to the set's hash and multiplies by i2 in int arithmetic, so large values wrap
     * silently; a set with hash 10, i=1 and i2=31 gives 341.
     */
    public static final int combineSetHash(Set set, int i, int i2) {
        return (set.hashCode() + i) * i2;
    }

    /**
     * Each as- cast throws ClassCastException for an object of another type, while null passes
     * through unchanged; the matching is- check returns false for both.
     */
    public static final DeleteGesture asDeleteGesture(Object obj) {
        return (DeleteGesture) obj;
    }

    public static final DeleteRangeGesture asDeleteRangeGesture(Object obj) {
        return (DeleteRangeGesture) obj;
    }

    public static final InsertGesture asInsertGesture(Object obj) {
        return (InsertGesture) obj;
    }

    public static final JoinOrSplitGesture asJoinOrSplitGesture(Object obj) {
        return (JoinOrSplitGesture) obj;
    }

    public static final RemoveSpaceGesture asRemoveSpaceGesture(Object obj) {
        return (RemoveSpaceGesture) obj;
    }

    public static final SelectGesture asSelectGesture(Object obj) {
        return (SelectGesture) obj;
    }

    // Finishes one combination with a last surface config, stores the next one and starts a fresh one.
    public static final SurfaceCombination addConfigAndStartNext(SurfaceConfig.ConfigType type, SurfaceConfig.ConfigSize size,
            SurfaceCombination combination, ArrayList list, SurfaceCombination nextCombination) {
        // The new config goes into combination, but nextCombination, not combination, is added to
        // the list, and the caller gets back a new empty combination to fill next.
        combination.addSurfaceConfig(SurfaceConfig.create(type, size));
        list.add(nextCombination);
        return new SurfaceCombination();
    }

    public static final SurfaceCombination addAndStartNext(ArrayList list, SurfaceCombination combination) {
        list.add(combination);
        return new SurfaceCombination();
    }

    /**
     * Starts at absolute (f, f2), moves by f3 along x and by f4 along y, then goes horizontally to
     * absolute x f5, leaving the path open; with (0, 0, 10, 5, 2) the points are (0,0), (10,0),
     * (10,5), (2,5).
     */
    public static final PathBuilder newPathFromCorner(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineToRelative(f4);
        pathBuilder.horizontalLineTo(f5);
        return pathBuilder;
    }

    public static final String appendHex(int i, StringBuilder builder) {
        // toHexString writes negative ints in their unsigned two's-complement form, so 255 appends
        // ff and -1 appends ffffffff; the returned string is the whole builder, not only the new
        // digits.
        builder.append(Integer.toHexString(i));
        return builder.toString();
    }

    public static final String concatFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment is appended through its toString, or as null when it is null; a null prefix
        // makes the StringBuilder constructor throw NullPointerException.
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static final String appendFour(StringBuilder builder, String s, String s2, String s3, String s4) {
        builder.append(s);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
        return builder.toString();
    }

    /**
     * Draws to absolute y f, then absolute x f2, closes back to the subpath start, and returns
     * every node in the builder, including those added before this call.
     */
    public static final List closePathNodes(PathBuilder pathBuilder, float f, float f2) {
        pathBuilder.verticalLineTo(f);
        pathBuilder.horizontalLineTo(f2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static final List closeRelativePathNodes(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static final Map newSynchronizedMap() {
        return Collections.synchronizedMap(new HashMap<>());
    }

    /**
     * Returns the exception rather than throwing it, so a caller can write throw on the result;
     * the exception is created only after unsupported returns.
     */
    public static final KotlinNothingValueException unsupportedOperation() {
        SnapshotStateMapKt.unsupported();
        return new KotlinNothingValueException();
    }

    public static final void addTwoSurfaceConfigs(SurfaceConfig.ConfigType type, SurfaceConfig.ConfigSize size, SurfaceCombination combination,
            SurfaceConfig.ConfigType type2, SurfaceConfig.ConfigSize size2) {
        // Configs are added in argument order, so type and size come before type2 and size2 in the
        // combination.
        combination.addSurfaceConfig(SurfaceConfig.create(type, size));
        combination.addSurfaceConfig(SurfaceConfig.create(type2, size2));
    }

    public static final void closeWithLine(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.lineTo(f2, f3);
        pathBuilder.close();
    }

    /**
     * Traces the same four sides as traceAndCloseRect but without close, so the caller can keep
     * extending this subpath.
     */
    public static final void traceRectSides(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.verticalLineTo(f4);
    }

    public static final boolean isSelectGesture(Object obj) {
        return obj instanceof SelectGesture;
    }

    public static final void closeVerticalSides(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineTo(f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.close();
    }

    public static final void traceAndCloseRect(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.close();
    }

    public static final boolean isDeleteRangeGesture(Object obj) {
        return obj instanceof DeleteRangeGesture;
    }

    public static final boolean isJoinOrSplitGesture(Object obj) {
        return obj instanceof JoinOrSplitGesture;
    }
}
