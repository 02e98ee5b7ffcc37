/*
 * Packs a Function0 and a Function1 into a no-argument action whose kind picks one of four
 * helpers, each receiving both callbacks; invoke returns whatever that helper returns. Both
 * constructors fill the same three final fields, so an instance never changes target after
 * creation.
 */
package app.dispatch;

import com.yy.myuko.feature.advertising.AdSourceForceFilterKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CallbackAction implements Function0 {
    // Selects which callback wrapper invoke forwards to.
    public final int kind;
    public final Function1 onValueChange;
    public final Function0 block;

    public CallbackAction(int kind, Function0 block, Function1 onValueChange) {
        this.kind = kind;
        this.onValueChange = onValueChange;
        this.block = block;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Function1 onValueChange = this.onValueChange;
        Function0 block = this.block;
        // Kinds 0, 1 and 2 each have their own helper; 3 and any other value, negatives included,
        // reach invokeWrappedAction.
        switch (kind) {
            case 0:
                return AdSourceForceFilterKt.runReloadWithoutForcing(block, onValueChange);
            case 1:
                return EpisodeScreenKt.invokeEpisodeDismiss(block, onValueChange);
            case 2:
                return VerticalMoreSettingsPanelKt.invokeWrappedDismiss(block, onValueChange);
            default:
                return VerticalMoreSettingsPanelKt.invokeWrappedAction(block, onValueChange);
        }
    }

    /**
     * Same as the three-argument constructor with kind 0, so instances made here always take the
     * reload path.
     */
    public CallbackAction(Function0 block, Function1 onValueChange) {
        this.kind = 0;
        this.block = block;
        this.onValueChange = onValueChange;
    }
}
