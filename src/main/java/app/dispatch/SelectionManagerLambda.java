/*
 * Wraps a TextFieldSelectionManager as a one-argument function. Depending on kind, invoke passes
 * the manager with either a DisposableEffectScope to CoreTextFieldKt.i or LayoutCoordinates to
 * TextFieldSelectionManager.b.
 */
package app.dispatch;

import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.jvm.functions.Function1;

public final class SelectionManagerLambda implements Function1 {
	// Selects which target invoke forwards to
	public final int kind;
	public final TextFieldSelectionManager selectionManager;

	public SelectionManagerLambda(TextFieldSelectionManager selectionManager, int kind) {
		this.kind = kind;
		this.selectionManager = selectionManager;
	}

	@Override
	public final Object invoke(Object value) {
		switch (kind) {
			case 0:
				return CoreTextFieldKt.i(selectionManager, (DisposableEffectScope) value);
			// Any kind other than 0 reaches this branch and expects LayoutCoordinates; an argument
			// of another type throws ClassCastException.
			default:
				return TextFieldSelectionManager.b(selectionManager, (LayoutCoordinates) value);
		}
	}
}
