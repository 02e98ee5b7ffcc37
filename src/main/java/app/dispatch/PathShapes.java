/*
 * Collects static helpers that append short runs of commands to a Compose PathBuilder. Others
 * build a fresh path, finish one, assemble strings, or derive theme spacing and clipping. Append
 * helpers mutate the builder they receive and return nothing, so several can run on one builder in
 * sequence. Finish helpers each close the subpath and return the builder's node list. Fresh-path
 * helpers start with moveTo, which sets the point the first relative step measures from. The class
 * also implements a one-method callback that forwards a map to AdActivity.
 */
package app.dispatch;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.vector.PathBuilder;

import com.sigmob.sdk.base.common.AdActivity;
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme;

import java.util.List;

// Shared path-building and theme helpers; names list the appended path commands in order.
public final class PathShapes implements com.sigmob.sdk.base.common.ae.a {
    /**
     * Absolute commands set one coordinate outright, and relative ones add to the current point.
     * Example from (2,3) with dy 4, x 10, dy2 -4, dx -8: V to (2,7), H to (10,7), V to (10,3),
     * then H back to (2,3).
     */
    public static void appendVRelHAbsVRelHRel(PathBuilder path, float dy, float x, float dy2, float dx) {
        path.verticalLineToRelative(dy);
        path.horizontalLineTo(x);
        path.verticalLineToRelative(dy2);
        path.horizontalLineToRelative(dx);
    }

    /**
     * Takes four relative steps and then closes, which joins the current point back to the
     * subpath's start with a straight edge. From (0,0), the values 5, 5, -5, -5 trace a 5 by 5
     * square.
     */
    public static void appendVRelHRelVRelHRelClose(PathBuilder path, float dy, float dx, float dy2, float dx2) {
        path.verticalLineToRelative(dy);
        path.horizontalLineToRelative(dx);
        path.verticalLineToRelative(dy2);
        path.horizontalLineToRelative(dx2);
        path.close();
    }

    /**
     * y and y2 are absolute, so the vertical legs end at those rows whatever the horizontal
     * offsets were.
     */
    public static void appendHRelVAbsHRelVAbs(PathBuilder path, float dx, float y, float dx2, float y2) {
        path.horizontalLineToRelative(dx);
        path.verticalLineTo(y);
        path.horizontalLineToRelative(dx2);
        path.verticalLineTo(y2);
    }

    /**
     * Reads the theme's extra-small padding for the current composition and turns it into an
     * arrangement with that gap between children. The changed value is forwarded to the theme
     * getter untouched.
     */
    public static Arrangement.HorizontalOrVertical extraSmallSpacing(MyukoTheme theme, Composer composer, int changed,
            Arrangement arrangement) {
        return arrangement.spacedBy_0680j_4(theme.getPaddings(composer, changed).getExtraSmall_D9Ej5fM());
    }

    /**
     * Clips the given modifier to the shape the theme returns from getSmall, using the same
     * composer and changed value as the theme read.
     */
    public static Modifier clipSmall(MyukoTheme theme, Composer composer, int changed, Modifier modifier) {
        return ClipKt.clip(modifier, theme.getShapes(composer, changed).getSmall());
    }

    /**
     * Builds a new single vertical stroke: a move to (moveX, moveY), then a relative vertical
     * step. For example, arguments 4, 2, 6 end at (4, 8).
     */
    public static PathBuilder verticalStrokePath(float moveX, float moveY, float deltaY) {
        PathBuilder path = new PathBuilder();
        path.moveTo(moveX, moveY);
        path.verticalLineToRelative(deltaY);
        return path;
    }

    /**
     * Returns a new builder holding one straight segment from the move point to (lineX, lineY).
     * The path is left unclosed.
     */
    public static PathBuilder diagonalStrokePath(float moveX, float moveY, float lineX, float lineY) {
        PathBuilder path = new PathBuilder();
        path.moveTo(moveX, moveY);
        path.lineTo(lineX, lineY);
        return path;
    }

    /**
     * Makes a vertical leg to absolute row vertY, then a free line. For example, 3, 1, 5, 7, 9
     * goes from (3,1) to (3,5) to (7,9).
     */
    public static PathBuilder elbowPath(float moveX, float moveY, float vertY, float lineX, float lineY) {
        PathBuilder path = new PathBuilder();
        path.moveTo(moveX, moveY);
        path.verticalLineTo(vertY);
        path.lineTo(lineX, lineY);
        return path;
    }

