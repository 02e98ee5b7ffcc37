/*
 * Calls one of two tooltip functions with a stored tooltip state and coroutine scope. The two
 * constructors take the same pair in opposite order, and that order alone sets the kind. State
 * first gives kind 0 and h, and scope first gives kind 1 and b. Both calls pass state before
 * scope.
 */
package app.dispatch;

import androidx.compose.foundation.BasicTooltipKt;
import androidx.compose.foundation.BasicTooltipState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/** BasicTooltipKt callback taking a tooltip state and a coroutine scope. */
public final class TooltipScopeInvoker implements Function0 {
    public final int kind;
    public final BasicTooltipState state;
    public final CoroutineScope scope;

    public TooltipScopeInvoker(BasicTooltipState state, CoroutineScope scope) {
        this.kind = 0;
        this.state = state;
        this.scope = scope;
    }

    public TooltipScopeInvoker(CoroutineScope scope, BasicTooltipState state) {
        this.kind = 1;
        this.scope = scope;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return BasicTooltipKt.h(state, scope);
            case 1:
            default:
                return BasicTooltipKt.b(state, scope);
        }
    }
}
