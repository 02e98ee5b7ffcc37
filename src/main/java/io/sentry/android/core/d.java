package io.sentry.android.core;

import io.sentry.SentryOptions;

/**
 * A Runnable holding one untyped target, which it casts according to kind and passes to one of six
 * static helpers. The cast happens only inside run, so the constructor accepts any object.
 */
public final /* synthetic */ class d implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;

    public /* synthetic */ d(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 to 4 each pick a named helper and the matching cast. Kind 5, and also any
        // negative or larger value, falls to default, which needs a NetworkBreadcrumbsIntegration
        // target.
        switch (this.kind) {
            case 0:
                ActivityFramesTracker.a((ActivityFramesTracker) this.target);
                return;
            case 1:
                AndroidContinuousProfiler.a((AndroidContinuousProfiler) this.target);
                return;
            case 2:
                AndroidProfiler.a((AndroidProfiler) this.target);
                return;
            case 3:
                AppLifecycleIntegration.b((AppLifecycleIntegration) this.target);
                return;
            case 4:
                InternalSentrySdk.b((SentryOptions) this.target);
                return;
            default:
                NetworkBreadcrumbsIntegration.a((NetworkBreadcrumbsIntegration) this.target);
                return;
        }
    }
}
