/*
 * A no-argument function that calls one of two static methods on HttpClientEngineBase with the
 * bound engine, chosen by selector.
 */
package app.dispatch;

import io.ktor.client.engine.HttpClientEngineBase;

import kotlin.jvm.functions.Function0;

public final class HttpEngineFunction0 implements Function0 {
    public final int selector;
    public final HttpClientEngineBase engine;
    public HttpEngineFunction0(HttpClientEngineBase engine, int selector) { this.selector = selector; this.engine = engine; }
    /**
     * Only selector 0 takes the first branch; any other value takes the second.
     */
    @Override public final Object invoke() { switch (selector) {
        case 0: return HttpClientEngineBase.a(engine);
        default: return HttpClientEngineBase.b(engine);
    } } }
