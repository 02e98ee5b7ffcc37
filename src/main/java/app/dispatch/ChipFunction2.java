/*
 * Stores a complete set of chip arguments, including the label and leadingIcon functions, and
 * forwards them to one of two ChipKt calls when invoked with a Composer and an int. Everything
 * except those last two values is captured once, so every invocation repeats the same arguments.
 * The selector is the only thing that differs between the two paths.
 */
package app.dispatch;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.ChipColors;
import androidx.compose.material3.ChipElevation;
import androidx.compose.material3.ChipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChipFunction2 implements Function2<Object, Object, Object> {
    /**
     * 0 selects ChipKt.c and any other value selects ChipKt.k. Both receive exactly the same
     * argument list.
     */
    public final int selector;
    public final Function0 onClick;
    public final Function2 label;
    public final Modifier modifier;
    public final boolean enabled;
    public final Function2 leadingIcon;
    public final Shape shape;
    public final ChipColors colors;
    public final ChipElevation elevation;
    public final BorderStroke border;
    public final MutableInteractionSource interactionSource;
    /**
     * changed and changed1 are stored at construction and passed before the Composer. The caller's
     * int arrives separately through invoke.
     */
    public final int changed;
    public final int changed1;

    public ChipFunction2(Function0 onClick, Function2 label, Modifier modifier, boolean enabled,
            Function2 leadingIcon, Shape shape, ChipColors colors, ChipElevation elevation,
            BorderStroke border, MutableInteractionSource interactionSource, int changed, int changed1,
            int selector) {
        this.selector = selector;
        this.onClick = onClick;
        this.label = label;
        this.modifier = modifier;
        this.enabled = enabled;
        this.leadingIcon = leadingIcon;
        this.shape = shape;
        this.colors = colors;
        this.elevation = elevation;
        this.border = border;
        this.interactionSource = interactionSource;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Holds the caller's int from p2, despite its name, and is passed last, after the captured
        // changed1. A null p2 throws NullPointerException here, before the switch.
        int unchanged = ((Integer) p2).intValue();
        switch (selector) {
            case 0: return ChipKt.c(onClick, label, modifier, enabled, leadingIcon, shape,
                    colors, elevation, border, interactionSource, changed, changed1,
                    composer, unchanged);
            default: return ChipKt.k(onClick, label, modifier, enabled, leadingIcon, shape,
                    colors, elevation, border, interactionSource, changed, changed1,
                    composer, unchanged);
        }
    }
}
