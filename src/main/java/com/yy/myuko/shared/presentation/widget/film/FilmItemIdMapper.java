/*
 * Function1 that casts its argument to Long and returns the result of FilmItemCard's mapItemId
 * helper; a non-Long argument throws ClassCastException.
 */
package com.yy.myuko.shared.presentation.widget.film;

import kotlin.jvm.functions.Function1;

public final class FilmItemIdMapper implements Function1 {
    public FilmItemIdMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return FilmItemKt$FilmItemCard$5$1.mapItemId((Long) obj);
    }
}
