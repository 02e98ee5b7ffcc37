/*
 * Binds a list, a selected index, a select callback and a dismiss callback to a Compose content
 * function that takes a Composer and an int. Variant 0 draws the season tab row and every other
 * variant draws the speed panel, both receiving the four captured values in the same order. Which
 * variant is built depends only on the constructor used, since neither constructor takes a variant
 * argument.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.player.panel.SpeedPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabRowKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SeasonTabRowLambda implements Function2 {
    public final int variant;
    public final List $items;
    public final Function1 $onSelect;
    public final Function0 $onDismiss;
    public final int $selectedIndex;

    /**
     * This parameter order, with the index placed before the callbacks, selects the speed panel by
     * setting variant to 1.
     */
    public SeasonTabRowLambda(List items, int selectedIndex, Function1 onSelect, Function0 onDismiss) {
        this.variant = 1;
        this.$items = items;
        this.$selectedIndex = selectedIndex;
        this.$onSelect = onSelect;
        this.$onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Function0 onDismiss = this.$onDismiss;
        int variant = this.variant;
        List items = this.$items;
        Function1 onSelect = this.$onSelect;
        int selectedIndex = this.$selectedIndex;
        Composer composer = (Composer) p1;
        int flags = ((Integer) p2).intValue();
        switch (variant) {
            case 0:
                return SeasonTabRowKt.seasonTabRow(items, selectedIndex, onSelect, onDismiss, composer, flags);
            default:
                return SpeedPanelKt.speedPanel(items, selectedIndex, onSelect, onDismiss, composer, flags);
        }
    }

    /**
     * With dismiss before select and the index last, this constructor sets variant 0, the season
     * tab row. The two constructors differ only in parameter order.
     */
    public SeasonTabRowLambda(List items, Function0 onDismiss, Function1 onSelect, int selectedIndex) {
        this.variant = 0;
        this.$items = items;
        this.$onDismiss = onDismiss;
        this.$onSelect = onSelect;
        this.$selectedIndex = selectedIndex;
    }
}
