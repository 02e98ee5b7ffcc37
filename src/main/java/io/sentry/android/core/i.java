package io.sentry.android.core;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.util.LazyEvaluator;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Adapts a lazy evaluator and a scope callback over one untyped target. evaluate ignores kind and
 * always treats the target as SentryAndroidOptions. run uses kind to choose both the helper and
 * the cast.
 */
public final /* synthetic */ class i implements LazyEvaluator.Evaluator, ScopeCallback {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;

    @Override // io.sentry.util.LazyEvaluator.Evaluator
    public final Object evaluate() {
        return AndroidOptionsInitializer.c((SentryAndroidOptions) this.target);
    }

    @Override // io.sentry.ScopeCallback
    public final void run(IScope iScope) {
        // Kinds 1, 2 and 3 each name a helper. Kind 0 and any other value reach default, which
        // expects an AtomicBoolean target.
        switch (this.kind) {
            case 1:
                LifecycleWatcher.a((LifecycleWatcher) this.target, iScope);
                return;
            case 2:
                ActivityLifecycleIntegration.j((String) this.target, iScope);
                return;
            case 3:
                InternalSentrySdk.c((AtomicReference) this.target, iScope);
                return;
            default:
                SentryAndroid.b((AtomicBoolean) this.target, iScope);
                return;
        }
    }

    public /* synthetic */ i(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
