/*
 * A single Easing whose transform passes the fraction unchanged to one of eight curve functions
 * chosen by mode. This lets each curve be used wherever Compose animation code expects an Easing.
 */
package app.dispatch;

import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.EasingFunctionsKt;
import androidx.compose.animation.core.EasingKt;

import com.yy.myuko.core.ui.foundation.animate.MaterialEasingKt;

/** {@code Easing.transform(float)} forwarding dispatcher. */
public final class EasingAdapter implements Easing {

    /** Selects the easing curve. */
    public final int mode;

    public EasingAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public float transform(float fraction) {
        // Modes 0 to 5 map to the library's easing functions file and 6 to the easing file's
        // helper. Every other value, negatives too, uses the app's emphasized easing.
        switch (mode) {
            case 0:
                return EasingFunctionsKt.a(fraction);
            case 1:
                return EasingFunctionsKt.e(fraction);
            case 2:
                return EasingFunctionsKt.f(fraction);
            case 3:
                return EasingFunctionsKt.b(fraction);
            case 4:
                return EasingFunctionsKt.d(fraction);
            case 5:
                return EasingFunctionsKt.c(fraction);
            case 6:
                return EasingKt.a(fraction);
            default:
                return MaterialEasingKt.emphasizedEasing(fraction);
        }
    }
}
