/*
 * Groups static shortcuts that each replay a fixed sequence of calls: Compose PathBuilder steps,
 * string building, a kotlinx-io segment write, and theme lookups. Path helpers either create a
 * fresh PathBuilder and return it, or append to a caller's builder in place. In both cases the
 * order of moveTo, absolute and relative line steps, and close decides the shape. String helpers
 * that take a StringBuilder append to it and leave the text there. Theme helpers read spacing,
 * shapes or colors from the theme for the current composition.
 */
package app.dispatch;

import android.util.Log;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.vector.PathBuilder;

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme;

import java.io.File;
import java.util.List;

import kotlinx.io.Buffer;
import kotlinx.io.Segment;

public final class VectorPathHelpers {
    /**
     * Starts a new open path at (x, y). It steps dx to the right, then goes to absolute y2 and
     * absolute x2. With x=2, y=0, dx=4, y2=6 and x2=0, the pen visits (2,0), (6,0), (6,6) and
     * (0,6).
     */
    public static PathBuilder buildHorizontalPath(float x, float y, float dx, float y2, float x2) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x, y);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y2);
        pathBuilder.horizontalLineTo(x2);
        return pathBuilder;
    }

    /**
     * Index 1 is the last character: for "abc", index 1 gives 'c' and index 3 gives 'a'. An index
     * of 0, or one above the length, throws StringIndexOutOfBoundsException.
     */
    public static char charFromEnd(int index, String text) {
        return text.charAt(text.length() - index);
    }

    /**
     * Ends the current subpath with a relative horizontal step and an absolute vertical step,
     * closes it, then moves to (f3, f4) so the next segment starts a new subpath.
     */
    public static void drawRelativeHLineThenMove(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineTo(f2);
        pathBuilder.close();
        pathBuilder.moveTo(f3, f4);
    }

    /**
     * Passes data and i to the segment's writeBackData, then raises the segment limit by i2. It
     * returns buffer.getSizeMut() as it stands; this method does not change that size itself.
     */
    public static long writeSegmentData(Segment segment, byte[] data, int i, int i2, Buffer buffer) {
        segment.writeBackData(data, i);
        segment.setLimit(segment.getLimit() + i2);
        return buffer.getSizeMut();
    }

    /**
     * Creates a path with one absolute line from (f, f2) to (f3, f4), then a relative vertical
     * step f5. For example, (0,0) to (3,4) followed by f5=-2 ends at (3,2).
     */
    public static PathBuilder buildLinePath(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.lineTo(f3, f4);
        pathBuilder.verticalLineToRelative(f5);
        return pathBuilder;
    }

    /**
     * Traces four sides mixing absolute and relative steps, then closes. From a pen at (1,1), with
     * f=5, f2=3, f3=-4 and f4=1, it visits (5,1), (5,4), (1,4) and (1,1).
     */
    public static void traceRectWithSteps(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineTo(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.close();
    }

    /**
     * Drops i2 characters from the start and i from the end, with the end count given first. For
     * "abcdef", i=1 and i2=2 give "cde". It throws if i2 exceeds the length minus i.
     */
    public static String substringTrimmed(int i, int i2, String str) {
        return str.substring(i2, str.length() - i);
    }

    /**
     * Same sequence as traceRectWithSteps, except the first horizontal step is relative.
     */
    public static void traceRelativeRectPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.close();
    }

    /**
     * Both vertical steps here are absolute; only the third step is relative.
     */
    public static void traceZigzagPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineTo(f);
        pathBuilder.verticalLineTo(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.close();
    }

    /**
     * Appends str, the decimal form of j, and str2 to the caller's builder, which keeps that text.
     * It returns the builder's entire content, not just the appended part.
     */
    public static String joinWithLong(long j, String str, String str2, StringBuilder sb) {
        sb.append(str);
        sb.append(j);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * The File is appended through its toString, which gives the path as it was given.
     */
    public static String appendFileToString(File file, String str) {
        return new StringBuilder(str).append(file).toString();
    }

    /**
     * Absolute counterpart of drawRelativeHLineThenMove: the horizontal step goes to x=f instead
     * of moving by f.
     */
    public static void traceHLineVLineMove(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineTo(f);
        pathBuilder.verticalLineTo(f2);
        pathBuilder.close();
        pathBuilder.moveTo(f3, f4);
    }

    public static String appendChar(String str, char c) {
        return str + c;
    }

    public static void traceVerticalLinePath(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.verticalLineTo(f);
        pathBuilder.lineTo(f2, f3);
        pathBuilder.close();
    }

    /**
     * Ends a path: adds two sides, closes, and returns the builder's node list for use as vector
     * path data.
     */
    public static List closePathAndGetNodes(PathBuilder pathBuilder, float f, float f2) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineTo(f2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void tracePolygonRelative(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.close();
    }

    /**
     * Logs at debug level with str2 as the tag and str followed by i as the message; the tag is
     * the last parameter.
     */
    public static void logDebugWithIndex(int i, String str, String str2) {
        Log.d(str2, new StringBuilder(str).append(i).toString());
    }

    /**
     * Leaves the subpath open, so the caller must continue or close it; moveThenStep does the
     * same.
     */
    public static void tracePartialPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.lineTo(f2, f3);
        pathBuilder.horizontalLineToRelative(f4);
    }

    public static void moveThenStep(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.moveTo(f, f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.verticalLineTo(f4);
    }

    /**
     * Closes the previous subpath first, then starts a new one at (f, f2). From (0,0), f3=5 and
     * f4=2 reach (5,2).
     */
    public static void closeAndStepRelative(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.close();
        pathBuilder.moveTo(f, f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.verticalLineToRelative(f4);
    }

    public static void closeAndMoveVertical(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.close();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineTo(f3);
    }

    /**
     * Like buildHorizontalPath, except the first horizontal step is absolute.
     */
    public static PathBuilder buildStepPath(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.horizontalLineTo(f5);
        return pathBuilder;
    }

    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * Uses the theme's small padding as the gap of a spacedBy arrangement; the composer and i go
     * to the theme lookup unchanged.
     */
    public static Arrangement.HorizontalOrVertical smallSpacedArrangement(MyukoTheme myukoTheme, Composer composer, int i, Arrangement arrangement) {
        return arrangement.spacedBy_0680j_4(myukoTheme.getPaddings(composer, i).getSmall_D9Ej5fM());
    }

    public static Modifier clipSmallMedium(MyukoTheme myukoTheme, Composer composer, int i, Modifier modifier) {
        return ClipKt.clip(modifier, myukoTheme.getShapes(composer, i).getSmallMedium());
    }

    public static Arrangement.HorizontalOrVertical mediumSpacedArrangement(MyukoTheme myukoTheme, Composer composer, int i, Arrangement arrangement) {
        return arrangement.spacedBy_0680j_4(myukoTheme.getPaddings(composer, i).getMediumLarge_D9Ej5fM());
    }

    public static Modifier clipMediumSmall(MyukoTheme myukoTheme, Composer composer, int i, Modifier modifier) {
        return ClipKt.clip(modifier, myukoTheme.getShapes(composer, i).getMediumSmall());
    }

    /**
     * Applies the theme's large padding to all four sides.
     */
    public static Modifier largePaddingModifier(MyukoTheme myukoTheme, Composer composer, int i, Modifier modifier) {
        return PaddingKt.padding_3ABfNKs(modifier, myukoTheme.getPaddings(composer, i).getLarge_D9Ej5fM());
    }

    /**
     * Uses f as horizontal padding and the theme's large padding as vertical padding.
     */
    public static Modifier paddingWithLarge(MyukoTheme myukoTheme, Composer composer, int i, Modifier modifier, float f) {
        return PaddingKt.padding_VpY3zN4(modifier, f, myukoTheme.getPaddings(composer, i).getLarge_D9Ej5fM());
    }

    /**
     * Wraps the color lookup in a replaceable group on composer, keyed by i, so the lookup
     * occupies its own group in the composition; start and end must stay paired. The lookup itself
     * uses composer2 and i2.
     */
    public static long resolveTextAndIconColor(Composer composer, int i, MyukoTheme myukoTheme, Composer composer2, int i2) {
        composer.startReplaceGroup(i);
        long textAndIconColorPrimary_0d7_KjU = myukoTheme.getColorScheme(composer2, i2).getTextAndIconColorPrimary_0d7_KjU();
        composer.endReplaceGroup();
        return textAndIconColorPrimary_0d7_KjU;
    }

    /**
     * Returns the builder unfinished so the caller can append more before calling toString.
     */
    public static StringBuilder startWithLong(long value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * Appends prefix, value and suffix to the caller's builder and returns the builder's whole
     * content.
     */
    public static String appendLongAndBuild(long value, String prefix, String suffix, StringBuilder builder) {
        return builder.append(prefix).append(value).append(suffix).toString();
    }
}
