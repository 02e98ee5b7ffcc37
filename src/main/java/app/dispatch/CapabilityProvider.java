/*
 * Delays a capability lookup on a captured extender until invoke is called, and picks one of three
 * provider methods by kind.
 */
package app.dispatch;

import com.yy.myuko.application.risk.CapabilityExtender;

import kotlin.jvm.functions.Function0;

public final class CapabilityProvider implements Function0 {
    public final int kind;
    public final CapabilityExtender extender;

    public CapabilityProvider(CapabilityExtender extender, int kind) {
        this.kind = kind;
        this.extender = extender;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CapabilityExtender.provideCapability(extender);
            case 1:
                return CapabilityExtender.provideExtraCapability(extender);
            // Every kind except 0 and 1, negatives included, falls through to the fallback
            // provider.
            default:
                return CapabilityExtender.provideFallbackCapability(extender);
        }
    }
}
