/*
 * Block applied to a Ktor HttpRequestBuilder while a web socket request is built. It forwards the
 * captured method, url, port, protocol and extra configure block, together with the builder it
 * receives, to one of two static helpers in Ktor's web socket BuildersKt, chosen by kind.
 */
package app.dispatch;

import io.ktor.client.plugins.websocket.BuildersKt;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.http.HttpMethod;

import kotlin.jvm.functions.Function1;

/**
 * Request-builder block for Ktor's web socket builders; {@code kind} selects the body.
 */
public final class WebSocketRequestLambda implements Function1 {

    public final int kind;
    public final HttpMethod method;
    public final String url;
    /**
     * A boxed Integer rather than int, so a null port can be captured and forwarded unchanged.
     */
    public final Integer port;
    public final String protocol;
    public final Function1 configure;

    public WebSocketRequestLambda(
            HttpMethod method,
            String url,
            Integer port,
            String protocol,
            Function1 configure,
            int kind) {
        this.kind = kind;
        this.method = method;
        this.url = url;
        this.port = port;
        this.protocol = protocol;
        this.configure = configure;
    }

    @Override
    public final Object invoke(Object builder) {
        switch (kind) {
            case 0:
                // The argument must be an HttpRequestBuilder, or the cast throws
                // ClassCastException before either helper runs.
                return BuildersKt.e(method, url, port, protocol, configure,
                        (HttpRequestBuilder) builder);
            default:
                // Kind 0 uses e; every other value uses i.
                return BuildersKt.i(method, url, port, protocol, configure,
                        (HttpRequestBuilder) builder);
        }
    }
}
