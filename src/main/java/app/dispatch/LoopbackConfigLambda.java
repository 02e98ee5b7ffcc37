/*
 * Wraps four captured loopback settings as a one-argument Function1. It hands them, with the
 * invoke argument, to one of two MmtlsLoopbackAutoConfigurationKt functions chosen by variant.
 */
package app.dispatch;

import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackAutoConfigurationKt;
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackConfig;
import com.yy.myuko.component.ktor.addressing.MmtlsRoutingController;

import io.ktor.client.HttpClientConfig;

import kotlin.jvm.functions.Function1;

public final class LoopbackConfigLambda implements Function1 {

    public final int variant;
    public final String address;
    public final boolean enabled;
    public final MmtlsRoutingController routingController;
    public final String tag;

    /**
     * The caller chooses variant. Every field is final, so address, enabled, routingController and
     * tag stay fixed for the life of the instance.
     */
    public LoopbackConfigLambda(String address, boolean enabled, MmtlsRoutingController routingController, String tag, int variant) {
        this.variant = variant;
        this.address = address;
        this.enabled = enabled;
        this.routingController = routingController;
        this.tag = tag;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Variant 0 casts the argument to HttpClientConfig and calls installLoopbackPlugin. Any
        // other value casts it to MmtlsLoopbackConfig and calls configureLoopbackPlugin, so
        // passing the other type throws ClassCastException.
        switch (this.variant) {
            case 0:
                return MmtlsLoopbackAutoConfigurationKt.installLoopbackPlugin(this.address, this.enabled, this.routingController, this.tag, (HttpClientConfig) obj);
            default:
                return MmtlsLoopbackAutoConfigurationKt.configureLoopbackPlugin(this.address, this.enabled, this.routingController, this.tag, (MmtlsLoopbackConfig) obj);
        }
    }
}