    /**
     * Makes a vertical leg to absolute row vertY, then relative horizontal and vertical steps. For
     * example, 3, 1, 5, 2, -4 visits (3,5), (5,5), then (5,1).
     */
    public static PathBuilder hookPath(float moveX, float moveY, float vertY, float hDelta, float vertDelta) {
        PathBuilder path = new PathBuilder();
        path.moveTo(moveX, moveY);
        path.verticalLineTo(vertY);
        path.horizontalLineToRelative(hDelta);
        path.verticalLineToRelative(vertDelta);
        return path;
    }

    /**
     * StringBuilder.replace swaps the chars from start up to but not including end, then suffix is
     * appended and the whole buffer returned as a String. For example, "abcdef" with 1, 3, "XY",
     * '!' gives "aXYdef!". The builder itself is changed too. A start below 0, past the length, or
     * after end throws StringIndexOutOfBoundsException.
     */
    public static String replaceAndAppend(StringBuilder builder, int start, int end, String replacement, char suffix) {
        return builder.replace(start, end, replacement).append(suffix).toString();
    }

    /**
     * Concatenates three strings into a new mutable builder. A null first throws
     * NullPointerException, while a null second or third is appended as the text "null".
     */
    public static StringBuilder startBuilder(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * After the last horizontal step, close ends the subpath, and getNodes returns every command
     * the builder holds, including those added earlier by the append helpers.
     */
    public static List finishHRelClose(PathBuilder path, float dx) {
        path.horizontalLineToRelative(dx);
        path.close();
        return path.getNodes();
    }

    /**
     * Ends with a free line and then close, so the final edge runs from (lineX, lineY) back to the
     * subpath start.
     */
    public static List finishVRelHRelLineClose(PathBuilder path, float dy, float dx, float lineX, float lineY) {
        path.verticalLineToRelative(dy);
        path.horizontalLineToRelative(dx);
        path.lineTo(lineX, lineY);
        path.close();
        return path.getNodes();
    }

    /**
     * This three-step variant does not close, so the builder stays open for further appends or a
     * finish helper.
     */
    public static void appendHAbsVRelHRel(PathBuilder path, float x, float dy, float dx) {
        path.horizontalLineTo(x);
        path.verticalLineToRelative(dy);
        path.horizontalLineToRelative(dx);
    }

    /**
     * Starts with a free line, so the vertical and horizontal steps that follow are measured from
     * (lineX, lineY).
     */
    public static void appendLineVRelHRel(PathBuilder path, float lineX, float lineY, float dy, float dx) {
        path.lineTo(lineX, lineY);
        path.verticalLineToRelative(dy);
        path.horizontalLineToRelative(dx);
    }

    /**
     * Works like extraSmallSpacing, but uses the theme's large padding as the gap.
     */
    public static Arrangement.HorizontalOrVertical largeSpacing(MyukoTheme theme, Composer composer, int changed,
            Arrangement arrangement) {
        return arrangement.spacedBy_0680j_4(theme.getPaddings(composer, changed).getLarge_D9Ej5fM());
    }

    /**
     * Four relative steps that sum to zero, such as 5, 5, -5, -5, end where they began, so close
     * adds no visible edge.
     */
    public static List finishHRelVRelHRelVRelClose(PathBuilder path, float dx, float dy, float dx2, float dy2) {
        path.horizontalLineToRelative(dx);
        path.verticalLineToRelative(dy);
        path.horizontalLineToRelative(dx2);
        path.verticalLineToRelative(dy2);
        path.close();
        return path.getNodes();
    }

    /**
     * Uses only relative steps, so the shape it adds is the same wherever the current point is.
     * From (1,1), the values 2, 3, -2, -3 trace a 2 by 3 rectangle back to (1,1).
     */
    public static void appendHRelVRelHRelVRel(PathBuilder path, float dx, float dy, float dx2, float dy2) {
        path.horizontalLineToRelative(dx);
        path.verticalLineToRelative(dy);
        path.horizontalLineToRelative(dx2);
        path.verticalLineToRelative(dy2);
    }

    /**
     * Horizontal legs reach absolute columns x and x2, while vertical legs are offsets from the
     * current point.
     */
    public static void appendHAbsVRelHAbsVRel(PathBuilder path, float x, float dy, float x2, float dy2) {
        path.horizontalLineTo(x);
        path.verticalLineToRelative(dy);
        path.horizontalLineTo(x2);
        path.verticalLineToRelative(dy2);
    }

    /**
     * Mixes both kinds of step: dx and dy are offsets, while y and x are absolute targets.
     */
    public static void appendHRelVAbsHAbsVRel(PathBuilder path, float dx, float y, float x, float dy) {
        path.horizontalLineToRelative(dx);
        path.verticalLineTo(y);
        path.horizontalLineTo(x);
        path.verticalLineToRelative(dy);
    }

    public static void appendHRelVAbsHRelVRel(PathBuilder path, float dx, float y, float dx2, float dy) {
        path.horizontalLineToRelative(dx);
        path.verticalLineTo(y);
        path.horizontalLineToRelative(dx2);
        path.verticalLineToRelative(dy);
    }

    /**
     * Closes the current subpath first, so the moveTo that follows starts a new subpath. Later
     * relative steps measure from (moveX, moveY), and a later close returns there.
     */
    public static void appendCloseMoveHRelVAbs(PathBuilder path, float moveX, float moveY, float dx, float y) {
        path.close();
        path.moveTo(moveX, moveY);
        path.horizontalLineToRelative(dx);
        path.verticalLineTo(y);
    }

    public static void appendVRelHAbsVRelHAbs(PathBuilder path, float dy, float x, float dy2, float x2) {
        path.verticalLineToRelative(dy);
        path.horizontalLineTo(x);
        path.verticalLineToRelative(dy2);
        path.horizontalLineTo(x2);
    }

    /**
     * Two free lines and a close form a triangle with the current point. For example, from (0,0)
     * the points (4,0) and (0,3) give a right triangle.
     */
    public static List finishLineLineClose(PathBuilder path, float lineX, float lineY, float lineX2, float lineY2) {
        path.lineTo(lineX, lineY);
        path.lineTo(lineX2, lineY2);
        path.close();
        return path.getNodes();
    }

    public static void appendHRelVRelHRelVAbs(PathBuilder path, float dx, float dy, float dx2, float y) {
        path.horizontalLineToRelative(dx);
        path.verticalLineToRelative(dy);
        path.horizontalLineToRelative(dx2);
        path.verticalLineTo(y);
    }

    /**
     * Ends the current subpath at column x and closes it, then opens a new subpath with a vertical
     * line to absolute row y.
     */
    public static void appendHAbsCloseMoveVAbs(PathBuilder path, float x, float moveX, float moveY, float y) {
        path.horizontalLineTo(x);
        path.close();
        path.moveTo(moveX, moveY);
        path.verticalLineTo(y);
    }

    /**
     * All four targets are absolute, and each step keeps the coordinate it does not set.
     */
    public static void appendHAbsVAbsHAbsVAbs(PathBuilder path, float x, float y, float x2, float y2) {
        path.horizontalLineTo(x);
        path.verticalLineTo(y);
        path.horizontalLineTo(x2);
        path.verticalLineTo(y2);
    }

    public static void appendHRelVRelHAbsVRel(PathBuilder path, float dx, float dy, float x, float dy2) {
        path.horizontalLineToRelative(dx);
        path.verticalLineToRelative(dy);
        path.horizontalLineTo(x);
        path.verticalLineToRelative(dy2);
    }

    /**
     * Uses the same close-then-move order as appendCloseMoveHRelVAbs, but goes vertical first,
     * with the horizontal leg ending at absolute column x.
     */
    public static void appendCloseMoveVRelHAbs(PathBuilder path, float moveX, float moveY, float dy, float x) {
        path.close();
        path.moveTo(moveX, moveY);
        path.verticalLineToRelative(dy);
        path.horizontalLineTo(x);
    }

    /**
     * Implements the interface callback by passing the map straight to AdActivity.f and returning
     * nothing.
     */
    @Override
    public void onAddExtra(Object map) {
        AdActivity.f(map);
    }
}
