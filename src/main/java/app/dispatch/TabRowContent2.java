/*
 * Captures the arguments of a tab row composable so it can be called later as a two-argument
 * Compose function. Invoke appends the Composer and int it receives and forwards everything to
 * TabRowKt.h for id 0, or to TabRowKt.f otherwise.
 */
package app.dispatch;

import androidx.compose.material3.TabRowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TabRowContent2 implements Function2 {
    /** Selects which target the call is forwarded to. */
    public final int id;
    /**
     * changed is stored as given and passed before the Composer. It is separate from the int that
     * arrives as the second call argument.
     */
    public final int changed;
    public final Modifier modifier;
    /**
     * containerColor and contentColor are forwarded as raw longs without any conversion.
     */
    public final long containerColor;
    public final long contentColor;
    public final Function3 indicator;
    public final Function2 divider;
    public final Function2 tabs;

    public TabRowContent2(Modifier modifier, long containerColor, long contentColor, Function3 indicator, Function2 divider, Function2 tabs, int changed, int id) {
        this.id = id;
        this.modifier = modifier;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.indicator = indicator;
        this.divider = divider;
        this.tabs = tabs;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.id) {
            case 0:
                return TabRowKt.h(this.modifier, this.containerColor, this.contentColor, this.indicator, this.divider, this.tabs, this.changed, (Composer) p1, ((Integer) p2).intValue());
            default:
                return TabRowKt.f(this.modifier, this.containerColor, this.contentColor, this.indicator, this.divider, this.tabs, this.changed, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
