package io.sentry.android.core;

import androidx.camera.core.impl.DeferrableSurfaces;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.google.common.util.concurrent.ListenableFuture;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.SentryOptions;
import io.sentry.Session;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Three callback interfaces share four fields, and each method casts them differently: state is a
 * Session.State, a ListenableFuture or a DefaultTrackSelector, reference is an AtomicReference, an
 * Executor or Parameters, and options is SentryOptions, a Collection or an int array. Only the
 * first constructor is typed, and it matches the ScopeCallback use. The untyped constructor serves
 * the other two interfaces, so an instance must be used through the interface its contents fit.
 */
public final /* synthetic */ class o implements ScopeCallback, DefaultTrackSelector.TrackInfo.Factory, CallbackToFutureAdapter.Resolver {
    public final /* synthetic */ boolean flag;
    public final /* synthetic */ Object options;
    public final /* synthetic */ Object reference;
    public final /* synthetic */ Object state;

    /**
     * Typed for the scope callback: the session state, a flag, a holder for a result and the SDK
     * options.
     */
    public o(Session.State state, boolean flag, AtomicReference reference, SentryOptions options) {
        this.state = state;
        this.flag = flag;
        this.reference = reference;
        this.options = options;
    }

    @Override // io.sentry.ScopeCallback
    public final void run(IScope iScope) {
        // Passes the four stored values and then the scope being configured.
        InternalSentrySdk.a((Session.State) this.state, this.flag, (AtomicReference) this.reference, (SentryOptions) this.options, iScope);
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Returns what the helper returns, as CallbackToFutureAdapter requires. That value is a
        // debug tag, and the completer must be resolved for the future to finish.
        return DeferrableSurfaces.a((ListenableFuture) this.state, (Executor) this.reference, this.flag, (Collection) this.options, completer);
    }

    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public final List create(int index, TrackGroup group, int[] support) {
        // The stored selector, parameters, flag and int array come first, followed by the group
        // index, the track group and the support array from the caller.
        return DefaultTrackSelector.a((DefaultTrackSelector) this.state, (DefaultTrackSelector.Parameters) this.reference, this.flag, (int[]) this.options, index, group, support);
    }

    /**
     * The argument order here is state, reference, options, flag, not the field order of the typed
     * constructor.
     */
    public /* synthetic */ o(Object state, Object reference, Object options, boolean flag) {
        this.state = state;
        this.reference = reference;
        this.flag = flag;
        this.options = options;
    }
}
