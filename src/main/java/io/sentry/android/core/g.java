package io.sentry.android.core;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;

/**
 * Serves both as a ScopeCallback and as a Scope.IWithTransaction, and the scope field holds
 * different types for each. The first constructor stores an ActivityLifecycleIntegration there for
 * run. The second stores an IScope there and sets kind to 2 for accept.
 */
public final /* synthetic */ class g implements ScopeCallback, Scope.IWithTransaction {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object scope;
    public final /* synthetic */ ITransaction transaction;

    @Override // io.sentry.Scope.IWithTransaction
    public final void accept(ITransaction iTransaction) {
        // Passes the stored transaction, the stored IScope and the transaction supplied by the
        // scope. Instances from the first constructor would fail this cast.
        ActivityLifecycleIntegration.i(this.transaction, (IScope) this.scope, iTransaction);
    }

    @Override // io.sentry.ScopeCallback
    public final void run(IScope iScope) {
        // Kind 0 calls f and every other kind calls c. In both, scope must be an
        // ActivityLifecycleIntegration, so instances from the IScope constructor are not usable
        // here.
        switch (this.kind) {
            case 0:
                ActivityLifecycleIntegration.f((ActivityLifecycleIntegration) this.scope, this.transaction, iScope);
                return;
            default:
                ActivityLifecycleIntegration.c((ActivityLifecycleIntegration) this.scope, this.transaction, iScope);
                return;
        }
    }

    public /* synthetic */ g(ActivityLifecycleIntegration activityLifecycleIntegration, ITransaction iTransaction, int kind) {
        this.kind = kind;
        this.scope = activityLifecycleIntegration;
        this.transaction = iTransaction;
    }

    public g(ITransaction iTransaction, IScope iScope) {
        // Kind 2 is not tested by run, and this instance is meant to be used through accept.
        this.kind = 2;
        this.transaction = iTransaction;
        this.scope = iScope;
    }
}
