/*
 * Handles a search selection passed as a single argument: invoke gives the captured keyboard
 * controller and result callback, plus the input cast to the type kind expects, to one of four
 * SearchScreenKt helpers and returns its result.
 */
package app.dispatch;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.jvm.functions.Function1;

public final class SearchKeyboardLambda implements Function1 {
    public final SoftwareKeyboardController keyboardController;
    public final Function1 onResult;
    /**
     * Kind 0 and any kind other than 1 or 2 expect a String, while 1 and 2 expect a FilmUiModel,
     * so an instance must be invoked only with the matching type.
     */
    public final int kind;

    public SearchKeyboardLambda(SoftwareKeyboardController keyboardController, Function1 onResult, int kind) {
        this.kind = kind;
        this.keyboardController = keyboardController;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0: {
                Function1 onResult = this.onResult;
                String text = (String) input;
                // The keyboard controller always comes first and the callback second, ahead of the
                // selected value.
                return SearchScreenKt.selectSuggestKeyword(keyboardController, onResult, text);
            }
            case 1: {
                Function1 onResult = this.onResult;
                FilmUiModel model = (FilmUiModel) input;
                return SearchScreenKt.selectFilmKeyword(keyboardController, onResult, model);
            }
            case 2: {
                Function1 onResult = this.onResult;
                FilmUiModel model = (FilmUiModel) input;
                return SearchScreenKt.selectFilm(keyboardController, onResult, model);
            }
            default: {
                Function1 onResult = this.onResult;
                String text = (String) input;
                return SearchScreenKt.selectHistoryKeyword(keyboardController, onResult, text);
            }
        }
    }
}
