/*
 * Holds every card argument (modifier, shape, colors, elevation, border, content and two int
 * flags) and forwards them, with the Composer and Integer from invoke, to one of two card
 * functions. Kind 0 calls c and any other kind calls a. The stored values are fixed at
 * construction, so only the Composer and Integer vary between invocations.
 */
package app.dispatch;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** Composable card lambdas (CardKt). */
public final class CardContent implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final Shape shape;
    public final CardColors colors;
    public final CardElevation elevation;
    public final BorderStroke border;
    public final Function3 content;
    /**
     * flagsA and flagsB are passed through unchanged, in this order, right after the content
     * function.
     */
    public final int flagsA;
    public final int flagsB;

    public CardContent(Modifier modifier, Shape shape, CardColors colors, CardElevation elevation,
                       BorderStroke border, Function3 content, int flagsA, int flagsB, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.shape = shape;
        this.colors = colors;
        this.elevation = elevation;
        this.border = border;
        this.content = content;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public Object invoke(Object t1, Object t2) {
        switch (kind) {
            case 0:
                return CardKt.c(modifier, shape, colors, elevation, border, content, flagsA, flagsB,
                        (Composer) t1, (Integer) t2);
            case 1:
            default:
                // Reached for kind 1 and for every kind other than 0.
                return CardKt.a(modifier, shape, colors, elevation, border, content, flagsA, flagsB,
                        (Composer) t1, (Integer) t2);
        }
    }
}
