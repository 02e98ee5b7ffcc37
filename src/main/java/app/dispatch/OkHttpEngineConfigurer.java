/*
 * Supplies two configuration blocks that share one OkHttp Dispatcher and ConnectionPool. Selector
 * 0 configures a Ktor OkHttpConfig, and any other selector configures an OkHttpClient.Builder;
 * both call into ImageHttpEngine_androidKt with the captured pair.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.app.ImageHttpEngine_androidKt;

import io.ktor.client.engine.okhttp.OkHttpConfig;

import kotlin.jvm.functions.Function1;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

// Function1 — captures two references + a selector.
public final class OkHttpEngineConfigurer implements Function1<Object, Object> {
    public final int selector;
    public final Dispatcher dispatcher;
    public final ConnectionPool pool;

    /**
     * Instances built with the same dispatcher and pool hand identical objects to both configure
     * functions.
     */
    public OkHttpEngineConfigurer(Dispatcher dispatcher, ConnectionPool pool, int selector) {
        this.dispatcher = dispatcher; this.pool = pool; this.selector = selector;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (selector) {
            case 0:
                return ImageHttpEngine_androidKt.configureEngine(dispatcher, pool, (OkHttpConfig) arg);
            default:
                return ImageHttpEngine_androidKt.configureOkHttpClient(dispatcher, pool, (OkHttpClient.Builder) arg);
        }
    }
}
