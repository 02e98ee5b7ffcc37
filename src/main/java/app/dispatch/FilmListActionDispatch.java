/*
 * Turns an Integer selection index into a call on AllFilmScreenKt with the captured item list and
 * AllFilmViewModel; the selector chooses between the sort and billing handlers.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FilmListActionDispatch implements Function1 {
    public final int index;
    /**
     * Passed to the target with the chosen index; this class does no range check on that index.
     */
    public final List items;
    public final AllFilmViewModel viewModel;

    public FilmListActionDispatch(List list, AllFilmViewModel allFilmViewModel, int i) {
        this.index = i;
        this.items = list;
        this.viewModel = allFilmViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Taken from the argument and separate from the selector field; a null argument throws
        // NullPointerException on unboxing.
        int index = ((Integer) obj).intValue();
        switch (this.index) {
            case 0: return AllFilmScreenKt.onSortSelected(this.items, this.viewModel, index);
            // Every selector other than 0 reaches onBillingSelected.
            default: return AllFilmScreenKt.onBillingSelected(this.items, this.viewModel, index);
        }
    }
}
