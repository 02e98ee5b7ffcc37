/*
 * Defers one of two filter-row renderers of the all-film screen behind a Kotlin Function2. The
 * screen state, view model and row index are captured at construction and passed on each time the
 * lambda receives a Composer and an Int changed mask.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmState;
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel;

import kotlin.jvm.functions.Function2;

public final class AllFilmContent implements Function2 {
    // Selects which filter row invoke forwards to.
    public final int kind;
    public final AllFilmState state;
    public final AllFilmViewModel viewModel;
    public final int idx;

    public AllFilmContent(AllFilmState state, AllFilmViewModel viewModel, int idx, int kind) {
        this.kind = kind;
        this.state = state;
        this.viewModel = viewModel;
        this.idx = idx;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return AllFilmScreenKt.renderSortFilterRow(this.state, this.viewModel, this.idx, (Composer) composer, ((Integer) changed).intValue());
            default:
                return AllFilmScreenKt.renderBillingFilterRow(this.state, this.viewModel, this.idx, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
