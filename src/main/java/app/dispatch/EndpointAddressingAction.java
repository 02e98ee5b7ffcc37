/*
 * Binds an HTTP request builder to a two-argument callback that receives an endpoint and a long.
 * Id 0 forwards to logRaceLaunch and any other id to logRaceWin, always with the builder first.
 */
package app.dispatch;

import com.yy.myuko.component.ktor.addressing.AddressingPluginKt;
import com.yy.myuko.feature.addressing.model.Endpoint;

import io.ktor.client.request.HttpRequestBuilder;

import kotlin.jvm.functions.Function2;

public final class EndpointAddressingAction implements Function2 {
    /** Selects which target the call is forwarded to. */
    public final int id;
    public final HttpRequestBuilder builder;

    public EndpointAddressingAction(HttpRequestBuilder builder, int id) {
        this.id = id;
        this.builder = builder;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.id) {
            case 0:
                // The second argument is unboxed from Long, so an Integer passed there throws
                // ClassCastException instead of widening.
                return AddressingPluginKt.logRaceLaunch(this.builder, (Endpoint) p1, ((Long) p2).longValue());
            default:
                return AddressingPluginKt.logRaceWin(this.builder, (Endpoint) p1, ((Long) p2).longValue());
        }
    }
}
