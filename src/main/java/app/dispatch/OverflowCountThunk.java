/*
 * Defers one of two calls on a captured FlowRowOverflowScopeImpl, so the call happens each time
 * invoke runs rather than when the thunk is built.
 */
package app.dispatch;

import androidx.compose.foundation.layout.FlowRowOverflowScopeImpl;

import kotlin.jvm.functions.Function0;

// Deferred count read from a FlowRowOverflowScopeImpl; variant picks the target.
public final class OverflowCountThunk implements Function0 {
	public final int variant;
	public final FlowRowOverflowScopeImpl scope;

	public OverflowCountThunk(FlowRowOverflowScopeImpl scope, int variant) {
		this.variant = variant;
		this.scope = scope;
	}

	@Override
	public final Object invoke() {
		switch (variant) {
			case 0: {
				return FlowRowOverflowScopeImpl.b(this.scope);
			}
			// Any variant except 0 uses this branch.
			default: {
				return FlowRowOverflowScopeImpl.a(this.scope);
			}
		}
	}
}
