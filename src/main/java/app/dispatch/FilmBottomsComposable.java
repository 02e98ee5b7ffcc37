/*
 * Wraps one of two film-bottom composable bodies as a Function2 taking a Composer and a changed
 * value. The film and ordinal are bound at construction, so every call renders with the same pair.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.jvm.functions.Function2;

// Selects one of two composable lambda bodies by kind.
public final class FilmBottomsComposable implements Function2 {
    public final int kind;
    public final FilmUiModel film;
    public final int ordinal;

    public FilmBottomsComposable(FilmUiModel film, int ordinal, int kind) {
        this.kind = kind;
        this.film = film;
        this.ordinal = ordinal;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int k = kind;
        Composer c = (Composer) composer;
        // Unboxes changed to the int flags Compose passes along, so a null or non-Integer value
        // throws here.
        int i = ((Integer) changed).intValue();
        // Kind 0 renders firstFilmBottom. Any other kind renders secondFilmBottom with the same
        // film, ordinal, composer and flags.
        switch (k) {
            case 0: return com.yy.myuko.shared.presentation.widget.film.FilmBottomsKt.firstFilmBottom(film, ordinal, c, i);
            default: return com.yy.myuko.shared.presentation.widget.film.FilmBottomsKt.secondFilmBottom(film, ordinal, c, i);
        }
    }
}
