/*
 * Supplies page content for a pager. It holds a list, a boolean and two more captured values, then
 * forwards them with the scope, page int, composer and int that the pager passes to a Function4.
 * The constructor picks variant: variant 0 captures a Color and a MutableState, variant 1 a
 * Function1 and a String. The two extra values share untyped fields and are cast back in invoke,
 * so they must match the constructor that set them.
 */
package app.dispatch;

import androidx.compose.foundation.pager.PagerScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Color;

import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

// Pager page content lambda; variant picks the screen it renders for.
public final class PagerContentLambda implements Function4 {
	public final int variant;
	public final List items;
	public final Object first;
	public final Object second;
	public final boolean enabled;

	public PagerContentLambda(List items, boolean enabled, Color first, MutableState second) {
		this.variant = 0;
		this.items = items;
		this.enabled = enabled;
		this.first = first;
		this.second = second;
	}

	public PagerContentLambda(List items, Function1 first, String second, boolean enabled) {
		this.variant = 1;
		this.items = items;
		this.first = first;
		this.second = second;
		this.enabled = enabled;
	}

	@Override
	public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
		switch (variant) {
			case 0: {
				PagerScope pagerScope = (PagerScope) p1;
				// p2 and p4 are unboxed, so a null for either throws NullPointerException.
				int value = (Integer) p2;
				Composer composer = (Composer) p3;
				int value2 = (Integer) p4;
				return SkinDetailScreenKt.callGalleryPage(this.items, this.enabled, (Color) this.first, (MutableState) this.second, pagerScope, value, composer, value2);
			}
			default: {
				PagerScope pagerScope = (PagerScope) p1;
				int value = (Integer) p2;
				Composer composer = (Composer) p3;
				int value2 = (Integer) p4;
				return SkinStoreScreenKt.bannerCarousel(this.items, (Function1) this.first, (String) this.second, this.enabled, pagerScope, value, composer, value2);
			}
		}
	}
}
