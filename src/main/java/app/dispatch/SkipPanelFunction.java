/*
 * Re-invokes the skip panel composable with its stored label, enabled flag, two action callbacks,
 * modifier and two ints, in either the compact or the expanded form chosen by branch. Both forms
 * take the same arguments, so the fields are shared and only the target differs.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Recomposition callback for the skip panel; {@code branch} selects the layout. */
public final class SkipPanelFunction implements Function2 {
    public final int branch;
    public final String label;
    public final boolean enabled;
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    public final Modifier modifier;
    /**
     * firstValue and secondValue are passed unchanged, in the same positions, to both layouts,
     * after the modifier and before the Composer.
     */
    public final int firstValue;
    public final int secondValue;

    public SkipPanelFunction(String label, boolean enabled, Function0 onFirstAction, Function0 onSecondAction, Modifier modifier, int firstValue, int secondValue, int branch) {
        this.branch = branch;
        this.label = label;
        this.enabled = enabled;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.modifier = modifier;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // Branch 0 gives the compact panel and any other value gives the expanded one. arg1 must
        // be a Composer and arg2 a non-null Integer, or the cast or unboxing throws.
        switch (this.branch) {
            case 0:
                Composer $composer = (Composer) arg1;
                int $changed = ((Integer) arg2).intValue();
                return SkipPanelKt.skipPanelCompact$lambda$1(this.label, this.enabled, this.onFirstAction, this.onSecondAction, this.modifier, this.firstValue, this.secondValue, $composer, $changed);
            default:
                Composer expandedComposer = (Composer) arg1;
                int expandedChanged = ((Integer) arg2).intValue();
                return SkipPanelKt.skipPanelExpanded$lambda$1(this.label, this.enabled, this.onFirstAction, this.onSecondAction, this.modifier, this.firstValue, this.secondValue, expandedComposer, expandedChanged);
        }
    }
}
