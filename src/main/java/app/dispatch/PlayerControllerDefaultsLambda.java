/*
 * Replays one of four PlayerControllerDefaults composables with arguments captured at
 * construction, so a caller can hand the composable to Compose as a (Composer, Integer) function.
 * Every target gets the same five captured values in the same order, then the Composer from p1 and
 * the unboxed int from p2; only the method called differs. Selector 0 calls renderDefaultControls,
 * 1 renderDefaultProgressBar, 2 renderDefaultTimeLabel, and any other value renderDefaultSeekBar.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerDefaults;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayerControllerDefaultsLambda implements Function2 {

	public final int selector;

	/**
	 * Passed explicitly as the first argument because every target is a static method on
	 * PlayerControllerDefaults, not a call on this instance.
	 */
	public final PlayerControllerDefaults defaults;
	public final Function0 onClick;
	public final Modifier modifier;
	/**
	 * The Compose bit masks recorded at construction; every invoke forwards them unchanged.
	 */
	public final int changedBits;
	public final int defaultBits;

	public PlayerControllerDefaultsLambda(PlayerControllerDefaults defaults, Function0 onClick, Modifier modifier, int changedBits, int defaultBits, int selector) {
		this.selector = selector;
		this.defaults = defaults;
		this.onClick = onClick;
		this.modifier = modifier;
		this.changedBits = changedBits;
		this.defaultBits = defaultBits;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (selector) {
			case 0: {
				PlayerControllerDefaults defaults = this.defaults;
				Function0 onClick = this.onClick;
				Modifier modifier = this.modifier;
				int changedBits = this.changedBits;
				int defaultBits = this.defaultBits;
				Composer composer = (Composer) p1;
				int idx = ((Integer) p2).intValue();
				return PlayerControllerDefaults.renderDefaultControls(defaults, onClick, modifier, changedBits, defaultBits, composer, idx);
			}
			case 1: {
				PlayerControllerDefaults defaults = this.defaults;
				Function0 onClick = this.onClick;
				Modifier modifier = this.modifier;
				int changedBits = this.changedBits;
				int defaultBits = this.defaultBits;
				Composer composer = (Composer) p1;
				int idx = ((Integer) p2).intValue();
				return PlayerControllerDefaults.renderDefaultProgressBar(defaults, onClick, modifier, changedBits, defaultBits, composer, idx);
			}
			case 2: {
				PlayerControllerDefaults defaults = this.defaults;
				Function0 onClick = this.onClick;
				Modifier modifier = this.modifier;
				int changedBits = this.changedBits;
				int defaultBits = this.defaultBits;
				Composer composer = (Composer) p1;
				int idx = ((Integer) p2).intValue();
				return PlayerControllerDefaults.renderDefaultTimeLabel(defaults, onClick, modifier, changedBits, defaultBits, composer, idx);
			}
			// Selector 3 and any unlisted value, including negatives, arrive here.
			default: {
				PlayerControllerDefaults defaults = this.defaults;
				Function0 onClick = this.onClick;
				Modifier modifier = this.modifier;
				int changedBits = this.changedBits;
				int defaultBits = this.defaultBits;
				Composer composer = (Composer) p1;
				int idx = ((Integer) p2).intValue();
				return PlayerControllerDefaults.renderDefaultSeekBar(defaults, onClick, modifier, changedBits, defaultBits, composer, idx);
			}
		}
	}
}
