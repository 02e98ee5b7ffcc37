/*
 * Pairs a downloaded-episode detail state with its action callback and replays them as a Function2
 * of Composer and int. The pair goes to one of four screen sections: kind 0 the selection bottom
 * bar, 1 the edit toggle label, 2 the add-more row, and any other value the episode list or its
 * placeholder.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DownloadedEpisodeDetailLambda implements Function2 {
    public final int kind;
    public final DownloadedEpisodeDetailState state;
    public final Function1 onAction;

    /**
     * General constructor; kind comes from the caller, and values outside 0 to 2 select the
     * episode list.
     */
    public DownloadedEpisodeDetailLambda(final DownloadedEpisodeDetailState state, final Function1 onAction, final int kind) {
        this.kind = kind;
        this.state = state;
        this.onAction = onAction;
    }

    /**
     * Shortcut for kind 1 that takes the callback first. It stores the same two fields as the
     * general constructor.
     */
    public DownloadedEpisodeDetailLambda(final Function1 onAction, final DownloadedEpisodeDetailState state) {
        this.kind = 1;
        this.onAction = onAction;
        this.state = state;
    }

    public final Object invoke(Object composer, Object flag) {
        return switch (kind) {
            case 0 -> DownloadedEpisodeDetailScreenKt.selectionBottomBar(state, onAction, (Composer) composer, (int) flag);
            case 1 -> DownloadedEpisodeDetailScreenKt.editToggleLabel(state, onAction, (Composer) composer, (int) flag);
            case 2 -> DownloadedEpisodeDetailScreenKt.addMoreEpisodesRow(state, onAction, (Composer) composer, (int) flag);
            default -> DownloadedEpisodeDetailScreenKt.episodeListOrPlaceholder(state, onAction, (Composer) composer, (int) flag);
        };
    }
}
