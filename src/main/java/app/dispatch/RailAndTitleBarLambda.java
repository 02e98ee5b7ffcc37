/*
 * Captures the arguments of one of two composable calls so they can be replayed later as a
 * (Composer, Integer) function: selector 0 replays NavigationRailKt.g and selector 1 replays
 * TitleBarKt.recomposeTitleBarWithSlots. Each constructor fixes the selector and fills the shared
 * fields, and invoke reads them back, casting the generic fields to the types its case needs. Both
 * shapes use the same fields, so what a field holds depends on which constructor built the
 * instance.
 */
package app.dispatch;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.NavigationRailKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.widget.TitleBarKt;

import kotlin.Function;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class RailAndTitleBarLambda implements Function2 {

	public final int selector;


	public final Modifier modifier;
	public final long startValue;
	public final long endValue;
	public final Function contentFn;
	/**
	 * Holds a WindowInsets for selector 0 and the trailing Function2 for selector 1, which is why
	 * it is typed Object; invoke casts it back to match the selector.
	 */
	public final Object insets;
	public final Function titleFn;
	public final int changedBits;
	/**
	 * changedBits and defaultBits are the bit masks handed to the constructor, and every replay
	 * passes them through unchanged.
	 */
	public final int defaultBits;

	public RailAndTitleBarLambda(Modifier modifier, long value, long value_largestPressure, Function3 function3_content, WindowInsets windowInsets_contentWindowInsets, Function3 function3_railHeader, int __changed, int __default) {
		this.selector = 0;
		this.modifier = modifier;
		this.startValue = value;
		this.endValue = value_largestPressure;
		this.contentFn = function3_content;
		this.insets = windowInsets_contentWindowInsets;
		this.titleFn = function3_railHeader;
		this.changedBits = __changed;
		this.defaultBits = __default;
	}

	public RailAndTitleBarLambda(Function2 content, Function2 leading, Function2 trailing, long backgroundColor, long contentColor, Modifier modifier, int changedBits, int defaultBits) {
		this.selector = 1;
		this.contentFn = content;
		this.titleFn = leading;
		this.insets = trailing;
		this.startValue = backgroundColor;
		this.endValue = contentColor;
		this.modifier = modifier;
		this.changedBits = changedBits;
		this.defaultBits = defaultBits;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (selector) {
			case 0: {
				Modifier modifier = this.modifier;
				long localNavigationRailContainerColor = this.startValue;
				long localNavigationRailContentColor = this.endValue;
				Function3 content = (Function3) this.contentFn;
				WindowInsets contentWindowInsets = (WindowInsets) this.insets;
				Function3 railHeader = (Function3) this.titleFn;
				int __changed = this.changedBits;
				int __default = this.defaultBits;
				Composer $composer = (Composer) p1;
				// p2 arrives boxed; a null p2 throws NullPointerException on unboxing before the
				// composable is reached.
				int $force = ((Integer) p2).intValue();
				return NavigationRailKt.g(modifier, localNavigationRailContainerColor, localNavigationRailContentColor, content, contentWindowInsets, railHeader, __changed, __default, $composer, $force);
			}
			// Only the second constructor sets a selector other than 0, so this branch always
			// finds Function2 values in contentFn, titleFn and insets.
			default: {
				Function2 content = (Function2) this.contentFn;
				Function2 leading = (Function2) this.titleFn;
				Function2 trailing = (Function2) this.insets;
				long backgroundColor = this.startValue;
				long contentColor = this.endValue;
				Modifier modifier = this.modifier;
				int changedBits = this.changedBits;
				int defaultBits = this.defaultBits;
				Composer $composer = (Composer) p1;
				int $force = ((Integer) p2).intValue();
				return TitleBarKt.recomposeTitleBarWithSlots(content, leading, trailing, backgroundColor, contentColor, modifier, changedBits, defaultBits, $composer, $force);
			}
		}
	}
}
