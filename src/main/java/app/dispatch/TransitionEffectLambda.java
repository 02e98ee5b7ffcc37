/*
 * Wraps a Transition in a DisposableEffect block, a Function1 taking a DisposableEffectScope. The
 * block hands both to one of two TransitionKt functions and returns that function's result.
 */
package app.dispatch;

/**
 * Disposable effect block over a {@link androidx.compose.animation.core.Transition};
 * {@code selector} picks the function that is called.
 */
public final class TransitionEffectLambda implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.animation.core.Transition transition;
    public final int selector;

    public TransitionEffectLambda(androidx.compose.animation.core.Transition transition, int selector) {
        this.selector = selector;
        this.transition = transition;
    }

    @Override
    public final Object invoke(Object disposableEffectScope) {
        // The cast fails if invoke receives anything other than a DisposableEffectScope.
        androidx.compose.runtime.DisposableEffectScope scope =
                (androidx.compose.runtime.DisposableEffectScope) disposableEffectScope;
        switch (selector) {
            case 0:
                return androidx.compose.animation.core.TransitionKt.i(transition, scope);
            case 1:
            // Any selector other than 0 calls TransitionKt.f.
            default:
                return androidx.compose.animation.core.TransitionKt.f(transition, scope);
        }
    }
}
