/*
 * Captures the arguments of an icon button composable so it can be replayed as a Function2 of
 * Composer and int. Kind 0 forwards to IconButtonKt.m, kind 1 to IconButtonKt.g and any other kind
 * to IconButtonKt.k, all with the same argument order.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconButtonLambda implements Function2 {
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final IconButtonColors colors;
    public final MutableInteractionSource interactionSource;
    public final Shape shape;
    public final Function2 content;
    public final int flagOne;
    public final int flagTwo;
    public final int kind;

    /**
     * Takes shape before colors, unlike the other constructor. invoke always passes colors,
     * interactionSource and shape in that order whichever constructor ran.
     */
    public IconButtonLambda(Function0 function0, Modifier modifier, boolean enabled, Shape shape, IconButtonColors colors, MutableInteractionSource interactionSource, Function2 content, int flagOne, int flagTwo, int kind) {
        this.kind = kind;
        this.onClick = function0;
        this.modifier = modifier;
        this.enabled = enabled;
        this.shape = shape;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.content = content;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    /**
     * Always produces kind 0, and its parameter order matches the call in invoke.
     */
    public IconButtonLambda(Function0 function0, Modifier modifier, boolean enabled, IconButtonColors colors, MutableInteractionSource interactionSource, Shape shape, Function2 content, int flagOne, int flagTwo) {
        this.kind = 0;
        this.onClick = function0;
        this.modifier = modifier;
        this.enabled = enabled;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.shape = shape;
        this.content = content;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                // The boxed int is unboxed in each branch, so a null second argument throws
                // NullPointerException.
                int intValue = (Integer) p2;
                return IconButtonKt.m(this.onClick, this.modifier, this.enabled, this.colors, this.interactionSource, this.shape, this.content, this.flagOne, this.flagTwo, composer, intValue);
            }
            case 1: {
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                return IconButtonKt.g(this.onClick, this.modifier, this.enabled, this.colors, this.interactionSource, this.shape, this.content, this.flagOne, this.flagTwo, composer, intValue);
            }
            // Every kind from 2 upward, and any negative kind, reaches this branch.
            default: {
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                return IconButtonKt.k(this.onClick, this.modifier, this.enabled, this.colors, this.interactionSource, this.shape, this.content, this.flagOne, this.flagTwo, composer, intValue);
            }
        }
    }
}
