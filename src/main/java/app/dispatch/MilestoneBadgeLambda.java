/*
 * Captures an index, a Modifier and two ints and replays them into one of two composables when
 * Compose invokes the lambda. The two constructors differ only in whether the int or the Modifier
 * comes first, and that order alone fixes variant.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneTrackKt;
import com.yy.myuko.shared.presentation.widget.UnreadCountBadgeKt;

import kotlin.jvm.functions.Function2;

// Recomposition lambda shared by two composables; variant picks the target.
public final class MilestoneBadgeLambda implements Function2 {
	public final int variant;
	public final int index;
	public final Modifier modifier;
	public final int flags;
	/**
	 * Forwarded after the composer rather than with the other captured values; both targets take
	 * it in that slot.
	 */
	public final int padding;

	public MilestoneBadgeLambda(int index, Modifier modifier, int flags, int padding) {
		this.variant = 0;
		this.index = index;
		this.modifier = modifier;
		this.flags = flags;
		this.padding = padding;
	}

	public MilestoneBadgeLambda(Modifier modifier, int index, int flags, int padding) {
		this.variant = 1;
		this.modifier = modifier;
		this.index = index;
		this.flags = flags;
		this.padding = padding;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (variant) {
			case 0: {
				Composer composer = (Composer) p1;
				int value = (Integer) p2;
				// index and flags are passed ahead of modifier, whatever order the constructor
				// took them in.
				return SignInMilestoneTrackKt.recomposeSignInMilestoneTrack(this.index, this.flags, this.modifier, composer, this.padding, value);
			}
			default: {
				Composer composer = (Composer) p1;
				int value = (Integer) p2;
				return UnreadCountBadgeKt.recomposeUnreadCountBadge(this.index, this.flags, this.modifier, composer, this.padding, value);
			}
		}
	}
}
