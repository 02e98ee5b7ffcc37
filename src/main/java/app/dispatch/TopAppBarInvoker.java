/*
 * Binds a TopAppBarState into a one-argument function whose kind decides both the AppBarKt member
 * called and the argument type: kind 0 expects an IntSize and any other kind an AnimationScope,
 * and a wrong type fails with ClassCastException.
 */
package app.dispatch;

import androidx.compose.animation.core.AnimationScope;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarState;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function1;

public final class TopAppBarInvoker implements Function1 {

    public final TopAppBarState state;
    public final int kind;

    public TopAppBarInvoker(TopAppBarState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return AppBarKt.u(state,(IntSize) obj);

            default:
                return AppBarKt.f(state,(AnimationScope) obj);
        }
    }
}
