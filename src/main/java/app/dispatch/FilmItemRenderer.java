/*
 * Binds one FilmUiModel and draws it through a card or a cell composable when called with a
 * composer and change flags. Kind 0 selects the card, and any other value selects the stack.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmCardKt;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmCellKt;

import kotlin.jvm.functions.Function2;

// 影片项渲染的 Function2 lambda：构造时绑定一个 FilmUiModel，invoke(composer, changed)
// 再转交给 FilmCardKt / FilmCellKt 里对应的 (model, composer, int) 方法。
public final class FilmItemRenderer implements Function2 {
    public final int kind;
    public final FilmUiModel model;

    public FilmItemRenderer(FilmUiModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                return FilmCardKt.renderFilmCardContent(model, (Composer) composer, (Integer) changed);
            default:
                // The same bound model is passed on every call; only composer and changed vary
                // between recompositions.
                return FilmCellKt.renderFilmStack(model, (Composer) composer, (Integer) changed);
        }
    }
}
