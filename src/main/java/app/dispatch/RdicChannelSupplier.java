/*
 * Binds an RdicChannelSignal to one of three RdicInvoker helpers and exposes it as a no-argument
 * function. Id 0 calls the forward helper, id 1 the identity helper and any other id the relay
 * helper, each given the stored signal.
 */
package app.dispatch;

import com.yy.myuko.component.ktor.addressing.rdic.RdicChannelSignal;
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker;

import kotlin.jvm.functions.Function0;

public final class RdicChannelSupplier implements Function0 {
    /**
     * Fixed at construction. Values other than 0 and 1, including negatives, all reach the relay
     * helper.
     */
    public final int id;
    public final RdicChannelSignal signal;

    public RdicChannelSupplier(RdicChannelSignal rdicChannelSignal, int i) {
        this.id = i;
        this.signal = rdicChannelSignal;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return RdicInvoker.forwardSignal$lambda$2$lambda$1(this.signal);
            case 1:
                return RdicInvoker.identitySignal$lambda$2$lambda$1(this.signal);
            default:
                return RdicInvoker.relaySignal$lambda$2$lambda$1(this.signal);
        }
    }
}
