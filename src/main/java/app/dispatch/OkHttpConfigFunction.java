/*
 * Captures an Interceptor and, when applied to an OkHttpClient.Builder, passes both to one of two
 * OkHttpConfig routines: b for kind 0, c for every other kind. The same captured Interceptor is
 * used on each call.
 */
package app.dispatch;

import io.ktor.client.engine.okhttp.OkHttpConfig;

import kotlin.jvm.functions.Function1;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class OkHttpConfigFunction implements Function1 {
    public final int kind;
    public final Interceptor interceptor;

    public OkHttpConfigFunction(Interceptor interceptor, int kind) {
        this.kind = kind;
        this.interceptor = interceptor;
    }


    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return OkHttpConfig.b(interceptor, (OkHttpClient.Builder) obj);
            default:
                return OkHttpConfig.c(interceptor, (OkHttpClient.Builder) obj);
        }
    }
}
