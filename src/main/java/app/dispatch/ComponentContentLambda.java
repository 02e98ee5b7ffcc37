/*
 * Stores the arguments for one of four composable calls in shared fields and replays them when
 * Compose invokes the lambda with a composer and an int. The constructor used fixes variant, and
 * the overloads differ only in parameter types, so the argument types select the target. Field
 * names fit variant 0; in the other variants the same slots carry different kinds of value, and
 * invoke casts each slot back to what its constructor stored. Both booleans and modifierBits are
 * forwarded unchanged, but each target takes them in its own position.
 */
package app.dispatch;

import androidx.compose.material3.NavigationItemColors;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.shared.domain.welfare.model.ExchangePlan;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInRewardDialogKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recomposition lambda shared by four composables; variant picks the target.
public final class ComponentContentLambda implements Function2 {
	public final int variant;
	public final Object payload;
	public final boolean enabled;
	public final boolean selected;
	/**
	 * Holds MemberColors for variant 0, NavigationItemColors for 1, a second Function0 for 2 and a
	 * Color for 3.
	 */
	public final Object colors;
	/**
	 * Holds a Function0 in variants 0, 2 and 3 but a Function2 in variant 1, hence the wider
	 * Function type.
	 */
	public final Function callback;
	public final int modifierBits;

	public ComponentContentLambda(ExchangePlan payload, boolean enabled, boolean selected, MemberColors colors, Function0 callback, int modifierBits) {
		this.variant = 0;
		this.payload = payload;
		this.enabled = enabled;
		this.selected = selected;
		this.colors = colors;
		this.callback = callback;
		this.modifierBits = modifierBits;
	}

	/**
	 * Here enabled comes before the TextStyle and selected after the colors, the same order in
	 * which invoke hands them to NavigationItemKt.o.
	 */
	public ComponentContentLambda(boolean enabled, TextStyle payload, NavigationItemColors colors, boolean selected, Function2 callback, int modifierBits) {
		this.variant = 1;
		this.enabled = enabled;
		this.payload = payload;
		this.colors = colors;
		this.selected = selected;
		this.callback = callback;
		this.modifierBits = modifierBits;
	}

	public ComponentContentLambda(boolean enabled, Integer payload, boolean selected, Function0 callback, Function0 colors, int modifierBits) {
		this.variant = 2;
		this.enabled = enabled;
		this.payload = payload;
		this.selected = selected;
		this.callback = callback;
		this.colors = colors;
		this.modifierBits = modifierBits;
	}

	public ComponentContentLambda(boolean enabled, boolean selected, String payload, Color colors, Function0 callback, int modifierBits) {
		this.variant = 3;
		this.enabled = enabled;
		this.selected = selected;
		this.payload = payload;
		this.colors = colors;
		this.callback = callback;
		this.modifierBits = modifierBits;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (variant) {
			case 0: {
				ExchangePlan exchangePlan = (ExchangePlan) this.payload;
				MemberColors memberColors = (MemberColors) this.colors;
				Function0 function0 = (Function0) this.callback;
				Composer composer = (Composer) p1;
				int value = (Integer) p2;
				return ExchangeBottomSheetKt.recomposeExchangePlanItem(exchangePlan, this.enabled, this.selected, memberColors, function0, this.modifierBits, composer, value);
			}
			case 1: {
				TextStyle textStyle = (TextStyle) this.payload;
				NavigationItemColors navigationItemColors = (NavigationItemColors) this.colors;
				Function2 function2 = (Function2) this.callback;
				Composer composer = (Composer) p1;
				int value = (Integer) p2;
				return NavigationItemKt.o(this.enabled, textStyle, navigationItemColors, this.selected, function2, this.modifierBits, composer, value);
			}
			case 2: {
				// The cast keeps the Integer boxed, so a null payload reaches the sign-in content
				// unchanged instead of failing here.
				Integer integer = (Integer) this.payload;
				Function0 function0 = (Function0) this.callback;
				// In this variant the colors slot carries the second callback, which is passed
				// after the first one.
				Function0 function02 = (Function0) this.colors;
				Composer composer = (Composer) p1;
				int value = (Integer) p2;
				return SignInRewardDialogKt.recomposeSignInRewardContent(this.enabled, integer, this.selected, function0, function02, this.modifierBits, composer, value);
			}
			// Reached for variant 3, the only value the fourth constructor sets.
			default: {
				String text = (String) this.payload;
				Color color = (Color) this.colors;
				Function0 function0 = (Function0) this.callback;
				Composer composer = (Composer) p1;
				int value = (Integer) p2;
				return SkinDetailScreenKt.callDetailBottomBar(this.enabled, this.selected, text, color, function0, this.modifierBits, composer, value);
			}
		}
	}
}
