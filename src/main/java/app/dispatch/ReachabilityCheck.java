/*
 * Defers a reachability check on the captured NetworkReachability until invoke. It calls
 * BubbleSkinDataModuleKt for variant 0 and RdicAutoConfigurationKt for any other value.
 */
package app.dispatch;

import com.yy.myuko.component.ktor.addressing.RdicAutoConfigurationKt;
import com.yy.myuko.core.system.network.NetworkReachability;
import com.yy.myuko.shared.data.bubbleskin.di.BubbleSkinDataModuleKt;

import kotlin.jvm.functions.Function0;

/**
 * Lambda implementation of Function0
 * Returns the result of a reachability check on the captured
 * NetworkReachability.
 *
 * Captured state:
 *   reachability (slot 0)
 */
public final class ReachabilityCheck implements Function0 {

    public final int variant;

    public final NetworkReachability reachability;

    public ReachabilityCheck(NetworkReachability reachability, int variant) {
        this.variant = variant;
        this.reachability = reachability;
    }

    @Override
    public final Object invoke() {
        boolean result;
        switch (this.variant) {
            case 0 -> result =
                BubbleSkinDataModuleKt.readReachability(this.reachability);
            default -> result =
                RdicAutoConfigurationKt.checkReachability(this.reachability);
        }
        // The primitive result is autoboxed to Boolean because Function0.invoke returns Object.
        return result;
    }
}
