/*
 * Re-invokes one film card in the video module list. The display model, card size, film, index,
 * callback and mode are captured at construction, and invoke, given the Composer and boxed change
 * flags, passes them all in order to one of two VideoModulesListKt functions. Selector 0 picks the
 * Alt variant, and any other value picks the plain one.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.unit.DpSize;

import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.VideoModulesListKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleDisplayFieldsUiModel;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Function2 — VideoModulesList content; captures the display model, size, film, two ints and a callback,
// plus a selector.
public final class VideoModuleComposable implements Function2<Object, Object, Object> {
    public final int selector;
    /**
     * The captured values are forwarded in declaration order, so this order must match both target
     * signatures.
     */
    public final VideoModuleDisplayFieldsUiModel model;
    public final DpSize size;
    public final FilmUiModel film;
    public final int index;
    public final Function1 callback;
    public final int mode;

    /**
     * Constructor parameters follow the target parameter order, with the selector appended last.
     */
    public VideoModuleComposable(VideoModuleDisplayFieldsUiModel model, DpSize size,
                          FilmUiModel film, int index, Function1 callback, int mode, int selector) {
        this.model = model; this.size = size; this.film = film;
        this.index = index; this.callback = callback; this.mode = mode; this.selector = selector;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        // The changed value must be a non-null Integer; it is unboxed before either target runs.
        int flags = (Integer) changed;
        switch (selector) {
            case 0:
                return VideoModulesListKt.videoModuleFilmCardRecomposeAlt(
                        model, size, film, index, callback, mode, c, flags);
            default:
                return VideoModulesListKt.videoModuleFilmCardRecompose(
                        model, size, film, index, callback, mode, c, flags);
        }
    }
}
