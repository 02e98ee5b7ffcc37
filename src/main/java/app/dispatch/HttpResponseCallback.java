/*
 * Binds a ByteReadChannel to a callback that takes an HttpResponse. It forwards the channel and
 * the response to a helper in Ktor's delegated-call or logging code, chosen by variant.
 */
package app.dispatch;

import io.ktor.client.plugins.logging.LoggingKt;
import io.ktor.client.plugins.observer.DelegatedCallKt;
import io.ktor.client.statement.HttpResponse;
import io.ktor.utils.io.ByteReadChannel;

import kotlin.jvm.functions.Function1;

public final class HttpResponseCallback implements Function1 {
    /** Selects the target that the captured channel is passed to. */
    public final int variant;
    public final ByteReadChannel channel;

    /**
     * Variant 0 calls DelegatedCallKt.b, 1 calls DelegatedCallKt.a, and any other value calls
     * LoggingKt.b; the channel is always passed first.
     */
    public HttpResponseCallback(ByteReadChannel channel, int variant) {
        this.variant = variant;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object response) {
        Object result;
        switch (this.variant) {
            case 0: {
                result = DelegatedCallKt.b(this.channel, (HttpResponse) response);
                break;
            }
            case 1: {
                result = DelegatedCallKt.a(this.channel, (HttpResponse) response);
                break;
            }
            default: {
                result = LoggingKt.b(this.channel, (HttpResponse) response);
                break;
            }
        }
        return result;
    }
}
