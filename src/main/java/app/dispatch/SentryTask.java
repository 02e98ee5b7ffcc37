/*
 * Wraps a Sentry options object as a Runnable whose run passes it to one of three static Sentry
 * methods chosen by id. Ids other than 0 and 1 call Sentry.b, and nothing is returned from the
 * call.
 */
package app.dispatch;

import io.sentry.Sentry;
import io.sentry.SentryOptions;

public final class SentryTask implements Runnable {
    /** Selects which target the call is forwarded to. */
    public final int id;
    public final SentryOptions options;

    public SentryTask(SentryOptions options, int id) {
        this.id = id;
        this.options = options;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                Sentry.a(this.options);
                return;
            case 1:
                Sentry.d(this.options);
                return;
            default:
                Sentry.b(this.options);
                return;
        }
    }
}
