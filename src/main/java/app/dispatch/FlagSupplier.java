/*
 * Captures one boolean and, when invoked with no arguments, returns the result of passing it to
 * one of four static functions chosen by the kind number.
 */
package app.dispatch;

import com.yy.myuko.application.risk.DynScriptRiskCollectorExtender;
import com.yy.myuko.feature.videoplayer.ui.DirectOutBinding;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashContentKt;

import kotlin.jvm.functions.Function0;

/** Lambdas that capture a single boolean. */
public final class FlagSupplier implements Function0 {
    public final int kind;
    public final boolean enabled;

    public FlagSupplier(final boolean enabled, final int kind) {
        this.kind = kind;
        this.enabled = enabled;
    }

    /**
     * Kind 0 calls DirectOutBinding.Companion.canClaimSwitch, kinds 1 and 2 call the two
     * DynScriptRiskCollectorExtender functions, and any other value calls SplashContentKt.c.
     */
    @Override
    public final Object invoke() {
        return switch (kind) {
            case 0 -> DirectOutBinding.Companion.canClaimSwitch(enabled);
            case 1 -> DynScriptRiskCollectorExtender.d(enabled);
            case 2 -> DynScriptRiskCollectorExtender.c(enabled);
            default -> SplashContentKt.c(enabled);
        };
    }
}
