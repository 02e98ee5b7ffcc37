package io.sentry.android.core;

import io.sentry.ISpan;

import java.util.Comparator;

/**
 * A Comparator with no state that orders spans by delegating to SpanFrameMetricsCollector.a.
 * Elements that are not ISpan fail with ClassCastException.
 */
public final /* synthetic */ class q implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return SpanFrameMetricsCollector.a((ISpan) first, (ISpan) second);
    }
}
