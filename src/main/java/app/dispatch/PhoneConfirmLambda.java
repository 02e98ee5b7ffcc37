/*
 * Binds a coroutine scope and a phone-confirm controller to a no-argument action: selector 0 calls
 * requestPhoneConfirm, and any other value calls dismissPhoneConfirm, both with the pair captured
 * at construction.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.phoneconfirm.PhoneConfirmController;
import com.yy.myuko.shared.presentation.phoneconfirm.PhoneConfirmHostKt;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class PhoneConfirmLambda implements Function0 {

	public final int selector;

	public final CoroutineScope scope;
	public final PhoneConfirmController controller;

	public PhoneConfirmLambda(CoroutineScope scope, PhoneConfirmController controller, int selector) {
		this.selector = selector;
		this.scope = scope;
		this.controller = controller;
	}

	@Override
	public final Object invoke() {
		// Only 0 is special; any nonzero selector, including negatives, dismisses.
		switch (selector) {
			case 0:
				return PhoneConfirmHostKt.requestPhoneConfirm(this.scope, this.controller);
			default:
				return PhoneConfirmHostKt.dismissPhoneConfirm(this.scope, this.controller);
		}
	}
}
