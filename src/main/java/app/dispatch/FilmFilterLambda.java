/*
 * Binds a film view model and one filter dimension, so that a single Integer option index
 * completes a filter call; id decides whether that call goes to the click handler or the selected
 * handler.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.category.model.FilterDimension;
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel;

import kotlin.jvm.functions.Function1;

public final class FilmFilterLambda implements Function1 {
    public final FilterDimension arg;
    public final int id;
    public final AllFilmViewModel receiver;

    public FilmFilterLambda(AllFilmViewModel allFilmViewModel, FilterDimension filterDimension, int i) {
        this.id = i;
        this.receiver = allFilmViewModel;
        this.arg = filterDimension;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.id;
        int intValue = ((Integer) obj).intValue();
        // Only id 0 reaches onFilterOptionClick, and any other id reaches onFilterOptionSelected;
        // the Integer is unboxed first, so null throws NullPointerException.
        return i != 0 ? AllFilmScreenKt.onFilterOptionSelected(this.receiver, this.arg, intValue) : AllFilmScreenKt.onFilterOptionClick(this.receiver, this.arg, intValue);
    }
}
