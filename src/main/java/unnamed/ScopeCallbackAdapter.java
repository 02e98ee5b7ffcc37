/*
 * Small static helpers for Compose path building, UI node setup, accessibility timing and string
 * joining sit alongside one adapter object that serves several Sentry callback interfaces. The
 * kind field matters only in run: 2 selects the session replay scope handler and every other value
 * the tracing one. The other overrides ignore kind. The static helpers share no state, and each
 * simply chains its calls in order.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.SentryUUID;
import io.sentry.android.replay.capture.SessionCaptureStrategy;
import io.sentry.util.HintUtils;
import io.sentry.util.LazyEvaluator;
import io.sentry.util.TracingUtils;

import java.time.Duration;

import kotlin.jvm.functions.Function2;

public final class ScopeCallbackAdapter implements ScopeCallback, LazyEvaluator.Evaluator, HintUtils.SentryHintFallback,
        HintUtils.SentryConsumer {
    /**
     * Read only by run(IScope); both accept methods and evaluate behave the same for every kind.
     */
    public final int kind;

    public ScopeCallbackAdapter(int i) {
        this.kind = i;
    }

    /**
     * Integer division truncates toward zero, so for value 17, start 2, step 4 and offset 1 the
     * result is 15 / 4 + 1 = 4.
     */
    public static int divideAndOffset(int value, int start, int step, int offset) {
        return (value - start) / step + offset;
    }

    /**
     * Returns a new builder already positioned at (x, y) after one relative horizontal line, so
     * callers continue drawing from (x + dx, y).
     */
    public static PathBuilder pathWithHorizontalLine(float x, float y, float dx) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        builder.horizontalLineToRelative(dx);
        return builder;
    }

    public static PathBuilder pathWithRelativeMove(float x, float y, float dx, float dy) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        builder.moveToRelative(dx, dy);
        return builder;
    }

    public static String concat(long value, String suffix) {
        return value + suffix;
    }

    public static Duration getMinDurationBetweenContentChanges(AccessibilityNodeInfo info) {
        return info.getMinDurationBetweenContentChanges();
    }

    /**
     * Applies the key hash update on the first composer and the reconcile step on the second, then
     * returns the companion's modifier setter for the caller to apply.
     */
    public static Function2 initNodeAndGetSetModifier(ComposeUiNode.Companion companion, Composer composer, Integer compositeKeyHash,
            Composer composer1) {
        Updater.init_impl_2(composer, compositeKeyHash, companion.getSetCompositeKeyHash());
        Updater.reconcile_impl(composer1, companion.getApplyOnDeactivatedNodeAssertion());
        return companion.getSetModifier();
    }

    public static void setMinDurationBetweenContentChanges(AccessibilityNodeInfo info, Duration duration) {
        info.setMinDurationBetweenContentChanges(duration);
    }

    /**
     * Mixes relative and absolute steps: dx and dx1 are offsets from the current point, while y is
     * an absolute coordinate.
     */
    public static void horizontalVerticalHorizontalLines(PathBuilder builder, float dx, float y, float dx1) {
        builder.horizontalLineToRelative(dx);
        builder.verticalLineTo(y);
        builder.horizontalLineToRelative(dx1);
    }

    /**
     * x and y are absolute while dy and dx are relative; for example, starting at (0, 0) with x 4,
     * dy 2, dx 3 and y 1, the path passes (4, 0), (4, 2), (7, 2) and (7, 1).
     */
    public static void horizontalVerticalSteps(PathBuilder builder, float x, float dy, float dx, float y) {
        builder.horizontalLineTo(x);
        builder.verticalLineToRelative(dy);
        builder.horizontalLineToRelative(dx);
        builder.verticalLineTo(y);
    }

    /**
     * The measure policy goes to the first composer and the locals map to the second, in that
     * order.
     */
    public static void setMeasurePolicyAndLocals(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy policy,
            Composer composer1, CompositionLocalMap map) {
        Updater.set_impl_2(composer, policy, companion.getSetMeasurePolicy());
        Updater.set_impl_2(composer1, map, companion.getSetResolvedCompositionLocals());
    }

    public static void appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }

    /**
     * Closing first ends the current subpath, so the move and line that follow start a separate
     * subpath at (x, y).
     */
    public static void closeAndStartHorizontalLine(PathBuilder builder, float x, float y, float dx) {
        builder.close();
        builder.moveTo(x, y);
        builder.horizontalLineToRelative(dx);
    }

    @Override
    public void accept(Object param1) {
        HintUtils.d(param1);
    }

    @Override
    public Object evaluate() {
        return SentryUUID.generateSentryId();
    }

    @Override
    public void run(IScope scope) {
        switch (this.kind) {
            case 2:
                SessionCaptureStrategy.a(scope);
                return;
            default:
                TracingUtils.f(scope);
                return;
        }
    }

    @Override
    public void accept(Object param1, Class param2) {
        HintUtils.c(param1, param2);
    }
}
