/*
 * Captures a label, a change callback, a Modifier and the two Compose bit masks, and replays them
 * into one of two renderDanmakuReportPanel composables that share a name and signature but live in
 * different packages. Selector 0 picks the narrowfull panel version, and any other value picks the
 * player panel version. invoke takes the Composer and a boxed Integer and returns the target's
 * result.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DanmakuReportPanelKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DanmakuReportPanelLambda implements Function2 {

	public final int selector;

	public final String label;
	public final Function1 onChange;
	public final Modifier modifier;
	public final int changedBits;
	public final int defaultBits;

	public DanmakuReportPanelLambda(String label, Function1 onChange, Modifier modifier, int changedBits, int defaultBits, int selector) {
		this.selector = selector;
		this.label = label;
		this.onChange = onChange;
		this.modifier = modifier;
		this.changedBits = changedBits;
		this.defaultBits = defaultBits;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (selector) {
			case 0: {
				String label = this.label;
				Function1 onChange = this.onChange;
				Modifier modifier = this.modifier;
				int changedBits = this.changedBits;
				int defaultBits = this.defaultBits;
				Composer composer = (Composer) p1;
				int idx = ((Integer) p2).intValue();
				return DanmakuReportPanelKt.renderDanmakuReportPanel(label, onChange, modifier, changedBits, defaultBits, composer, idx);
			}
			default: {
				String label = this.label;
				Function1 onChange = this.onChange;
				Modifier modifier = this.modifier;
				int changedBits = this.changedBits;
				int defaultBits = this.defaultBits;
				Composer composer = (Composer) p1;
				int idx = ((Integer) p2).intValue();
				// The fully qualified name is needed because the narrowfull DanmakuReportPanelKt
				// is already imported under the same simple name.
				return com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuReportPanelKt.renderDanmakuReportPanel(label, onChange, modifier, changedBits, defaultBits, composer, idx);
			}
		}
	}
}
