/*
 * Turns one captured FilmUiModel into a RowScope content lambda of shape (scope, composer,
 * changed). invoke casts the scope and composer, unboxes the per-call mask and passes all three,
 * with the model, to one of five row bodies. Selectors 0 and 1 go to FilmCardKt, and 2 to 4 go to
 * FilmCellKt.
 */
package app.dispatch;

/**
 * RowScope content lambda for a film card or cell; {@code selector} picks the row body.
 */
public final class FilmRowCellLambda implements kotlin.jvm.functions.Function3 {
    public final int selector;
    public final com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel model;

    public FilmRowCellLambda(com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel model, int selector) {
        this.selector = selector;
        this.model = model;
    }

    @Override
    public final Object invoke(Object rowScope, Object composer, Object rawChanged) {
        androidx.compose.foundation.layout.RowScope scope = (androidx.compose.foundation.layout.RowScope) rowScope;
        androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) composer;
        // A null or non-Integer mask throws here, before any row body runs.
        int changed = ((Integer) rawChanged).intValue();
        switch (selector) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.calendar.component.FilmCardKt.filmCardTitleRow(model, scope, comp, changed);
            case 1:
                return com.yy.myuko.shared.presentation.screen.calendar.component.FilmCardKt.filmCardInfoRow(model, scope, comp, changed);
            case 2:
                return com.yy.myuko.shared.presentation.screen.calendar.component.FilmCellKt.filmCellTitleRow(model, scope, comp, changed);
            case 3:
                return com.yy.myuko.shared.presentation.screen.calendar.component.FilmCellKt.filmCellInfoRow(model, scope, comp, changed);
            case 4:
            // Values outside 0 to 3 also render filmCellTagRow.
            default:
                return com.yy.myuko.shared.presentation.screen.calendar.component.FilmCellKt.filmCellTagRow(model, scope, comp, changed);
        }
    }
}
