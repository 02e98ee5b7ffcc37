/*
 * Binds two ints to one of two composable calls and forwards them in stored order, with the
 * composer and int Compose passes when it invokes the lambda. Unlike most lambdas with
 * fixed-variant constructors, this one takes variant as a parameter, so callers pick the target.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeDialogKt;

import kotlin.jvm.functions.Function2;

// Recomposition lambda shared by two composables; variant picks the target.
public final class ComposeDialogLambda implements Function2 {
	public final int variant;
	public final int first;
	public final int second;

	public ComposeDialogLambda(int first, int second, int variant) {
		this.variant = variant;
		this.first = first;
		this.second = second;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (variant) {
			case 0: {
				Composer composer = (Composer) p1;
				int value = (Integer) p2;
				return FavoriteListScreenKt.favoriteCountHeaderRecompose(this.first, this.second, composer, value);
			}
			// Every variant except 0 lands here.
			default: {
				Composer composer = (Composer) p1;
				int value = (Integer) p2;
				return NoticeDialogKt.callNoticeActionButton(this.first, this.second, composer, value);
			}
		}
	}
}
