package io.sentry.android.core;

import io.sentry.ISpan;

/**
 * A Runnable that binds an ActivityLifecycleIntegration and two spans so that one span operation
 * can be deferred. kind chooses which static helper receives them.
 */
public final /* synthetic */ class f implements Runnable {
    public final /* synthetic */ ActivityLifecycleIntegration integration;
    public final /* synthetic */ int kind;
    public final /* synthetic */ ISpan span;
    public final /* synthetic */ ISpan childSpan;

    public /* synthetic */ f(ActivityLifecycleIntegration activityLifecycleIntegration, ISpan iSpan, ISpan iSpan2, int kind) {
        this.kind = kind;
        this.integration = activityLifecycleIntegration;
        this.span = iSpan;
        this.childSpan = iSpan2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 calls b, 1 calls e, and any other value calls a. The integration, span and
        // childSpan always go in that order.
        switch (this.kind) {
            case 0:
                ActivityLifecycleIntegration.b(this.integration, this.span, this.childSpan);
                return;
            case 1:
                ActivityLifecycleIntegration.e(this.integration, this.span, this.childSpan);
                return;
            default:
                ActivityLifecycleIntegration.a(this.integration, this.span, this.childSpan);
                return;
        }
    }
}
