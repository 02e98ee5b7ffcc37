/*
 * Adapts two NavigationDrawerKt routines to a one-argument function over GraphicsLayerScope,
 * capturing a FloatProducer, a float and a boolean. Kind 0 calls e; every other kind calls f with
 * the same captured values.
 */
package app.dispatch;

import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.internal.FloatProducer;
import androidx.compose.ui.graphics.GraphicsLayerScope;

import kotlin.jvm.functions.Function1;

public final class NavigationDrawerMotionFunction implements Function1 {
    public final int kind;
    public final FloatProducer producer;
    public final float fraction;
    public final boolean enabled;

    public NavigationDrawerMotionFunction(FloatProducer producer, float fraction, boolean enabled, int kind) {
        this.kind = kind;
        this.producer = producer;
        this.fraction = fraction;
        this.enabled = enabled;
    }


    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return NavigationDrawerKt.e(producer, fraction, enabled, (GraphicsLayerScope) obj);
            default:
                return NavigationDrawerKt.f(producer, fraction, enabled, (GraphicsLayerScope) obj);
        }
    }
}
