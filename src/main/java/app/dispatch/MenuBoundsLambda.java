/*
 * Threads one shared MutableState into four different callbacks, always as the first argument.
 * Variants 0 and 1 receive two IntRects, variant 2 a pointer scope and event, and the rest a
 * composer with an int. The caller picks variant at construction.
 */
package app.dispatch;

import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.material3.ExposedDropdownMenuBoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.AwaitPointerEventScope;
import androidx.compose.ui.input.pointer.PointerEvent;
import androidx.compose.ui.unit.IntRect;

import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.shared.presentation.widget.PasswordTextFieldKt;

import kotlin.jvm.functions.Function2;

// Two-argument callback bound to a MutableState; variant picks the target.
public final class MenuBoundsLambda implements Function2 {
	public final int variant;
	public final MutableState state;

	public MenuBoundsLambda(MutableState state, int variant) {
		this.variant = variant;
		this.state = state;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (variant) {
			case 0: {
				IntRect anchorBounds = (IntRect) p1;
				// The two rectangles keep their received order, p1 then p2, so callers must pass
				// the anchor bounds first.
				IntRect menuBounds = (IntRect) p2;
				return AndroidMenu_androidKt.e(this.state, anchorBounds, menuBounds);
			}
			case 1: {
				IntRect anchorBounds = (IntRect) p1;
				IntRect menuBounds = (IntRect) p2;
				return ExposedDropdownMenuBoxScope.e(this.state, anchorBounds, menuBounds);
			}
			case 2: {
				AwaitPointerEventScope scope = (AwaitPointerEventScope) p1;
				PointerEvent pointerEvent = (PointerEvent) p2;
				return MediaProgressSliderKt.handleSliderPointerEvent(this.state, scope, pointerEvent);
			}
			// Every variant above 2, and any negative one, is treated as the composable case, so
			// p1 must then be a Composer.
			default: {
				Composer composer = (Composer) p1;
				int value = (Integer) p2;
				return PasswordTextFieldKt.passwordTailContent(this.state, composer, value);
			}
		}
	}
}
