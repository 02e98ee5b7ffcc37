/*
 * Wraps a String, a boolean, a Function0 and an int into a two-argument function that can be
 * invoked later with a Composer and a changed int. The id fixed at construction picks one of four
 * target functions. invoke copies the four fields out and passes them, followed by the composer
 * and the unboxed int, in the same order to whichever target the id selects. All fields are final,
 * so one instance routes every call to the same target with the same values.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSelectEpisodePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.interaction.component.InteractionWidgetsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableBlockWrapper implements Function2 {
    /**
     * Selector read on every invoke: 0, 1 and 2 each name a target, and any other value reaches
     * the default branch.
     */
    public final int id;
    public final String text;
    public final boolean selected;
    public final Function0 onAction;
    public final int bitmask;

    /**
     * The constructor takes id as its last parameter even though the field list declares it first,
     * so callers pass the selector fifth.
     */
    public ComposableBlockWrapper(String text, boolean selected, Function0 onAction, int bitmask, int id) {
        this.id = id;
        this.text = text;
        this.selected = selected;
        this.onAction = onAction;
        this.bitmask = bitmask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        final Composer composer = (Composer) composerArg;
        // changedArg must be a boxed Integer. A null fails here with NullPointerException on
        // unboxing, and any other type fails with ClassCastException, before a target is called.
        final int intValue = ((Integer) changedArg).intValue();
        int i = this.id;
        switch (i) {
            case 0: {
                final String text = this.text;
                final boolean selected = this.selected;
                final Function0 onAction = this.onAction;
                final int bitmask = this.bitmask;
                // Every branch passes text, selected, onAction and bitmask in that order, then
                // composer and intValue. Adding a target means matching this parameter order.
                return DanmakuBlockedWordsContentKt.t(text, selected, onAction, bitmask, composer, intValue);
            }
            case 1: {
                final String text = this.text;
                final boolean selected = this.selected;
                final Function0 onAction = this.onAction;
                final int bitmask = this.bitmask;
                return InteractionWidgetsKt.c(text, selected, onAction, bitmask, composer, intValue);
            }
            case 2: {
                final String text = this.text;
                final boolean selected = this.selected;
                final Function0 onAction = this.onAction;
                final int bitmask = this.bitmask;
                return SkipPanelKt.r(text, selected, onAction, bitmask, composer, intValue);
            }
            // Reached for id 3 and for any other id outside 0 to 2, including negatives. For
            // example, an id of 7 still calls VerticalSelectEpisodePanelKt.h instead of failing.
            default: {
                final String text = this.text;
                final boolean selected = this.selected;
                final Function0 onAction = this.onAction;
                final int bitmask = this.bitmask;
                return VerticalSelectEpisodePanelKt.h(text, selected, onAction, bitmask, composer, intValue);
            }
        }
    }
}
