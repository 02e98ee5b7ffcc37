/*
 * Wraps one of two zero-argument computations on a captured AbsMvvmViewModel as a Function0, so
 * each call to invoke runs that computation against the same model.
 */
package app.dispatch;

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMvvmViewModel;

import kotlin.jvm.functions.Function0;

// Deferred computation bound to an AbsMvvmViewModel; variant picks the target.
public final class ViewModelThunk implements Function0 {
	public final int variant;
	public final AbsMvvmViewModel model;

	public ViewModelThunk(AbsMvvmViewModel model, int variant) {
		this.variant = variant;
		this.model = model;
	}

	@Override
	public final Object invoke() {
		switch (variant) {
			case 0: {
				return AbsMvvmViewModel.computeLazyValue(this.model);
			}
			// Any variant except 0 takes this path.
			default: {
				return AbsMvvmViewModel.computeOtherLazyValue(this.model);
			}
		}
	}
}
