/*
 * Puts one of thirty Ktor builder configuration functions behind a single-argument function,
 * selected by kind. Besides kind, nothing is captured. invoke casts its argument to the builder
 * type the chosen function needs and returns that function's result unchanged.
 */
package app.dispatch;

import io.ktor.client.request.BuildersJvmKt;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.network.sockets.BuildersKt;
import io.ktor.network.sockets.SocketOptions;

import kotlin.jvm.functions.Function1;

public final class HttpRequestConfigurer implements Function1 {
    /**
     * Chooses the target. Kinds 0–10 call BuildersJvmKt and 11 configures socket options. Kinds
     * 12–28 mix the websocket and SSE builders, and any other value reaches the SSE j function.
     */
    public final int kind;

    public HttpRequestConfigurer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument must match the kind: a SocketOptions for 11 and an HttpRequestBuilder for
        // every other kind. Any other object makes the cast throw ClassCastException.
        switch (this.kind) {
            case 0:
                return BuildersJvmKt.h((HttpRequestBuilder) p1);
            case 1:
                return BuildersJvmKt.i((HttpRequestBuilder) p1);
            case 2:
                return BuildersJvmKt.a((HttpRequestBuilder) p1);
            case 3:
                return BuildersJvmKt.j((HttpRequestBuilder) p1);
            case 4:
                return BuildersJvmKt.p((HttpRequestBuilder) p1);
            case 5:
                return BuildersJvmKt.e((HttpRequestBuilder) p1);
            case 6:
                return BuildersJvmKt.f((HttpRequestBuilder) p1);
            case 7:
                return BuildersJvmKt.k((HttpRequestBuilder) p1);
            case 8:
                return BuildersJvmKt.g((HttpRequestBuilder) p1);
            case 9:
                return BuildersJvmKt.m((HttpRequestBuilder) p1);
            case 10:
                return BuildersJvmKt.n((HttpRequestBuilder) p1);
            case 11:
                // The only kind whose argument is socket options rather than a request builder.
                return BuildersKt.a((SocketOptions) p1);
            case 12:
                // Three classes here share the simple name BuildersKt, so the websocket and SSE
                // ones are written fully qualified to keep them apart from the imported socket
                // one.
                return io.ktor.client.plugins.websocket.BuildersKt.a((HttpRequestBuilder) p1);
            case 13:
                return io.ktor.client.plugins.websocket.BuildersKt.c((HttpRequestBuilder) p1);
            case 14:
                return io.ktor.client.plugins.websocket.BuildersKt.j((HttpRequestBuilder) p1);
            case 15:
                return io.ktor.client.plugins.websocket.BuildersKt.m((HttpRequestBuilder) p1);
            case 16:
                return io.ktor.client.plugins.sse.BuildersKt.r((HttpRequestBuilder) p1);
            case 17:
                return io.ktor.client.plugins.sse.BuildersKt.f((HttpRequestBuilder) p1);
            case 18:
                return io.ktor.client.plugins.sse.BuildersKt.e((HttpRequestBuilder) p1);
            case 19:
                return io.ktor.client.plugins.sse.BuildersKt.n((HttpRequestBuilder) p1);
            case 20:
                return io.ktor.client.plugins.sse.BuildersKt.v((HttpRequestBuilder) p1);
            case 21:
                return io.ktor.client.plugins.sse.BuildersKt.q((HttpRequestBuilder) p1);
            case 22:
                return io.ktor.client.plugins.sse.BuildersKt.d((HttpRequestBuilder) p1);
            case 23:
                return io.ktor.client.plugins.sse.BuildersKt.y((HttpRequestBuilder) p1);
            case 24:
                return io.ktor.client.plugins.sse.BuildersKt.g((HttpRequestBuilder) p1);
            case 25:
                return io.ktor.client.plugins.sse.BuildersKt.i((HttpRequestBuilder) p1);
            case 26:
                return io.ktor.client.plugins.websocket.BuildersKt.g((HttpRequestBuilder) p1);
            case 27:
                return io.ktor.client.plugins.sse.BuildersKt.u((HttpRequestBuilder) p1);
            case 28:
                return io.ktor.client.plugins.websocket.BuildersKt.f((HttpRequestBuilder) p1);
            // Covers kind 29 and any out-of-range value, so a bad kind runs the SSE j function and
            // does not fail.
            default:
                return io.ktor.client.plugins.sse.BuildersKt.j((HttpRequestBuilder) p1);
        }
    }
}
