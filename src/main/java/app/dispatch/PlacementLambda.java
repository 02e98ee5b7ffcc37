/*
 * Holds a MutableState and a List for a one-argument function that either adds profile grid items
 * to a LazyGridScope or calls PagerMeasureKt.c inside a placement scope.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.foundation.pager.PagerMeasureKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.Placeable;

import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PlacementLambda implements Function1 {
	// Selects which target invoke forwards to; set by the constructor used
	public final int kind;
	public final MutableState state;
	public final List items;

	/**
	 * List-first order sets kind 1, the grid branch; the state-first constructor below sets kind
	 * 0, the placement branch. The argument order alone picks the behaviour.
	 */
	public PlacementLambda(List items, MutableState queueSheetOpen) {
		this.kind = 1;
		this.items = items;
		this.state = queueSheetOpen;
	}

	public PlacementLambda(MutableState state, List items) {
		this.kind = 0;
		this.state = state;
		this.items = items;
	}

	@Override
	public final Object invoke(Object scope) {
		switch (kind) {
			case 1: {
				return ProfileEditScreenKt.addProfileGridItems(items, this.state, (LazyGridScope) scope);
			}
			default: {
				return PagerMeasureKt.c(this.state, items, (Placeable.PlacementScope) scope);
			}
		}
	}
}
