/*
 * Replays a captured episode selector call as (Composer, Int) content. It holds the column scope,
 * items, selection, callbacks, modifier and three int flag fields, and forwards them with the
 * incoming composer and int to either the grid variant or the list variant. Both variants take the
 * arguments in the same order, so only the composer and the incoming int change between calls.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeSelectorKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** {@code (Composer, Int)} slot passing the captured arguments to an episode selector composable. */
public final class EpisodeSelectorContent implements Function2 {

    public final int mode;

    public final ColumnScope scope;
    public final List items;
    public final int selectedIndex;
    public final String title;
    public final int itemCount;
    public final Function0 onClick;
    public final Function1 onSelect;
    public final Modifier modifier;
    public final List options;
    public final String label;
    public final Function1 onChange;
    /**
     * flagsA, flagsB and flagsC are passed after onChange and before the composer, in that order.
     * Swapping them changes what the target receives in each position.
     */
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;

    public EpisodeSelectorContent(ColumnScope scope, List items, int selectedIndex, String title, int itemCount, Function0 onClick, Function1 onSelect, Modifier modifier, List options, String label, Function1 onChange, int flagsA, int flagsB, int flagsC, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.title = title;
        this.itemCount = itemCount;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.options = options;
        this.label = label;
        this.onChange = onChange;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }

    @Override
    public Object invoke(Object composer, Object bits) {
        // 0 selects the grid variant. Every other value, negatives included, selects the list
        // variant.
        switch (mode) {
            case 0:
                // The incoming bits arrives as an Object and is cast to Integer, while the
                // captured flags stay plain ints.
                return EpisodeSelectorKt.episodeGridContent(scope, items, selectedIndex, title, itemCount, onClick, onSelect, modifier, options, label, onChange, flagsA, flagsB, this.flagsC, ((Composer) composer), (Integer) bits);
            default:
                return EpisodeSelectorKt.episodeListContent(scope, items, selectedIndex, title, itemCount, onClick, onSelect, modifier, options, label, onChange, flagsA, flagsB, this.flagsC, ((Composer) composer), (Integer) bits);
        }
    }
}
