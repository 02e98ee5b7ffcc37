/*
 * A single class adapts four callback interfaces, and each interface method forwards to a
 * ContextUtils or other static helper. Only the Context-taking evaluate looks at kind. The other
 * three methods ignore it, so any instance can serve as those callbacks.
 */
package io.sentry.android.core;

import android.content.Context;

import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.android.core.util.AndroidLazyEvaluator;
import io.sentry.transport.ICurrentDateProvider;
import io.sentry.util.LazyEvaluator;

public final /* synthetic */ class a implements ICurrentDateProvider, LazyEvaluator.Evaluator, AndroidLazyEvaluator.AndroidEvaluator, Sentry.OptionsConfiguration {
    /**
     * Chooses which ContextUtils helper evaluate(Context) calls. Nothing else reads it.
     */
    public final /* synthetic */ int kind;

    @Override // io.sentry.util.LazyEvaluator.Evaluator
    public final Object evaluate() {
        return ContextUtils.c();
    }

    @Override // io.sentry.transport.ICurrentDateProvider
    public final long getCurrentTimeMillis() {
        return ANRWatchDog.b();
    }

    @Override // io.sentry.Sentry.OptionsConfiguration
    public final void configure(SentryOptions options) {
        SentryAndroid.a((SentryAndroidOptions) options);
    }

    @Override // io.sentry.android.core.util.AndroidLazyEvaluator.AndroidEvaluator
    public final Object evaluate(Context context) {
        // Mapping: 3 calls a, 4 calls f, 5 calls b, 6 calls d, and every other value calls e. For
        // example, kind 7 fails every test and ends in ContextUtils.e(context).
        if (kind != 3) {
            if (kind == 4) {
                return ContextUtils.f(context);
            }
            if (kind != 5) {
                return kind != 6 ? ContextUtils.e(context) : ContextUtils.d(context);
            }
            return ContextUtils.b(context);
        }
        return ContextUtils.a(context);
    }

    public /* synthetic */ a(int kind) {
        this.kind = kind;
    }
}
