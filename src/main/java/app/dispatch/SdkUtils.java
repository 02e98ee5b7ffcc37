/*
 * Provides two things. An instance implements six single-method callback interfaces, covering
 * Sentry options configuration, lazy evaluation, a stack-frame predicate, two Sigmob callbacks and
 * a media3 listener event. Of these, only evaluate and test read the mode field, to choose between
 * two targets. Static helpers build strings in a fixed append order, compute small float and int
 * formulas, size maps, and add segments to a Compose PathBuilder, returning either the builder for
 * more drawing or its finished node list.
 */
package app.dispatch;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

import com.sigmob.sdk.Sigmob;

import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.SentryStackTraceFactory;
import io.sentry.SentryUUID;
import io.sentry.protocol.SentryStackFrame;
import io.sentry.util.CollectionUtils;
import io.sentry.util.LazyEvaluator;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public final class SdkUtils implements Sentry.OptionsConfiguration, LazyEvaluator.Evaluator, CollectionUtils.Predicate, com.sigmob.sdk.base.common.ae.a, com.sigmob.sdk.base.o.a, androidx.media3.common.util.ListenerSet.Event {


    @Override
    public void configure(final SentryOptions options) {
        // Ignores mode and hands the options straight to Sentry.e.
        Sentry.e(options);
    }
    /**
     * Evaluate reads this against 4, and test reads it against 5. No other method looks at it.
     */
    public final int mode;

    @Override
    public Object evaluate() {
        switch (this.mode) {
            case 4:
                return SentryOptions.a();
            default:
                return SentryUUID.generateSpanId();
        }
    }

    /**
     * ListenerSet calls this once for each registered listener, so every one receives
     * onRenderedFirstFrame. The cast fails for a listener that is not a Player.Listener.
     */
    @Override
    public void invoke(final Object listener) {
        ((Player.Listener) listener).onRenderedFirstFrame();
    }

    @Override
    public void onAddExtra(final Object extras) {
        // Passes the extras object on to Sigmob.c without inspecting or copying it.
        Sigmob.c(extras);
    }

    @Override
    public void onUpdate(final boolean value) {
        // Passes the flag on to Sigmob.g unchanged.
        Sigmob.g(value);
    }

    @Override
    public boolean test(final Object item) {
        switch (this.mode) {
            case 5:
                return SentryStackTraceFactory.a((SentryStackFrame) item);
            default:
                return SentryStackTraceFactory.b((SentryStackFrame) item);
        }
    }

    public SdkUtils(final int mode) {
        this.mode = mode;
    }

    /**
     * Float arithmetic: (value minus originIn) divided by originOut, plus scale. For example, 10,
     * 2, 4, 1 gives 8/4 + 1 = 3. An originOut of 0 produces Infinity, or NaN when the numerator is
     * also 0, rather than an exception.
     */
    public static float scaleAndOffset(final float value, final float originIn, final float originOut, final float scale) {
        return (value - originIn) / originOut + scale;
    }

    /**
     * Multiplies first and then divides as integers, truncating toward zero. For example, 7, 3, 2,
     * 1 gives 21/2 + 1 = 11. The product can overflow int before the division, and an originOut of
     * 0 throws ArithmeticException.
     */
    public static int scaleIntAndOffset(final int value, final int originIn, final int originOut, final int scale) {
        return (value * originIn) / originOut + scale;
    }

    /**
     * Passes the iterable to CollectionsKt.j, feeds that into MapsKt.mapCapacity, and returns the
     * result raised to at least mapCapacity.
     */
    public static int mapCapacityAtLeast(final Iterable collections, final int mapCapacity) {
        return RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.j(collections)), mapCapacity);
    }

    /**
     * An unchecked cast: null passes through, and an object of another type throws
     * ClassCastException.
     */
    public static ShortcutInfo asShortcutInfo(final Object shortcutInfo) {
        return (ShortcutInfo) shortcutInfo;
    }

    public static ShortcutManager asShortcutManager(final Object shortcutManager) {
        return (ShortcutManager) shortcutManager;
    }

    /**
     * Returns the builder still open so the caller can continue the path. For example, a start of
     * (0, 0), a step of (4, 2) and a vertical of 3 leave the pen at (4, 5).
     */
    public static PathBuilder buildVerticalPath(final float caregory_id, final float knob_resource, final float intro_start_time, final float snap, final float maxSnap) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(caregory_id, knob_resource);
        pathBuilder.lineToRelative(intro_start_time, snap);
        pathBuilder.verticalLineToRelative(maxSnap);
        return pathBuilder;
    }

    /**
     * Returns the class literal, so no ShortcutManager instance is needed.
     */
    public static Class shortcutManagerClass() {
        return ShortcutManager.class;
    }

    /**
     * The append order differs from the parameter order: knob_resource, then the int, then the
     * three remaining strings. For example, (7, "id=", "&", "x", "y") gives "id=7&xy". A null
     * first string throws NullPointerException from the StringBuilder constructor, while a null
     * later string appends "null".
     */
    public static String joinWithInt(final int caregory_id, final String knob_resource, final String intro_start_time, final String snap, final String maxSnap) {
        return new StringBuilder(knob_resource).append(caregory_id).append(intro_start_time).append(snap).append(maxSnap).toString();
    }

    /**
     * Changes the caller's builder: the string is appended before the long. The returned text
     * includes anything the builder already held, so "a" plus ("b", 5) gives "ab5".
     */
    public static String appendLongAndString(final long caregory_id, final String knob_resource, final StringBuilder intro_start_time) {
        intro_start_time.append(knob_resource);
        intro_start_time.append(caregory_id);
        return intro_start_time.toString();
    }

    /**
     * Returns the builder rather than a String so that callers can keep appending.
     */
    public static StringBuilder newBuilderWithLong(final long caregory_id, final String knob_resource, final String intro_start_time) {
        return new StringBuilder(knob_resource).append(caregory_id).append(intro_start_time);
    }

    /**
     * One relative vertical step, then absolute moves to x and to y. Close joins back to the
     * subpath start. The returned list holds every node in the builder, not just the ones added
     * here.
     */
    public static List closeVerticalPath(final PathBuilder intro_start_time, final float intro_end_time, final float caregory_id, final float knob_resource) {
        intro_start_time.verticalLineToRelative(intro_end_time);
        intro_start_time.horizontalLineTo(caregory_id);
        intro_start_time.verticalLineTo(knob_resource);
        intro_start_time.close();
        return intro_start_time.getNodes();
    }

    /**
     * The first move is relative and the next three are absolute, ending in close. Returns the
     * builder's complete node list.
     */
    public static List closeHorizontalPath(final PathBuilder intro_start_time, final float intro_end_time, final float caregory_id, final float knob_resource, final float snap) {
        intro_start_time.horizontalLineToRelative(intro_end_time);
        intro_start_time.verticalLineTo(caregory_id);
        intro_start_time.horizontalLineTo(knob_resource);
        intro_start_time.verticalLineTo(snap);
        intro_start_time.close();
        return intro_start_time.getNodes();
    }

    /**
     * The string is written between the int and the long, even though the long comes second in the
     * parameters.
     */
    public static void appendIntLongString(final int caregory_id, final long knob_resource, final String intro_start_time, final StringBuilder snap) {
        snap.append(caregory_id);
        snap.append(intro_start_time);
        snap.append(knob_resource);
    }

    /**
     * Appends in parameter order: the int first, then the three strings. Nothing is returned, so
     * the caller keeps the builder.
     */
    public static void appendIntStrings(final int caregory_id, final String knob_resource, final String intro_start_time, final String snap, final StringBuilder maxSnap) {
        maxSnap.append(caregory_id);
        maxSnap.append(knob_resource);
        maxSnap.append(intro_start_time);
        maxSnap.append(snap);
    }

    /**
     * All three moves are relative, so the shape is the same wherever the pen starts. The path is
     * left open.
     */
    public static void extendVertical(final PathBuilder intro_start_time, final float intro_end_time, final float caregory_id, final float knob_resource) {
        intro_start_time.verticalLineToRelative(intro_end_time);
        intro_start_time.horizontalLineToRelative(caregory_id);
        intro_start_time.verticalLineToRelative(knob_resource);
    }

    /**
     * Two absolute moves position the pen, then two relative moves extend from that point.
     */
    public static void extendHorizontal(final PathBuilder intro_start_time, final float intro_end_time, final float caregory_id, final float knob_resource, final float snap) {
        intro_start_time.horizontalLineTo(intro_end_time);
        intro_start_time.verticalLineTo(caregory_id);
        intro_start_time.horizontalLineToRelative(knob_resource);
        intro_start_time.verticalLineToRelative(snap);
    }

    /**
     * Appends in the order string, int, string.
     */
    public static void appendStringIntString(final StringBuilder caregory_id, final String knob_resource, final int intro_start_time, final String snap) {
        caregory_id.append(knob_resource);
        caregory_id.append(intro_start_time);
        caregory_id.append(snap);
    }

    /**
     * Computes (value times in plus value2) times value3. For example, 2, 3, 1, 0.5 gives 7 times
     * 0.5 = 3.5.
     */
    public static float scaleSum(final float value, final float in, final float value2, final float value3) {
        return (value * in + value2) * value3;
    }

    /**
     * The same shape as buildVerticalPath with the two steps swapped: the vertical step comes
     * before the diagonal one.
     */
    public static PathBuilder buildVerticalStartPath(final float caregory_id, final float knob_resource, final float intro_start_time, final float snap, final float maxSnap) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(caregory_id, knob_resource);
        pathBuilder.verticalLineToRelative(intro_start_time);
        pathBuilder.lineToRelative(snap, maxSnap);
        return pathBuilder;
    }

    /**
     * Two relative steps, then an absolute lineTo before close, so the last corner is fixed
     * whatever the earlier offsets were.
     */
    public static List closeRelativePath(final PathBuilder intro_start_time, final float intro_end_time, final float caregory_id, final float knob_resource, final float snap) {
        intro_start_time.horizontalLineToRelative(intro_end_time);
        intro_start_time.verticalLineToRelative(caregory_id);
        intro_start_time.lineTo(knob_resource, snap);
        intro_start_time.close();
        return intro_start_time.getNodes();
    }

    /**
     * Four absolute moves that alternate vertical and horizontal. The path is left open.
     */
    public static void traceVerticalZigzag(final PathBuilder intro_start_time, final float intro_end_time, final float caregory_id, final float knob_resource, final float snap) {
        intro_start_time.verticalLineTo(intro_end_time);
        intro_start_time.horizontalLineTo(caregory_id);
        intro_start_time.verticalLineTo(knob_resource);
        intro_start_time.horizontalLineTo(snap);
    }

    /**
     * Closes the subpath but returns nothing. Callers read the nodes from the builder themselves.
     */
    public static void closeZigzagPath(final PathBuilder intro_start_time, final float intro_end_time, final float caregory_id, final float knob_resource, final float snap) {
        intro_start_time.lineToRelative(intro_end_time, caregory_id);
        intro_start_time.verticalLineTo(knob_resource);
        intro_start_time.horizontalLineTo(snap);
        intro_start_time.close();
    }

    /**
     * Appends prefix, value and suffix to the given builder. The returned String also includes
     * whatever text the builder held before.
     */
    public static String appendLongAndClose(long value, String prefix, String suffix, StringBuilder builder) {
        return builder.append(prefix).append(value).append(suffix).toString();
    }

    /**
     * Returns a new builder that starts with prefix, then the value, then suffix.
     */
    public static StringBuilder builderWithLong(long value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * Gives the same result as builderWithLong for the same arguments.
     */
    public static StringBuilder startBuilder(long value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
