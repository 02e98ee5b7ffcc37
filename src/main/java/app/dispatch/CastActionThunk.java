/*
 * Binds a callback and a CastAction into a no-argument action that can run later. Kind 0 calls
 * handleCastStatusCardAction and any other kind calls handleCastStatusCardRetry, both with the
 * same two captured values in the same order.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.cast.CastAction;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Extracted lambda: Function0.invoke */
public final class CastActionThunk implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final CastAction action;

    /**
     * Kind is fixed here; the callback and action are stored as given, with no null check.
     */
    public CastActionThunk(Function1 callback, CastAction castAction, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.action = castAction;
    }

    @Override
    public final Object invoke() {

        switch (kind) {
    case 0:
        return CastScreenKt.handleCastStatusCardAction(callback, action);
    default:
        return CastScreenKt.handleCastStatusCardRetry(callback, action);
}
    }
}
