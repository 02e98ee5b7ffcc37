/*
 * Binds a TwoWayConverter to one of four helpers of the derived offset and size animation specs.
 * Kinds 0 and 2 take an AnimationVector. Kind 1 and any other value take an IntRect, so the
 * argument type must follow the kind.
 */
package app.dispatch;

import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.material3.adaptive.layout.DerivedOffsetAnimationSpec$vectorize$1;
import androidx.compose.material3.adaptive.layout.DerivedSizeAnimationSpec$vectorize$1;
import androidx.compose.ui.unit.IntRect;

import kotlin.jvm.functions.Function1;

public final class TwoWayConverterMapper implements Function1 {
    public final int kind;
    /**
     * Passed unchanged to every helper, so one converter serves both conversion directions.
     */
    public final TwoWayConverter converter;

    public TwoWayConverterMapper(TwoWayConverter converter, int kind) {
        this.kind = kind;
        this.converter = converter;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return DerivedOffsetAnimationSpec$vectorize$1.a(converter, (AnimationVector) value);
            case 1:
                // Same offset class as case 0, but a different helper that takes an IntRect
                // instead of a vector.
                return DerivedOffsetAnimationSpec$vectorize$1.b(converter, (IntRect) value);
            case 2:
                return DerivedSizeAnimationSpec$vectorize$1.b(converter, (AnimationVector) value);
            default:
                // Reached by kind 3 and by every other unmatched value, each of which must supply
                // an IntRect.
                return DerivedSizeAnimationSpec$vectorize$1.a(converter, (IntRect) value);
        }
    }
}
