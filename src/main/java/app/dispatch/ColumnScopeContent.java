/*
 * Bundles three scoped Composable contents into one Function3 whose arguments are a layout scope,
 * the Composer and an int. Each constructor fixes kind to 0, 1 or 2 and stores its values in the
 * shared items, spacing, extra and onSelect fields. invoke casts those fields back to the
 * parameter types of the content selected by kind: castDeviceListContent for 0,
 * continueWatchingContent for 1 and speedOptionsContent for 2.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.shared.domain.playhistory.model.ContinueWatchingItem;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSpeedPanelKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Function3（Scope, Composer, Int）：带作用域的 Composable 内容，kind 决定调用哪一个。
 */
public final class ColumnScopeContent implements Function3 {

	/**
	 * Only the constructors assign kind, and only the values 0, 1 and 2, so the default branch in
	 * invoke is reached only for kind 2.
	 */
	public final int kind;
	/**
	 * Typed Object because kinds 0 and 2 store a List here while kind 1 stores a Function0. extra
	 * likewise holds a List, a ContinueWatchingItem or a MyukoColorScheme depending on the
	 * constructor.
	 */
	public final Object items;
	public final float spacing;
	public final Object extra;
	public final Function1 onSelect;

	public ColumnScopeContent(List items, float spacing, List extra, Function1 onSelect) {
		this.kind = 0;
		this.items = items;
		this.spacing = spacing;
		this.extra = extra;
		this.onSelect = onSelect;
	}

	/**
	 * The parameter order differs from the other constructors: spacing comes first, and the
	 * Function0 is kept in items, where case 1 casts it back.
	 */
	public ColumnScopeContent(float spacing, Function0 items, Function1 onSelect, ContinueWatchingItem extra) {
		this.kind = 1;
		this.spacing = spacing;
		this.items = items;
		this.onSelect = onSelect;
		this.extra = extra;
	}

	public ColumnScopeContent(List items, float spacing, Function1 onSelect, MyukoColorScheme extra) {
		this.kind = 2;
		this.items = items;
		this.spacing = spacing;
		this.onSelect = onSelect;
		this.extra = extra;
	}

	@Override
	public final Object invoke(Object columnScope, Object composer, Object changed) {
		switch (kind) {
			case 0: return CastScreenKt.castDeviceListContent((List) items, spacing, (List) extra, onSelect, (ColumnScope) columnScope, (Composer) composer, (Integer) changed);
			case 1: return HomePageKt.continueWatchingContent(spacing, (Function0) items, onSelect, (ContinueWatchingItem) extra, (ColumnScope) columnScope, (Composer) composer, (Integer) changed);
			default: return VerticalSpeedPanelKt.speedOptionsContent((List) items, spacing, onSelect, (MyukoColorScheme) extra, (BoxScope) columnScope, (Composer) composer, (Integer) changed);
		}
	}
}
