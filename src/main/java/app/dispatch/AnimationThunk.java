/*
 * Wraps one of two zero-argument calls on a captured AnimationState as a Function0, so the call
 * runs each time invoke does, always with the same state.
 */
package app.dispatch;

import androidx.compose.animation.core.AnimationState;
import androidx.compose.animation.core.SuspendAnimationKt;

import kotlin.jvm.functions.Function0;

// Deferred computation bound to an AnimationState; variant picks the target.
public final class AnimationThunk implements Function0 {
	public final int variant;
	public final AnimationState state;

	public AnimationThunk(int variant, AnimationState state) {
		this.variant = variant;
		this.state = state;
	}

	@Override
	public final Object invoke() {
		switch (variant) {
			case 0: {
				return SuspendAnimationKt.d(this.state);
			}
			// Any variant other than 0, including negative values, lands here.
			default: {
				return SuspendAnimationKt.j(this.state);
			}
		}
	}
}
