/*
 * Packages one FavoriteChange as a Function1, so the same change can be applied either to a whole
 * CalendarState or to a single FilmUiModel.
 */
package com.yy.myuko.shared.presentation.screen.calendar;

import com.yy.myuko.shared.domain.favorite.model.FavoriteChange;

import kotlin.jvm.functions.Function1;

public final class CalendarFavoriteFunction implements Function1 {
    public final int $kind$;
    public final FavoriteChange change;

    public CalendarFavoriteFunction(FavoriteChange favoriteChange, int i) {
        this.$kind$ = i;
        this.change = favoriteChange;
    }

    @Override
    public final Object invoke(Object obj) {
        // $kind$ selects whether the whole state or a single film is updated
        switch (this.$kind$) {
            case 0:
                return CalendarViewModel$spec$1$1$2.invoke$lambda$1(this.change, (CalendarState) obj);
            // Every value other than 0 lands here, so the argument must be a FilmUiModel or the
            // cast throws ClassCastException.
            default:
                return CalendarViewModel$spec$1$1$2.invoke$lambda$12$lambda$11$lambda$10(this.change, (FilmUiModel) obj);
        }
    }
}
