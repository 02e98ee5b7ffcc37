/*
 * Wraps one captured Animatable and, on invoke, passes it with the single argument to a static
 * function chosen by the kind number.
 */
package app.dispatch;

import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.unit.Density;

import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetKt;
import com.yy.myuko.shared.presentation.screen.main.MainTabKeepAliveKt;

import kotlin.jvm.functions.Function1;

/** Lambdas that capture a Compose Animatable. */
public final class AnimatableFunction1 implements Function1 {
    public final int kind;
    public final Animatable animatable;

    public AnimatableFunction1(final Animatable animatable, final int kind) {
        this.kind = kind;
        this.animatable = animatable;
    }

    /**
     * Kind 0 casts the argument to Density and every other kind casts it to GraphicsLayerScope, so
     * a kind paired with the wrong argument type throws ClassCastException.
     */
    @Override
    public final Object invoke(final Object value) {
        return switch (kind) {
            case 0 -> DescriptionSheetKt.p(animatable, (Density) value);
            default -> MainTabKeepAliveKt.j(animatable, (GraphicsLayerScope) value);
        };
    }
}
