/*
 * Collects static helpers that return java.nio open and copy options, cast untyped values to
 * Android and file types, join numbers with strings and add segments to a Compose PathBuilder. It
 * also has an accept method that lets an instance act as a Sentry hint consumer. None of these
 * keep state: each works only on its arguments or on the builder passed in.
 */
package app.dispatch;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.Person;
import android.media.MediaFormat;
import android.media.MediaParser;
import android.telephony.CellSignalStrengthNr;

import androidx.compose.ui.graphics.vector.PathBuilder;

import io.sentry.OutboxSender;
import io.sentry.hints.Resettable;
import io.sentry.util.HintUtils;

import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.List;

/** Small cast, option, string and path-building helpers. */
public final class InteropCasts implements HintUtils.SentryConsumer {
    public static StandardOpenOption readOption() {
        return StandardOpenOption.READ;
    }

    public static StandardOpenOption createOption() {
        return StandardOpenOption.CREATE;
    }

    public static StandardOpenOption createNewOption() {
        return StandardOpenOption.CREATE_NEW;
    }

    public static StandardCopyOption atomicMoveOption() {
        return StandardCopyOption.ATOMIC_MOVE;
    }

    public static StandardCopyOption replaceExistingOption() {
        return StandardCopyOption.REPLACE_EXISTING;
    }

    /**
     * Like the other to... helpers, this is a plain cast: null passes through unchanged and any
     * other type throws ClassCastException.
     */
    public static Path toPath(final Object value) {
        return (Path) value;
    }

    /**
     * Casts the hint to Resettable before handing it to OutboxSender.c, so a hint of any other
     * type throws ClassCastException.
     */
    @Override
    public void accept(final Object hintObject) {
        final Resettable hint = (Resettable) hintObject;
        OutboxSender.c(hint);
    }

    /**
     * Appends in the order prefix, separator, label, infix, which is not the parameter order. For
     * example, label 7 with "a", "-" and "b" appends "a-7b". It returns nothing because it writes
     * into the caller's buffer.
     */
    public static void appendAll(
        final int label,
        final String prefix,
        final String separator,
        final String infix,
        final StringBuilder buffer
    ) {
        buffer.append(prefix);
        buffer.append(separator);
        buffer.append(label);
        buffer.append(infix);
    }

    /**
     * Returns the builder rather than a String so callers can keep appending. Number 3, value 10,
     * "x=" and ", y=" give "x=3, y=10". builderWithIntAndLong and buildLabeled build the same
     * text.
     */
    public static StringBuilder buildStringWithLong(
        final int number,
        final long value,
        final String prefix,
        final String middle
    ) {
        return new StringBuilder(prefix).append(number).append(middle).append(value);
    }

    /**
     * Yields prefix, number, middle and suffix in that order, so number 2 with "[", "/" and "]"
     * gives "[2/]".
     */
    public static String buildString(
        final int number,
        final String prefix,
        final String middle,
        final String suffix
    ) {
        return new StringBuilder(prefix).append(number).append(middle).append(suffix).toString();
    }

    /**
     * Starts a fresh path at (f0, f1), moves right by f2 from there, then goes to the absolute
     * height f3, and leaves the path open. With (1, 2, 3, 4) it runs to (4, 2) and ends at (4, 4).
     */
    public static PathBuilder buildRelativePath(
        final float f0,
        final float f1,
        final float f2,
        final float f3
    ) {
        final PathBuilder b = new PathBuilder();
        b.moveTo(f0, f1);
        b.horizontalLineToRelative(f2);
        b.verticalLineTo(f3);
        return b;
    }

    /**
     * Swaps the segment kinds of buildRelativePath: it goes to absolute x f2, then takes a
     * relative vertical step f3. With (1, 2, 3, 4) it runs to (3, 2) and ends at (3, 6).
     */
    public static PathBuilder buildAbsolutePath(
        final float f0,
        final float f1,
        final float f2,
        final float f3
    ) {
        final PathBuilder b = new PathBuilder();
        b.moveTo(f0, f1);
        b.horizontalLineTo(f2);
        b.verticalLineToRelative(f3);
        return b;
    }

    /**
     * Extends the caller's builder and closes the subpath. It returns the builder's whole node
     * list, including any nodes added before this call.
     */
    public static List closedPathNodes(
        final PathBuilder b,
        final float f0,
        final float f1,
        final float f2
    ) {
        b.lineTo(f0, f1);
        b.verticalLineTo(f2);
        b.close();
        return b.getNodes();
    }

    public static List verticalPathNodes(
        final PathBuilder b,
        final float f0,
        final float f1,
        final float f2
    ) {
        b.verticalLineTo(f0);
        b.horizontalLineToRelative(f1);
        b.verticalLineTo(f2);
        b.close();
        return b.getNodes();
    }

    /**
     * Alternates relative horizontal and absolute vertical segments, then closes the subpath. It
     * returns nothing because the caller still holds the builder.
     */
    public static void drawClosedPath(
        final PathBuilder b,
        final float f0,
        final float f1,
        final float f2,
        final float f3
    ) {
        b.horizontalLineToRelative(f0);
        b.verticalLineTo(f1);
        b.horizontalLineToRelative(f2);
        b.verticalLineTo(f3);
        b.close();
    }

    public static void drawRectPath(
        final PathBuilder b,
        final float f0,
        final float f1,
        final float f2,
        final float f3
    ) {
        b.verticalLineTo(f0);
        b.horizontalLineToRelative(f1);
        b.verticalLineToRelative(f2);
        b.horizontalLineTo(f3);
        b.close();
    }

    public static MediaFormat getMediaFormat(final MediaParser.TrackData value) {
        return value.mediaFormat;
    }

    public static NotificationChannel toNotificationChannel(final Object value) {
        return (NotificationChannel) value;
    }

    public static NotificationChannelGroup toNotificationChannelGroup(final Object value) {
        return (NotificationChannelGroup) value;
    }

    public static Person toPerson(final Object value) {
        return (Person) value;
    }

    public static CellSignalStrengthNr toCellSignalStrengthNr(final Object value) {
        return (CellSignalStrengthNr) value;
    }

    public static Class getCellSignalStrengthNrClass() {
        return CellSignalStrengthNr.class;
    }

    public static StringBuilder builderWithIntAndLong(int first, long second, String prefix, String middle) {
        return new StringBuilder(prefix).append(first).append(middle).append(second);
    }

    public static StringBuilder buildLabeled(int first, long second, String prefix, String middle) {
        return new StringBuilder(prefix).append(first).append(middle).append(second);
    }
}
