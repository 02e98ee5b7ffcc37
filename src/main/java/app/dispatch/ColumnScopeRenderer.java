/*
 * Recomposes a column-shaped layout from a captured Modifier, content lambda and two captured
 * change masks, using the Composer and change value supplied at each call. Variant 0 draws the
 * film filter column, and every other value draws the vertical panel.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelComponentsKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ColumnScopeRenderer implements Function2 {

    public final int variant;
    public final Modifier modifier;
    public final Function3 content;
    public final int changed;
    public final int changedNext;

    public ColumnScopeRenderer(Modifier modifier, Function3 content, int changed, int changedNext, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.changedNext = changedNext;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // The captured changed and changedNext values are passed before the fresh changed2 from
        // this call, so each target receives both sets of flags in a fixed order. A null p2 would
        // throw during unboxing.
        int changed2 = ((Integer) p2).intValue();
        switch (variant) {
            case 0:
                return AllFilmScreenKt.renderFilmFilterColumn(modifier, content, changed, changedNext, composer, changed2);
            default:
                return VerticalPanelComponentsKt.renderVerticalPanel(modifier, content, changed, changedNext, composer, changed2);
        }
    }
}
