/*
 * Captures a size, an Arrangement and a spacing float. When given a KeylineListScope receiver, it
 * forwards all four to KeylinesKt.a for kind 0, or to KeylinesKt.b for any other kind.
 */
package app.dispatch;

import androidx.compose.material3.carousel.Arrangement;
import androidx.compose.material3.carousel.KeylineListScope;
import androidx.compose.material3.carousel.KeylinesKt;

import kotlin.jvm.functions.Function1;

/**
 * Routes key-line list callbacks to carousel implementations.
 */
public final class KeylineDispatcher implements Function1 {
    public final int kind;
    public final float minSize;
    public final Arrangement arrangement;
    public final float spacing;

    /**
     * defaultMinSize feeds minSize and contentPadding feeds spacing; all three are passed on in
     * that order.
     */
    public KeylineDispatcher(float defaultMinSize, Arrangement itemArrangement, float contentPadding, int kind) {
        this.kind = kind;
        this.minSize = defaultMinSize;
        this.arrangement = itemArrangement;
        this.spacing = contentPadding;
    }

    @Override
    public final Object invoke(Object receiver) {
        switch (kind) {
            case 0: {
                return KeylinesKt.a(minSize, arrangement, spacing, (KeylineListScope) receiver);
            }
            default: {
                return KeylinesKt.b(minSize, arrangement, spacing, (KeylineListScope) receiver);
            }
        }
    }
}
