/*
 * Captures a callback and a film UI model as a no-argument action. Invoke passes both to
 * FilmCellKt.invokeSubscribeToggle for id 0, or to invokeFavoriteToggle for every other id, and
 * returns the result.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmCellKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FilmCellAction implements Function0 {
    /** Selects which target the call is forwarded to. */
    public final int id;
    /**
     * The callback is not called directly here; it is only handed to the selected function
     * together with the model.
     */
    public final Function1 callback;
    public final FilmUiModel model;

    public FilmCellAction(Function1 callback, FilmUiModel model, int id) {
        this.id = id;
        this.callback = callback;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return FilmCellKt.invokeSubscribeToggle(this.callback, this.model);
            default:
                return FilmCellKt.invokeFavoriteToggle(this.callback, this.model);
        }
    }
}
