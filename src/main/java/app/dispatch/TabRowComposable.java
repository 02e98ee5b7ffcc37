/*
 * Captures a TabRowDefaults instance and five further arguments, so that a composer and change
 * flags supplied at invoke time complete a call to one of two of its static entry points.
 */
package app.dispatch;

import androidx.compose.material3.TabRowDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

/**
 * Two-argument {@link Function2} for composable thunks with a single
 * {@link androidx.compose.material3.TabRowDefaults} receiver and five further arguments.
 *
 * <p>Selector mapping:
 * <ul>
 * <li>0 &rarr; {@code TabRowDefaults.c(...)}</li>
 * <li>any other &rarr; {@code TabRowDefaults.b(...)}</li>
 * </ul>
 */
public final class TabRowComposable implements Function2 {
    public final TabRowDefaults defaults;

    public final Modifier modifier;

    public final float scale;

    /**
     * Kept as a long because Compose packs a color into 64 bits; it is passed through unchanged.
     */
    public final long containerColor;

    public final int mask;

    public final int mask2;

    public final int selector;

    public TabRowComposable(
        TabRowDefaults defaults,
        Modifier modifier,
        float scale,
        long containerColor,
        int mask,
        int mask2,
        int selector
    ) {
        this.defaults = defaults;
        this.modifier = modifier;
        this.scale = scale;
        this.containerColor = containerColor;
        this.mask = mask;
        this.mask2 = mask2;
        this.selector = selector;
    }

    @Override
    public Object invoke(Object composer, Object changeFlags) {
        // Both branches receive the same arguments in the same order, with the stored fields first
        // and the composer and flags last, so only the callee differs.
        switch (selector) {
            case 0:
                return TabRowDefaults.c(defaults, modifier, scale, containerColor, mask, mask2, (Composer) composer, (Integer) changeFlags);
            default:
                return TabRowDefaults.b(defaults, modifier, scale, containerColor, mask, mask2, (Composer) composer, (Integer) changeFlags);
        }
    }
}
