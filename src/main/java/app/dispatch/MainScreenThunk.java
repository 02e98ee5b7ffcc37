/*
 * Defers a page selection on the main screen. invoke passes the stored action callback and
 * MainPage to selectPage when kind is 0, and to reselectPage for every other kind, returning that
 * call's result.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.main.MainPage;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MainScreenThunk implements Function0 {
	public final int kind;
	public final Function1 onAction;
	public final MainPage page;
	
	public MainScreenThunk(Function1 onAction, MainPage page, int kind) {
		this.kind = kind;
		this.onAction = onAction;
		this.page = page;
	}
	
	@Override
	public final Object invoke() {
		switch (kind) {
			case 0: {
				return MainScreenKt.selectPage(onAction, page);
			}
			default: {
				return MainScreenKt.reselectPage(onAction, page);
			}
		}
	}
}
