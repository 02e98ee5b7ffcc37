/*
 * Adapts one stored target and two ints to three callback interfaces. Each interface method casts
 * the target to its own type and forwards everything to a static helper. The target's type decides
 * which interface an instance can serve: a DefaultSurfaceProcessor for attachCompleter, a
 * MarginLayoutParams for onApplyWindowInsets, and an AnalyticsListener.EventTime for invoke.
 * Calling either of the other methods throws ClassCastException at that cast.
 */
package app.dispatch;

import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.android.material.search.SearchView;

public final class CallbackAdapter2 implements ListenerSet.Event, CallbackToFutureAdapter.Resolver, OnApplyWindowInsetsListener {
    public final Object target;
    /**
     * Passed on unchanged, always just before second, to whichever helper runs.
     */
    public final int first;
    public final int second;

    public CallbackAdapter2(final Object target, final int first, final int second) {
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {
        return DefaultSurfaceProcessor.e((DefaultSurfaceProcessor)this.target, this.first, this.second, completer);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat windowInsetsCompat) {
        return SearchView.b((ViewGroup.MarginLayoutParams)this.target, this.first, this.second, view, windowInsetsCompat);
    }

    @Override
    public void invoke(final Object o) {
        // ListenerSet supplies each registered listener as o, so the cast to AnalyticsListener
        // holds only for a set whose listeners are of that type.
        DefaultAnalyticsCollector.P((AnalyticsListener.EventTime)this.target, this.first, this.second, (AnalyticsListener)o);
    }
}
