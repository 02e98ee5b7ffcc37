/*
 * Holds a label, click handler, two flags, a modifier and two ints for one composable call, and on
 * invoke with a Composer and change mask renders a confirm-dialog text button for kind 0 or an
 * episode chip for kind 1. Which constructor was used sets the kind, and both targets receive the
 * fields in one fixed order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeChipKt;
import com.yy.myuko.shared.presentation.widget.ConfirmDialogKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Extracted lambda: Function2.invoke */
public final class DialogTextButtonUpdateScope implements Function2 {
    /**
     * Never passed in; only the constructor overload chosen decides it.
     */
    public final int kind;
    public final String label;
    public final Function0 onClick;
    public final boolean selected;
    public final boolean enabled;
    public final Modifier modifier;
    /**
     * Passed through untouched as the first of the two trailing ints to either target.
     */
    public final int countA;
    public final int countB;

    /**
     * Dialog-button constructor: sets kind 0; parameters run label, onClick, enabled, modifier,
     * selected.
     */
    public DialogTextButtonUpdateScope(String label, Function0 onClick, boolean enabled, Modifier modifier, boolean selected, int countA, int countB) {
        this.kind = 0;
        this.label = label;
        this.onClick = onClick;
        this.enabled = enabled;
        this.modifier = modifier;
        this.selected = selected;
        this.countA = countA;
        this.countB = countB;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {

        // Both targets get label, onClick, enabled, modifier, selected, countA, countB, then the
        // composer and change mask; changed must be a non-null Integer.
        switch (kind) {
    case 0:
        return ConfirmDialogKt.delegateDialogTextButton(label, onClick, enabled, modifier, selected, countA, countB, (Composer) composer, ((Integer) changed).intValue());
    default:
        return EpisodeChipKt.invokeEpisodeChip(label, onClick, enabled, modifier, selected, countA, countB, (Composer) composer, ((Integer) changed).intValue());
}
    }

    /**
     * Chip constructor: sets kind 1 and orders its parameters label, enabled, selected, onClick,
     * modifier, which gives it a signature distinct from the dialog-button overload; reordering
     * them to match would make both overloads clash.
     */
    public DialogTextButtonUpdateScope(String label, boolean enabled, boolean selected, Function0 onClick, Modifier modifier, int countA, int countB) {
        this.kind = 1;
        this.label = label;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
        this.modifier = modifier;
        this.countA = countA;
        this.countB = countB;
    }
}
