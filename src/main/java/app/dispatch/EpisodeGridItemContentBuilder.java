/*
 * Item content lambda for an episode grid or list. invoke receives the item scope, an
 * EpisodeUiItem, the Composer and the changed value, and forwards them after the six captured
 * values to EpisodeGridContentKt. As a result, every item rendered through one instance shares the
 * same index, the three longs, the selected flag and onClick.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContentKt;
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Episode item content lambdas. Both share the captured int, three longs, boolean and onClick;
 * kind 0 renders for a {@code LazyGridItemScope}, any other kind for a {@code LazyItemScope}.
 */
public final class EpisodeGridItemContentBuilder implements Function4 {
    public final int kind;
    public final int index;
    public final long colorA;
    public final long colorB;
    public final long colorC;
    public final boolean selected;
    public final Function1 onClick;

    /**
     * kind comes last in the argument list. The three longs land in colorA, colorB and colorC in
     * the order given and are forwarded in that same order.
     */
    public EpisodeGridItemContentBuilder(int index, long colorA, long colorB, long colorC, boolean selected, Function1 onClick, int kind) {
        this.kind = kind;
        this.index = index;
        this.colorA = colorA;
        this.colorB = colorB;
        this.colorC = colorC;
        this.selected = selected;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object receiver, Object item, Object composer, Object changed) {
        // A kind of 0 calls invokeGridEpisodeItem with a LazyGridItemScope receiver; any other
        // value calls invokeListEpisodeItem with a LazyItemScope. A receiver of the wrong scope
        // type fails the cast.
        switch (kind) {
            case 0:
                return EpisodeGridContentKt.invokeGridEpisodeItem(this.index, this.colorA, this.colorB, this.colorC, this.selected, this.onClick, (LazyGridItemScope) receiver, (EpisodeUiItem) item, (Composer) composer, (Integer) changed);
            default:
                return EpisodeGridContentKt.invokeListEpisodeItem(this.index, this.colorA, this.colorB, this.colorC, this.selected, this.onClick, (LazyItemScope) receiver, (EpisodeUiItem) item, (Composer) composer, (Integer) changed);
        }
    }
}
