/*
 * Holds host, path, port, a token and a caller block for Ktor server-sent-events requests. It
 * passes them, with the HttpRequestBuilder it receives, to one of four functions in Ktor's SSE
 * BuildersKt. Kinds 0, 1 and 2 each have their own target, and any other value uses the fourth.
 * The port stays a boxed Integer, so a null port reaches the target unchanged.
 */
package app.dispatch;

import io.ktor.client.plugins.sse.BuildersKt;
import io.ktor.client.request.HttpRequestBuilder;

import kotlin.jvm.functions.Function1;

public final class SseRequestConfigurer implements Function1 {
    public final Function1 block;
    public final String host;
    public final int kind;
    public final String path;
    public final Integer port;
    public final String token;

    public SseRequestConfigurer(String host, String path, Integer port, String token, Function1 block, int kind) {
        this.kind = kind;
        this.host = host;
        this.path = path;
        this.port = port;
        this.token = token;
        this.block = block;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return BuildersKt.c(this.host, this.path, this.port, this.token, this.block, (HttpRequestBuilder) obj);
            case 1:
                return BuildersKt.p(this.host, this.path, this.port, this.token, this.block, (HttpRequestBuilder) obj);
            case 2:
                return BuildersKt.b(this.host, this.path, this.port, this.token, this.block, (HttpRequestBuilder) obj);
            default:
                return BuildersKt.l(this.host, this.path, this.port, this.token, this.block, (HttpRequestBuilder) obj);
        }
    }
}
