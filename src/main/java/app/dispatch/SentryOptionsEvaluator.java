/*
 * Lets a LazyEvaluator obtain one value derived from a captured SentryOptions, computed only when
 * evaluate is called. Kind 0 selects b, kind 1 selects d, and any other kind selects c.
 */
package app.dispatch;

import io.sentry.SentryOptions;
import io.sentry.util.LazyEvaluator;

// 按 kind 延迟求值捕获的 SentryOptions 的对应取值。
public final class SentryOptionsEvaluator implements LazyEvaluator.Evaluator {
    public final int kind;
    public final SentryOptions options;

    public SentryOptionsEvaluator(SentryOptions options, int kind) {
        this.kind = kind;
        this.options = options;
    }

    @Override
    public final Object evaluate() {
        switch (kind) {
            case 0:
                return SentryOptions.b(options);
            case 1:
                return SentryOptions.d(options);
            default:
                return SentryOptions.c(options);
        }
    }
}
