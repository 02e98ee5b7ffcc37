package io.sentry.android.core;

import io.sentry.IScopes;
import io.sentry.SentryOptions;

/**
 * A Runnable holding a target, an options slot and a scopes slot, and kind chooses which of five
 * static helpers gets them. The slots are cast differently per kind, so the constructor and the
 * kind must agree.
 */
public final /* synthetic */ class p implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object options;
    public final /* synthetic */ Object scopes;
    public final /* synthetic */ Object target;

    /**
     * kind comes first here. The other constructor takes it last and swaps the order of scopes and
     * options.
     */
    public /* synthetic */ p(int kind, Object target, Object options, Object scopes) {
        this.kind = kind;
        this.target = target;
        this.options = options;
        this.scopes = scopes;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Case 1 treats options as a Runnable and scopes as a String. Case 3 and default pass
        // scopes before options, while cases 0 and 2 pass options first. A negative or
        // out-of-range kind falls to SystemEventsBreadcrumbsIntegration.
        switch (this.kind) {
            case 0:
                SendCachedEnvelopeIntegration.a((SendCachedEnvelopeIntegration) this.target, (SentryAndroidOptions) this.options, (IScopes) this.scopes);
                return;
            case 1:
                ActivityFramesTracker.c((ActivityFramesTracker) this.target, (Runnable) this.options, (String) this.scopes);
                return;
            case 2:
                AndroidContinuousProfiler.b((AndroidContinuousProfiler) this.target, (SentryOptions) this.options, (IScopes) this.scopes);
                return;
            case 3:
                AnrIntegration.a((AnrIntegration) this.target, (IScopes) this.scopes, (SentryAndroidOptions) this.options);
                return;
            default:
                SystemEventsBreadcrumbsIntegration.a((SystemEventsBreadcrumbsIntegration) this.target, (IScopes) this.scopes, (SentryOptions) this.options);
                return;
        }
    }

    public /* synthetic */ p(Object target, IScopes iScopes, SentryOptions sentryOptions, int kind) {
        this.kind = kind;
        this.target = target;
        this.scopes = iScopes;
        this.options = sentryOptions;
    }
}
