/*
 * Holds an HttpRequestBuilder and forwards a single invoke argument along with it. An Endpoint
 * goes to logRaceCancel and a Throwable goes to b.
 */
package app.dispatch;

import com.yy.myuko.component.ktor.addressing.AddressingPluginKt;
import com.yy.myuko.feature.addressing.model.Endpoint;

import io.ktor.client.plugins.HttpRequestRetryKt;
import io.ktor.client.request.HttpRequestBuilder;

import kotlin.jvm.functions.Function1;

public final class HttpRequestLambda implements Function1 {

    /**
     * 0 selects the Endpoint path and every other value the Throwable path, so callers must pass
     * the argument type their index expects.
     */
    public final int caseIndex;
    public final HttpRequestBuilder builder;

    public HttpRequestLambda(HttpRequestBuilder builder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.builder = builder;
    }
    @Override
    public final Object invoke(Object arg) {
        switch (this.caseIndex) {
            case 0 -> {
                Endpoint endpoint = (Endpoint) arg;
                return AddressingPluginKt.logRaceCancel(this.builder, endpoint);
            }
            default -> {
                Throwable throwable = (Throwable) arg;
                return HttpRequestRetryKt.b(this.builder, throwable);
            }
        }
    }
}
