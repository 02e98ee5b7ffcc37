/*
 * Pairs a DrawerState with a CoroutineScope as a no-argument function that calls one of two
 * NavigationDrawerKt functions and boxes its boolean result.
 */
package app.dispatch;

import androidx.compose.material3.DrawerState;
import androidx.compose.material3.NavigationDrawerKt;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class DrawerActionLambda implements Function0 {
	// Selects which drawer action invoke forwards to
	public final int kind;
	public final DrawerState drawerState;
	public final CoroutineScope scope;

	public DrawerActionLambda(DrawerState drawerState, CoroutineScope scope, int kind) {
		this.kind = kind;
		this.drawerState = drawerState;
		this.scope = scope;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 0:
				return Boolean.valueOf(NavigationDrawerKt.r(drawerState, scope));
			// Every kind except 0 lands here, so a value of 1 and any out-of-range value behave
			// the same.
			default:
				return Boolean.valueOf(NavigationDrawerKt.v(drawerState, scope));
		}
	}
}
