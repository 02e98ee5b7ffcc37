/*
 * Wraps a ContextMenuState and a selector as a no-argument function. Each invoke passes that state
 * to CommonContextMenuAreaKt.b, h or a and returns the result unchanged.
 */
package app.dispatch;

import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.text.CommonContextMenuAreaKt;

import kotlin.jvm.functions.Function0;

public final class ContextMenuStateFunction0 implements Function0 {
    public final ContextMenuState state;
    public final int selector;

    public ContextMenuStateFunction0(ContextMenuState contextMenuState, int i) {
        this.selector = i;
        this.state = contextMenuState;
    }

    @Override
    public final Object invoke() {
        // Selector 0 calls b and selector 1 calls h. Every other value, negatives included, falls
        // through to a.
        switch (this.selector) {
            case 0: return CommonContextMenuAreaKt.b(this.state);
            case 1: return CommonContextMenuAreaKt.h(this.state);
            default: return CommonContextMenuAreaKt.a(this.state);
        }
    }
}
