/*
 * Combines two roles with a set of static helpers. An instance acts as a media listener-set event
 * whose invoke calls one audio output callback chosen by kind, and also as the auto-closer's
 * clock. The static methods are one-shots: casts, StringBuilder assembly, logging with a number
 * appended, and short segment runs added to a vector PathBuilder. Callers chain these so that a
 * path is started, extended, and finally closed and read back as nodes.
 */
package app.dispatch;

import android.media.AudioFocusRequest;
import android.view.autofill.AutofillId;

import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Log;
import androidx.media3.exoplayer.audio.AudioOutput;
import androidx.media3.exoplayer.audio.AudioOutputProvider;
import androidx.room.support.AutoCloser;

import com.huawei.hms.support.log.HMSLog;

import java.util.List;
import java.util.Map;

/**
 * Audio output listener events selected by {@code kind}, the auto-closer clock,
 * and shared string, logging and path helpers.
 */
public final class CountFormatter implements ListenerSet.Event, AutoCloser.Watch {

    /**
     * Selects the listener callback in invoke and plays no part in getMillis or the static
     * helpers.
     */
    public final int kind;

    public CountFormatter(int kind) {
        this.kind = kind;
    }

    /**
     * Plain cast: it passes null through and throws ClassCastException for any other type.
     */
    public static AudioFocusRequest asAudioFocusRequest(Object value) {
        return (AudioFocusRequest) value;
    }

    public static AutofillId asAutofillId(Object value) {
        return (AutofillId) value;
    }

    /**
     * Starts a fresh path at (x, y), goes by dy vertically, across to absolute x2, then by dy2.
     * For example, (0, 0, 5, 10, -5) visits (0, 5), (10, 5) and ends at (10, 0). The builder is
     * returned still open.
     */
    public static PathBuilder startPath(float x, float y, float dy, float x2, float dy2) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        builder.verticalLineToRelative(dy);
        builder.horizontalLineTo(x2);
        builder.verticalLineToRelative(dy2);
        return builder;
    }

    /**
     * The number goes after the three strings, so (3, "a", "b", "c", "!") gives "abc3!".
     */
    public static String concatWithInt(int number, String first, String second, String third, String suffix) {
        return new StringBuilder(first).append(second).append(third).append(number).append(suffix).toString();
    }

    /**
     * Mutates the caller's builder, so its contents remain after the call and later appends
     * continue from there.
     */
    public static String appendAndBuild(Object value, String suffix, StringBuilder builder) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String appendListAndBuild(String suffix, List list, StringBuilder builder) {
        builder.append(list);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendIntAndChar(StringBuilder builder, int number, char suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendMapAndBuild(StringBuilder builder, Map map, String suffix) {
        builder.append(map);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Same order as concatWithInt, but returns the builder so the caller can keep appending.
     */
    public static StringBuilder builderWithInt(int number, String first, String second, String third, String suffix) {
        return new StringBuilder(first).append(second).append(third).append(number).append(suffix);
    }

    /**
     * Closes the subpath and returns the nodes, so it is the last step of a path chain; both
     * relative moves start from the current point.
     */
    public static List lineAndClose(PathBuilder builder, float dx, float dy, float dx2) {
        builder.lineToRelative(dx, dy);
        builder.horizontalLineToRelative(dx2);
        builder.close();
        return builder.getNodes();
    }

    /**
     * Mixes relative horizontal moves with absolute vertical targets. For example, from (2, 2)
     * with (3, 8, -3, 2) it goes to (5, 2), (5, 8), (2, 8) and (2, 2), then closes.
     */
    public static List stepsAndClose(PathBuilder builder, float dx, float y, float dx2, float y2) {
        builder.horizontalLineToRelative(dx);
        builder.verticalLineTo(y);
        builder.horizontalLineToRelative(dx2);
        builder.verticalLineTo(y2);
        builder.close();
        return builder.getNodes();
    }

    /**
     * The number is appended directly after the message with no separator.
     */
    public static void logWarning(int value, String message, String tag) {
        Log.w(tag, new StringBuilder(message).append(value).toString());
    }

    public static void appendLong(long value, String prefix, String suffix, StringBuilder builder) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    public static void verticalHorizontalVertical(PathBuilder builder, float dy, float x, float dy2) {
        builder.verticalLineToRelative(dy);
        builder.horizontalLineTo(x);
        builder.verticalLineToRelative(dy2);
    }

    /**
     * Closes the current subpath first so that the moveTo opens a new one; the two relative lines
     * then start from (x, y).
     */
    public static void closeAndMove(PathBuilder builder, float x, float y, float dx, float dy) {
        builder.close();
        builder.moveTo(x, y);
        builder.horizontalLineToRelative(dx);
        builder.verticalLineToRelative(dy);
    }

    public static void logHmsInfo(int value, String message, String tag) {
        HMSLog.i(tag, new StringBuilder(message).append(value).toString());
    }

    public static void verticalToHorizontalVertical(PathBuilder builder, float y, float x, float dy) {
        builder.verticalLineTo(y);
        builder.horizontalLineTo(x);
        builder.verticalLineToRelative(dy);
    }

    public static void twoLinesAndClose(PathBuilder builder, float x, float y, float x2, float y2) {
        builder.lineTo(x, y);
        builder.lineTo(x2, y2);
        builder.close();
    }

    public static void horizontalVerticalHorizontal(PathBuilder builder, float x, float dy, float x2) {
        builder.horizontalLineTo(x);
        builder.verticalLineToRelative(dy);
        builder.horizontalLineTo(x2);
    }

    public static void relativeSteps(PathBuilder builder, float dy, float dx, float dy2, float dx2) {
        builder.verticalLineToRelative(dy);
        builder.horizontalLineToRelative(dx);
        builder.verticalLineToRelative(dy2);
        builder.horizontalLineToRelative(dx2);
    }

    public static void verticalHorizontalLine(PathBuilder builder, float dy, float x, float dx, float dy2) {
        builder.verticalLineToRelative(dy);
        builder.horizontalLineTo(x);
        builder.lineToRelative(dx, dy2);
    }

    public static void lineHorizontalVertical(PathBuilder builder, float dx, float dy, float dx2, float y) {
        builder.lineToRelative(dx, dy);
        builder.horizontalLineToRelative(dx2);
        builder.verticalLineTo(y);
    }

    /**
     * Returns AutoCloser.a() unchanged; kind has no effect here.
     */
    @Override
    public long getMillis() {
        return AutoCloser.a();
    }

    @Override
    public void invoke(Object listener) {
        // Kinds 11, 12, 14 and 15 call the audio output listener. Kind 13 and every other value
        // cast to the provider listener instead, so a kind that does not match the listener type
        // throws ClassCastException.
        switch (this.kind) {
            case 11:
                ((AudioOutput.Listener) listener).onUnderrun();
                return;
            case 12:
                ((AudioOutput.Listener) listener).onReleased();
                return;
            case 14:
                ((AudioOutput.Listener) listener).onOffloadDataRequest();
                return;
            case 15:
                ((AudioOutput.Listener) listener).onOffloadPresentationEnded();
                return;
            default:
                ((AudioOutputProvider.Listener) listener).onFormatSupportChanged();
                return;
        }
    }

    /** Appends prefix, value and suffix to the caller's builder. */
    public static void appendLongBetween(long value, String prefix, String suffix, StringBuilder builder) {
        builder.append(prefix).append(value).append(suffix);
    }

    public static void appendLabeled(long value, String prefix, String suffix, StringBuilder builder) {
        builder.append(prefix).append(value).append(suffix);
    }
}
