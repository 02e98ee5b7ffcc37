/*
 * Returns the value computed by one of three VideoModulesListKt key functions. Each takes the
 * captured video module, an Integer position and either a single film or a list of items. The
 * selector fixed at construction decides which function and which argument type apply.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.VideoModulesListKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class VideoModuleItemDispatch implements Function2 {
    public final int index;
    /**
     * The module passed as the first argument to every key function.
     */
    public final VideoModuleUiModel module;

    public VideoModuleItemDispatch(VideoModuleUiModel videoModuleUiModel, int i) {
        this.index = i;
        this.module = videoModuleUiModel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The position from the first argument; a null here throws NullPointerException on
        // unboxing.
        int index = ((Integer) obj).intValue();
        switch (this.index) {
            // Case 0 expects a single FilmUiModel while the other cases expect a List, so pairing
            // the wrong selector and item type throws ClassCastException.
            case 0: {
                FilmUiModel item = (FilmUiModel) obj2;
                return VideoModulesListKt.videoModuleStripFilmKey(this.module, index, item);
            }
            case 1: {
                List items = (List) obj2;
                return VideoModulesListKt.videoModuleGuessGridKey(this.module, index, items);
            }
            // Selector 2 and any value other than 0 and 1 use the grid key function.
            default: {
                List items = (List) obj2;
                return VideoModulesListKt.videoModuleGridKey(this.module, index, items);
            }
        }
    }
}
