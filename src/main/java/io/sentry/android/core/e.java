package io.sentry.android.core;

import android.content.Context;

import io.sentry.ILogger;
import io.sentry.IScope;
import io.sentry.IScopes;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.TransactionFinishedCallback;

import java.lang.ref.WeakReference;

/**
 * Three untyped fields serve four callback interfaces. Each interface method reads the fields as
 * different types: for accept they are an integration, an IScope and an ITransaction, for
 * onAppNotResponding an AnrIntegration, IScopes and SentryAndroidOptions, for execute an
 * integration, a WeakReference and a String, and for configure an ILogger, a Context and an outer
 * OptionsConfiguration. An instance therefore only works through the interface whose types match
 * what was passed to the constructor.
 */
public final /* synthetic */ class e implements TransactionFinishedCallback, Scope.IWithTransaction, ANRWatchDog.ANRListener, Sentry.OptionsConfiguration {
    public final /* synthetic */ Object extra;
    public final /* synthetic */ Object integration;
    public final /* synthetic */ Object scope;

    @Override // io.sentry.TransactionFinishedCallback
    public final void accept(ITransaction iTransaction) {
        // The finished transaction from the callback comes last, after the three stored values.
        ActivityLifecycleIntegration.d((ActivityLifecycleIntegration) this.integration, (IScope) this.scope, (ITransaction) this.extra, iTransaction);
    }

    @Override // io.sentry.android.core.ANRWatchDog.ANRListener
    public final void onAppNotResponding(ApplicationNotResponding applicationNotResponding) {
        // Here scope is passed before extra, the same order as the fields, cast to IScopes and
        // SentryAndroidOptions.
        AnrIntegration.b((AnrIntegration) this.integration, (IScopes) this.scope, (SentryAndroidOptions) this.extra, applicationNotResponding);
    }

    @Override // io.sentry.Scope.IWithTransaction
    public final void execute(ITransaction iTransaction) {
        ActivityLifecycleIntegration.g((ActivityLifecycleIntegration) this.integration, (WeakReference) this.scope, (String) this.extra, iTransaction);
    }

    @Override // io.sentry.Sentry.OptionsConfiguration
    public final void configure(SentryOptions sentryOptions) {
        // extra is itself an OptionsConfiguration, so the helper receives the user's configuration
        // to apply as well as the options being configured.
        SentryAndroid.c((ILogger) this.integration, (Context) this.scope, (Sentry.OptionsConfiguration) this.extra, (SentryAndroidOptions) sentryOptions);
    }

    /**
     * Fills the fields in argument order: integration, then scope, then extra.
     */
    public /* synthetic */ e(Object integration, Object scope, Object extra) {
        this.integration = integration;
        this.scope = scope;
        this.extra = extra;
    }
}
