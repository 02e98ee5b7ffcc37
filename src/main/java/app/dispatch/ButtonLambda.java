/*
 * Packs every argument of a Material3 button call into final fields so the call can be replayed
 * later as a two-argument function of a Composer and an Integer change mask. invoke() unboxes the
 * mask, casts the composer and passes all stored fields plus these two to one of five ButtonKt
 * methods picked by factoryId. The fields are final, so repeated invoke calls on one instance pass
 * the same references each time.
 */
package app.dispatch;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ButtonLambda implements Function2 {

    // Selects which ButtonKt target invoke() forwards to.
    public final int factoryId;
    public final Function3 content;
    public final ButtonColors colors;
    /**
     * Passed through unchanged just before the composer. It is kept apart from the mask supplied
     * at invoke time.
     */
    public final int changed;
    public final BorderStroke border;
    public final boolean enabled;
    public final MutableInteractionSource interactionSource;
    public final Function0 onClick;
    public final PaddingValues contentPadding;
    public final Shape shape;
    public final Modifier modifier;
    public final ButtonElevation elevation;
    public final int changedBits;

    /**
     * Stores each argument as given with no null or range checks. The last int becomes factoryId,
     * so a value outside 0 to 3 silently selects the default target.
     */
    public ButtonLambda(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors, ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding, MutableInteractionSource interactionSource, Function3 content, int changed, int changedBits, int i) {
        this.factoryId = i;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.shape = shape;
        this.colors = colors;
        this.elevation = elevation;
        this.border = border;
        this.contentPadding = contentPadding;
        this.interactionSource = interactionSource;
        this.content = content;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        // $changed must be a non-null Integer. A null throws NullPointerException on unboxing, and
        // any other type throws ClassCastException.
        int $dirty = ((Integer) $changed).intValue();
        // Ids 0, 1, 2 and 3 go to b, d, c and a in that order. 4 and any other value, negatives
        // included, fall through to e.
        switch (this.factoryId) {
            case 0: return ButtonKt.b(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, interactionSource, content, changed, changedBits, ((Composer)$composer), $dirty);
            case 1: return ButtonKt.d(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, interactionSource, content, changed, changedBits, ((Composer)$composer), $dirty);
            case 2: return ButtonKt.c(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, interactionSource, content, changed, changedBits, ((Composer)$composer), $dirty);
            case 3: return ButtonKt.a(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, interactionSource, content, changed, changedBits, ((Composer)$composer), $dirty);
            default: return ButtonKt.e(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, interactionSource, content, changed, changedBits, ((Composer)$composer), $dirty);
        }
    }
}
