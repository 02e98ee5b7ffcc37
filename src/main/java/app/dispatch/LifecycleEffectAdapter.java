/*
 * Stores the keys, owner, callback and two change masks for re-invoking a lifecycle effect
 * composable. Each invoke adds the composer and changed mask and forwards everything in one fixed
 * order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Function2 that holds the keys, LifecycleOwner and event callback and delegates
 * the body to the {@link LifecycleEffectKt} static method selected by {@code kind}.
 */
public final class LifecycleEffectAdapter implements Function2 {

    public final int kind;
    /**
     * The array reference is stored as given, so later changes the caller makes to its elements
     * are seen by every invoke.
     */
    public final Object[] keys;
    public final LifecycleOwner owner;
    public final Function1 onDispose;
    public final int changeFlags;
    public final int changeFlagsB;

    public LifecycleEffectAdapter(Object[] keys, LifecycleOwner owner, Function1 onDispose, int changeFlags, int changeFlagsB, int kind) {
        this.kind = kind;
        this.keys = keys;
        this.owner = owner;
        this.onDispose = onDispose;
        this.changeFlags = changeFlags;
        this.changeFlagsB = changeFlagsB;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only kind 0 reaches h; every other value calls b with identical arguments.
        switch (this.kind) {
            case 0:
                return LifecycleEffectKt.h(keys, owner, onDispose, changeFlags, changeFlagsB, (Composer) p1, (Integer) p2);
            default:
                return LifecycleEffectKt.b(keys, owner, onDispose, changeFlags, changeFlagsB, (Composer) p1, (Integer) p2);
        }
    }
}
