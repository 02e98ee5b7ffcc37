package io.sentry.android.core;

import io.sentry.SendCachedEnvelopeFireAndForgetIntegration;

/**
 * Supplies a cache directory path for the fire-and-forget envelope sender, computed from the
 * stored options.
 */
public final /* synthetic */ class j implements SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForgetDirPath {
    public final /* synthetic */ int kind;
    public final /* synthetic */ SentryAndroidOptions options;

    @Override // io.sentry.SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForgetDirPath
    public final String getDirPath() {
        // Kind 0 returns AndroidOptionsInitializer.b(options), and any non-zero kind returns
        // a(options).
        if (this.kind != 0) {
            return AndroidOptionsInitializer.a(this.options);
        }
        return AndroidOptionsInitializer.b(this.options);
    }

    public /* synthetic */ j(SentryAndroidOptions sentryAndroidOptions, int kind) {
        this.kind = kind;
        this.options = sentryAndroidOptions;
    }
}
