/*
 * Wraps five captured UI values as a two-argument composable function taking a Composer and a
 * change bitmask, and forwards them to either a splash-content or an app-content renderer. The
 * constructor used decides which renderer runs, not any argument.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.yy.myuko.core.ui.navigation.MyukoNavigator;
import com.yy.myuko.shared.domain.auth.model.LoginState;
import com.yy.myuko.shared.presentation.app.MyukoAppContentKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

public final class MyukoAppContentLambda implements Function2 {
	// Selects which content body invoke forwards to; set by the constructor used
	public final int kind;
	public final MutableState state;
	public final Flow flow;
	public final LoginState loginState;
	public final MyukoNavigator navigator;
	public final State uiState;

	/**
	 * This constructor differs from the other only by argument order (Flow first rather than
	 * MutableState first) and sets kind 1. The MutableState still goes into state and the State
	 * into uiState, so both renderers see the same field layout.
	 */
	public MyukoAppContentLambda(Flow flow, LoginState loginState, MutableState isDarkTheme, MyukoNavigator navigator, State themeState) {
		this.kind = 1;
		this.flow = flow;
		this.loginState = loginState;
		this.state = isDarkTheme;
		this.navigator = navigator;
		this.uiState = themeState;
	}

	public MyukoAppContentLambda(MutableState state, Flow flow, LoginState loginState, MyukoNavigator navigator, State uiState) {
		this.kind = 0;
		this.state = state;
		this.flow = flow;
		this.loginState = loginState;
		this.navigator = navigator;
		this.uiState = uiState;
	}

	@Override
	public final Object invoke(Object composer, Object changed) {
		switch (kind) {
			case 1: {
				return MyukoAppContentKt.renderSplashContent(state, flow, loginState, navigator, uiState, (Composer) composer, ((Integer) changed).intValue());
			}
			// kind 0, and any other value, reaches renderAppContent. In both branches the change
			// value must be a non-null Integer or unboxing throws.
			default: {
				return MyukoAppContentKt.renderAppContent(state, flow, loginState, navigator, uiState, (Composer) composer, ((Integer) changed).intValue());
			}
		}
	}
}
