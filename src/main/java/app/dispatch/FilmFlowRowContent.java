/*
 * Captures one FilmUiModel as a row-content function of a RowScope, a Composer and an int, and
 * routes each call to one of three FilmFlowKt row builders chosen by kind.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.jvm.functions.Function3;

public final class FilmFlowRowContent implements Function3 {

    public final FilmUiModel model;
    public final int kind;

    public FilmFlowRowContent(int kind, FilmUiModel model) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public Object invoke(Object firstArg, Object secondArg, Object thirdArg) {
        int kind = this.kind;
        RowScope rowScope = (RowScope) firstArg;
        Composer composer = (Composer) secondArg;
        // The Integer is unboxed here, so a null third argument throws NullPointerException before
        // any builder runs.
        int i = (Integer) thirdArg;
        // All casts happen before the switch, so every kind needs the same argument types; kind 2
        // and any value outside 0 to 1 use the third builder.
        switch (kind) {
            case 0:
                return FilmFlowKt.firstFilmRowContent(model, rowScope, composer, i);
            case 1:
                return FilmFlowKt.secondFilmRowContent(model, rowScope, composer, i);
            default:
                return FilmFlowKt.thirdFilmRowContent(model, rowScope, composer, i);

        }
    }
}
