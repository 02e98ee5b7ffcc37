/*
 * Defers one of seven calls that each need a long and one object, storing both so the call runs
 * only when invoke is reached. Variant comes either from the three-argument constructor or is
 * fixed at 4 by the constructor taking a PlaybackStateMachine. The target field is untyped and
 * each branch casts it, so callers of the general constructor must pass the type the chosen branch
 * expects.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.TextFieldStateKt;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.text.platform.AndroidTextPaint;

import com.yy.myuko.core.ui.navigation.ContainerTransformKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.ws.RealWebSocket;

// Deferred computation capturing a long and one target object; variant picks the target.
public final class ResourceThunk implements Function0 {
	public final int variant;
	public final long value;
	public final Object target;

	public ResourceThunk(Object target, long value, int variant) {
		this.variant = variant;
		this.target = target;
		this.value = value;
	}

	public ResourceThunk(long value, PlaybackStateMachine target) {
		this.variant = 4;
		this.value = value;
		this.target = target;
	}

	@Override
	public final Object invoke() {
		switch (variant) {
			case 0: {
				return AndroidTextPaint.a((Brush) this.target, this.value);
			}
			case 1: {
				Object scope = this.target;
				// The only branch that passes target without a cast, so any object reaches
				// containerTransformTokenOf.
				return ContainerTransformKt.containerTransformTokenOf(this.value, scope);
			}
			case 2: {
				Function1 onSelectableBoundsChanged = (Function1) this.target;
				return DatePickerKt.o(onSelectableBoundsChanged, this.value);
			}
			case 3: {
				Http2Connection reader = (Http2Connection) this.target;
				return Http2Connection.e(reader, this.value);
			}
			case 4: {
				PlaybackStateMachine playbackStateMachine = (PlaybackStateMachine) this.target;
				return PlaybackStateMachine.isSwitchWithinVideo(this.value, playbackStateMachine);
			}
			case 5: {
				RealWebSocket webSocket = (RealWebSocket) this.target;
				return RealWebSocket.d(webSocket, this.value);
			}
			default: {
				// The default covers 6 and any other value, and requires the target to be a
				// String.
				String key = (String) this.target;
				return TextFieldStateKt.a(this.value, key);
			}
		}
	}
}
