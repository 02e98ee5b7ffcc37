/*
 * Wraps a captured CardRedeemError as a one-argument function that takes a CardRedeemState and
 * returns whatever the chosen CardRedeemViewModel method produces from the error and that state.
 * Kind 0 picks withInputError and any other value picks withRedeemError.
 */
package app.dispatch;

import com.yy.myuko.shared.data.cardredeem.error.CardRedeemError;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemState;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemViewModel;

import kotlin.jvm.functions.Function1;

/**
 * 用捕获的 CardRedeemError 更新 CardRedeemState，kind 决定使用哪种更新方式。
 */
public final class CardRedeemErrorHandler implements Function1 {

	public final int kind;
	public final CardRedeemError error;

	public CardRedeemErrorHandler(CardRedeemError error, int kind) {
		this.error = error;
		this.kind = kind;
	}

	@Override
	public final Object invoke(Object state) {
		// The argument is cast to CardRedeemState inside each branch, so a value of another type
		// throws ClassCastException before the view model method is reached.
		switch (kind) {
			case 0: return CardRedeemViewModel.withInputError(error, (CardRedeemState) state);
			default: return CardRedeemViewModel.withRedeemError(error, (CardRedeemState) state);
		}
	}
}
