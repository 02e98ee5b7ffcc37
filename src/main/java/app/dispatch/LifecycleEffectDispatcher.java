/*
 * Holds every argument needed to recompose a lifecycle effect. When called with a Composer and an
 * int, it forwards them to one of two LifecycleEffectKt functions chosen by mode. Both functions
 * get the captured values in the same order, so the mode alone decides which effect runs.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Recomposes one of two lifecycle effects, chosen by mode, with the captured arguments.
public final class LifecycleEffectDispatcher implements Function2 {
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * flagsA and flagsB are passed through unchanged; nothing in this class reads or changes them.
     */
    public final int flagsA;
    public final int flagsB;
    public final int mode;
    public final androidx.lifecycle.LifecycleOwner owner;
    public final Function1 callback;

    public LifecycleEffectDispatcher(Object arg1, Object arg2, Object arg3, androidx.lifecycle.LifecycleOwner owner, Function1 callback, int flagsA, int flagsB, int mode) {
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.owner = owner;
        this.callback = callback;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (mode) {
            case 0:
                // p2 is unboxed with intValue, so a null second argument throws
                // NullPointerException before the effect runs.
                return androidx.lifecycle.compose.LifecycleEffectKt.d(arg1, arg2, arg3, owner, callback, flagsA, flagsB, (androidx.compose.runtime.Composer) p1, ((Integer) p2).intValue());
            // Any mode other than 0 runs the second effect.
            default:
                return androidx.lifecycle.compose.LifecycleEffectKt.k(arg1, arg2, arg3, owner, callback, flagsA, flagsB, (androidx.compose.runtime.Composer) p1, ((Integer) p2).intValue());
        }
    }
}
