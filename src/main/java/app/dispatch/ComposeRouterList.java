/*
 * Captures a list, an index, a callback and an int so a composable can be re-entered later with
 * the composer and its int argument. The two constructors take the same values with the first two
 * swapped, and that order alone fixes kind. Both paths then pass index, items, onSelect and
 * modifierBits in one shared order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankTabsKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Compose call-edge router that forwards (index, list, callback, int) ahead of the composer and
 *  its int argument. kind selects the target; the constructor's argument order sets the kind. */
public final class ComposeRouterList implements Function2 {
    public final int kind;
    public final List items;
    public final int index;
    public final Function1 onSelect;
    public final int modifierBits;

    /**
     * Example: new ComposeRouterList(items, 2, cb, 0) gives kind 0 and later calls
     * invokeEpisodeRangeBar(2, items, cb, 0, composer, changed).
     */
    public ComposeRouterList(List items, int index, Function1 onSelect, int modifierBits) {
        this.kind = 0;
        this.items = items;
        this.index = index;
        this.onSelect = onSelect;
        this.modifierBits = modifierBits;
    }

    /**
     * Swapping the first two arguments, as in new ComposeRouterList(2, items, cb, 0), gives kind 1
     * and routes the same values to restartRankTabs.
     */
    public ComposeRouterList(int index, List items, Function1 onSelect, int modifierBits) {
        this.kind = 1;
        this.index = index;
        this.items = items;
        this.onSelect = onSelect;
        this.modifierBits = modifierBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                return DownloadSelectScreenKt.invokeEpisodeRangeBar(
                        index, items, onSelect,
                        modifierBits,
                        (Composer) composer, (Integer) changed);
            default:
                return RankTabsKt.restartRankTabs(
                        index, items, onSelect,
                        modifierBits,
                        (Composer) composer, (Integer) changed);
        }
    }
}
