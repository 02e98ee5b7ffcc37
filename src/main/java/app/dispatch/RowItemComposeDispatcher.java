/*
 * Draws a badge slot inside a Row for one film item. The RowScope, Composer and change mask come
 * in at call time, and the selected flag and FilmUiModel were captured at construction.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.widget.film.FilmItemKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.jvm.functions.Function3;

public final class RowItemComposeDispatcher implements Function3 {

    public final int variant;
    public final boolean selected;
    public final FilmUiModel item;

    public RowItemComposeDispatcher(boolean selected, FilmUiModel item, int variant) {
        this.variant = variant;
        this.selected = selected;
        this.item = item;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        RowScope rowScope = (RowScope) p1;
        Composer composer = (Composer) p2;
        int changed = ((Integer) p3).intValue();
        // Variant 0 calls cardBadgeSlot; any other value calls placeholderBadgeSlot with identical
        // arguments.
        switch (variant) {
            case 0:
                return FilmItemKt.cardBadgeSlot(selected, item, rowScope, composer, changed);
            default:
                return FilmItemKt.placeholderBadgeSlot(selected, item, rowScope, composer, changed);
        }
    }
}
