/*
 * Holds a complete set of card arguments and replays them into one of two CardKt calls when
 * invoked with a Composer and an int. All eleven captured values are fixed at construction and
 * reused on every invocation, so repeated calls pass the same onClick, content, styling and stored
 * ints. Only the Composer and the final int come from the caller.
 */
package app.dispatch;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class CardContentFunction2 implements Function2<Object, Object, Object> {
    /**
     * 0 selects CardKt.b; every other value, including negative ones, selects CardKt.d.
     */
    public final int selector;
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final Shape shape;
    public final CardColors colors;
    public final CardElevation elevation;
    public final BorderStroke border;
    public final MutableInteractionSource interactionSource;
    public final Function3 content;
    /**
     * changed and changed1 are captured at construction and passed ahead of the Composer. They are
     * separate from the int supplied to invoke, which is passed last.
     */
    public final int changed;
    public final int changed1;

    public CardContentFunction2(Function0 onClick, Modifier modifier, boolean enabled,
            Shape shape, CardColors colors, CardElevation elevation, BorderStroke border,
            MutableInteractionSource interactionSource, Function3 content, int changed, int changed1,
            int selector) {
        this.selector = selector;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.shape = shape;
        this.colors = colors;
        this.elevation = elevation;
        this.border = border;
        this.interactionSource = interactionSource;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (selector) {
            // Argument order must match the target signature: the eleven captured values come
            // first, then the caller's Composer and unboxed int. A null p2 throws
            // NullPointerException on unboxing.
            case 0: return CardKt.b(onClick, modifier, enabled, shape, colors, elevation,
                    border, interactionSource, content, changed, changed1,
                    (Composer) p1, ((Integer) p2).intValue());
            default: return CardKt.d(onClick, modifier, enabled, shape, colors, elevation,
                    border, interactionSource, content, changed, changed1,
                    (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
