/*
 * Wraps one Transition as a Function0 that reads a value each time it is called. Kind 0 asks the
 * episode video host whether the page is not entering, kind 1 calls Transition.c, and every other
 * kind calls Transition.d.
 */
package app.dispatch;

import androidx.compose.animation.core.Transition;

import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideoHostKt;

import kotlin.jvm.functions.Function0;

// 按 kind 对捕获的 transition 调用对应的取值函数。
public final class TransitionDispatchFunction0 implements Function0 {
    public final int kind;
    public final Transition transition;

    public TransitionDispatchFunction0(Transition transition, int kind) {
        this.kind = kind;
        this.transition = transition;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return EpisodeVideoHostKt.isNotPageEntering(transition);
            case 1:
                return Transition.c(transition);
            default:
                return Transition.d(transition);
        }
    }
}
