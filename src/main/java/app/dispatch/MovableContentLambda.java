/*
 * Pairs movable content with its argument and, when invoked with a composer and an int, runs it
 * through GapComposer or LinkComposer depending on variant.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.LinkComposer;
import androidx.compose.runtime.MovableContent;

import kotlin.jvm.functions.Function2;

// Invokes movable content through one of two composer implementations; variant picks which.
public final class MovableContentLambda implements Function2 {
	public final int variant;
	public final MovableContent content;
	public final Object argument;

	public MovableContentLambda(MovableContent content, Object argument, int variant) {
		this.variant = variant;
		this.content = content;
		this.argument = argument;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		int variant = this.variant;
		// Both casts run before the switch, so a non-Composer p1 or a null p2 fails for every
		// variant, not just one.
		Composer composer = (Composer) p1;
		int value = (Integer) p2;
		switch (variant) {
			case 0: {
				return GapComposer.a(this.content, this.argument, composer, value);
			}
			default: {
				return LinkComposer.e(this.content, this.argument, composer, value);
			}
		}
	}
}
