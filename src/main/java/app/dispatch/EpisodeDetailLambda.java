/*
 * Composable lambda that captures the caching episode detail state and its action callback once.
 * On each invocation it passes them, with the Composer and changed-flags Integer, to the content,
 * top bar or bottom bar composable chosen by kind. All three calls take identical arguments, so
 * only kind tells them apart.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda capturing (state, onAction) for the caching episode detail screen;
 * {@code kind} selects the body.
 */
public final class EpisodeDetailLambda implements Function2 {

    public final int kind;
    /**
     * Final, so invoke always passes the value given at construction; showing a changed state
     * needs a new instance.
     */
    public final CachingEpisodeDetailState state;
    public final Function1 onAction;

    public EpisodeDetailLambda(CachingEpisodeDetailState state,
                               Function1 onAction,
                               int kind) {
        this.kind = kind;
        this.state = state;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                return CachingEpisodeDetailScreenKt.episodeDetailContent(
                        state,
                        onAction,
                        (Composer) p1,
                        (Integer) p2);
            case 1:
                return CachingEpisodeDetailScreenKt.episodeDetailTopBar(
                        state,
                        onAction,
                        (Composer) p1,
                        (Integer) p2);
            // Kind 2 and any value outside 0 and 1 render the bottom bar.
            default:
                return CachingEpisodeDetailScreenKt.episodeDetailBottomBar(
                        state, onAction,
                        (Composer) p1, (Integer) p2);
        }
    }
}
