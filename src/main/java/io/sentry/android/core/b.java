/*
 * A Runnable that captures a target and an argument at construction and hands both, cast to
 * concrete types, to a static helper when run. The kind picks the helper.
 */
package io.sentry.android.core;

import io.sentry.IScopes;
import io.sentry.transport.ICurrentDateProvider;

public final /* synthetic */ class b implements Runnable {
    public final /* synthetic */ Object argument;
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;

    public /* synthetic */ b(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 needs an ANRWatchDog and an ICurrentDateProvider. Every other kind needs an
        // AppLifecycleIntegration and IScopes, and a mismatch only fails with ClassCastException
        // when run executes.
        switch (this.kind) {
            case 0:
                ANRWatchDog.a((ANRWatchDog) this.target, (ICurrentDateProvider) this.argument);
                return;
            default:
                AppLifecycleIntegration.a((AppLifecycleIntegration) this.target, (IScopes) this.argument);
                return;
        }
    }
}
