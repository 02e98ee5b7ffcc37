/*
 * Maps a kind number to one static single-argument function from the Compose saver classes, the
 * saved-state configuration classes or SaverStateManager, and returns that function's result for
 * the given value. It captures nothing besides the kind.
 */
package app.dispatch;

import androidx.compose.runtime.saveable.SaverKt;
import androidx.compose.ui.text.SaversKt;
import androidx.savedstate.serialization.SavedStateConfigurationKt;
import androidx.savedstate.serialization.SavedStateConfiguration_androidKt;

import com.yy.myuko.core.ui.foundation.state.SaverStateManager;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** One-argument saver and saved-state lambdas. */
public final class SaverSelector2 implements Function1 {
    public final int kind;

    public SaverSelector2(final int kind) {
        this.kind = kind;
    }

    /**
     * Only kinds 0, 1 and 3 cast the argument to List and throw ClassCastException on any other
     * type; the rest pass it untyped. Kind 2 goes to SaverKt, not SaversKt. Kinds 4 to 28, plus
     * any other value such as 29 or -1, reach 26 distinct SaversKt functions, with the default
     * using A.
     */
    @Override
    public final Object invoke(final Object value) {
        return switch (kind) {
            case 0 -> SavedStateConfigurationKt.a((List) value);
            case 1 -> SavedStateConfiguration_androidKt.a((List) value);
            case 2 -> SaverKt.b(value);
            case 3 -> SaverStateManager.Companion.a((List) value);
            case 4 -> SaversKt.x(value);
            case 5 -> SaversKt.k(value);
            case 6 -> SaversKt.G(value);
            case 7 -> SaversKt.j0(value);
            case 8 -> SaversKt.D(value);
            case 9 -> SaversKt.B(value);
            case 10 -> SaversKt.c0(value);
            case 11 -> SaversKt.w(value);
            case 12 -> SaversKt.L(value);
            case 13 -> SaversKt.h(value);
            case 14 -> SaversKt.J(value);
            case 15 -> SaversKt.b0(value);
            case 16 -> SaversKt.I(value);
            case 17 -> SaversKt.f0(value);
            case 18 -> SaversKt.b(value);
            case 19 -> SaversKt.d(value);
            case 20 -> SaversKt.S(value);
            case 21 -> SaversKt.T(value);
            case 22 -> SaversKt.q(value);
            case 23 -> SaversKt.o(value);
            case 24 -> SaversKt.f(value);
            case 25 -> SaversKt.i0(value);
            case 26 -> SaversKt.z(value);
            case 27 -> SaversKt.F(value);
            case 28 -> SaversKt.P(value);
            default -> SaversKt.A(value);
        };
    }
}
