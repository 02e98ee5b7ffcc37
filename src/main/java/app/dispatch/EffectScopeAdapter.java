/*
 * Binds two Compose State objects to a one-argument callback and forwards them, with the scope
 * passed to invoke, to one of three helpers chosen by kind. Kinds 0 and 1 expect a
 * DisposableEffectScope, while any other kind expects a DrawScope for RadioButtonKt.a.
 */
package app.dispatch;

import androidx.compose.material3.RadioButtonKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.yy.myuko.core.ui.foundation.effect.OnLifecycleEventKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;

import kotlin.jvm.functions.Function1;

public final class EffectScopeAdapter implements Function1 {
    public final int kind;
    public final State stateOne;
    public final State stateTwo;

    public EffectScopeAdapter(State stateOne, State stateTwo, int kind) { this.kind = kind; this.stateOne = stateOne; this.stateTwo = stateTwo; }

    @Override
    public final Object invoke(Object disposableScope) {
        // Despite the parameter name, the default branch casts the argument to DrawScope, so
        // callers of that kind must pass a draw scope rather than an effect scope.
        switch (kind) {
            case 0: return NarrowFullLayoutKt.createDisposeEffect(stateOne, stateTwo, (DisposableEffectScope) disposableScope);
            case 1: return OnLifecycleEventKt.observeLifecycleEffect(stateOne, stateTwo, (DisposableEffectScope) disposableScope);
            default: return RadioButtonKt.a(stateOne, stateTwo, (DrawScope) disposableScope);
        }
    }

}
