/*
 * Routes one-argument callbacks to a captured DirectOutBinding. Kind 0 forwards a
 * DirectOutProbeResult to onProbeResult, and any other kind unboxes the argument as a boolean for
 * onEligibleChanged.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.DirectOutBinding;
import com.yy.myuko.feature.videoplayer.ui.DirectOutProbeResult;

import kotlin.jvm.functions.Function1;

public final class DirectOutHandler implements Function1 {
    public final int kind;
    public final DirectOutBinding binding;

    public DirectOutHandler(final DirectOutBinding binding, final int kind) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            default: {
                // A null argument here throws NullPointerException during unboxing, before
                // onEligibleChanged runs.
                return DirectOutBinding.onEligibleChanged(this.binding, (boolean)o);
            }
            case 0: {
                return DirectOutBinding.onProbeResult(this.binding, (DirectOutProbeResult)o);
            }
        }
    }
}
