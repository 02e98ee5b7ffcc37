/*
 * Holds the eight values ClickableKt.d needs, so that call can be passed around as a Kotlin
 * three-argument function and run later. invoke receives the modifier, the Composer and the change
 * bitmask, casts them, and forwards them with the captured values.
 */
package app.dispatch;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ClickableModifierLambda implements Function3 {
	public final boolean enabled;
	public final String contentDescription;
	public final boolean focusable;
	public final Function0 onClick;
	public final Function0 onLongClick;
	public final Function0 onDoubleClick;
	public final String label;
	public final Role role;

	/**
	 * Parameter order here differs from both the field order and the order used in invoke (role is
	 * third, focusable last), so callers must follow this constructor's order.
	 */
	public ClickableModifierLambda(boolean enabled, String contentDescription, Role role, Function0 onClick, Function0 onLongClick, Function0 onDoubleClick, String label, boolean focusable) {
		this.enabled = enabled;
		this.contentDescription = contentDescription;
		this.focusable = focusable;
		this.onClick = onClick;
		this.onLongClick = onLongClick;
		this.onDoubleClick = onDoubleClick;
		this.label = label;
		this.role = role;
	}

	@Override
	public final Object invoke(Object modifier, Object composer, Object changed) {
		// The third argument must be a non-null Integer, because intValue on null throws
		// NullPointerException. A wrong runtime type for any argument throws ClassCastException.
		return ClickableKt.d(enabled, contentDescription, role, label, onClick, onLongClick, focusable, onDoubleClick, (Modifier) modifier, (Composer) composer, ((Integer) changed).intValue());
	}
}
