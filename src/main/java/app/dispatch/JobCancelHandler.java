/*
 * Adapts a one-argument Kotlin function that receives a Throwable. It forwards that Throwable,
 * together with the CompletableJob bound at construction, to one of two static targets chosen by
 * caseId.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;

/**
 * Handler taking a Throwable cause, bound to a job.
 */
public final class JobCancelHandler implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        // caseId 0 routes to HttpRequestLifecycleKt. Any other value, negatives included, routes
        // to PingPongKt.
        switch (caseId) {
            case 0:
                return io.ktor.client.plugins.HttpRequestLifecycleKt.b(job, (Throwable) p1);
            default:
                return io.ktor.websocket.PingPongKt.a(job, (Throwable) p1);
        }
    }

    public final int caseId;
    public final kotlinx.coroutines.CompletableJob job;

    public JobCancelHandler(kotlinx.coroutines.CompletableJob job, int caseId) {
        this.job = job;
        this.caseId = caseId;
    }
}
