/*
 * Binds an episode item and a click callback into a no-argument action. invoke hands both to one
 * of two grid-content helpers and returns that helper's result.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContentKt;
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EpisodeGridAction implements Function0 {
    // Selects which episode callback invoke forwards to.
    public final int kind;
    public final Function1 onClick;
    public final EpisodeUiItem episode;

    public EpisodeGridAction(Function1 onClick, EpisodeUiItem episode, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.episode = episode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        // Only kind 0 reaches invokeEpisodeClick; every other value takes the item-click helper
        // with the same two arguments.
        switch (kind) {
            case 0:
                return EpisodeGridContentKt.invokeEpisodeClick(this.onClick, this.episode);
            default:
                return EpisodeGridContentKt.invokeEpisodeItemClick(this.onClick, this.episode);
        }
    }
}
