/*
 * Binds a title, a composable content function and an episode state to a no-argument callable, so
 * that one of four layout actions can run later with exactly those values. The variant picks the
 * action: 0 and 1 go to the narrow layout, while 2 and every other value go to the wide layout.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Function0 wrapper for episode actions of the narrow and wide normal layouts.
 */
public final class EpisodeLayoutAction implements Function0 {
    public final int variant;
    public final String title;
    public final Function2 content;
    public final EpisodeState state;

    public EpisodeLayoutAction(String title, Function2 content, EpisodeState state, int variant) {
        this.variant = variant;
        this.title = title;
        this.content = content;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return NarrowNormalLayoutKt.downloadEpisodeWithPlayer(title, content, state);
            case 1:
                return NarrowNormalLayoutKt.downloadEpisode(title, content, state);
            case 2:
                return WideNormalLayoutKt.reportLongIdWithPlayerCode(title, content, state);
            // Any variant outside 0 to 2, such as 3 or -1, ends here.
            default:
                return WideNormalLayoutKt.dispatchLongIdWithPlayerCode(title, content, state);
        }
    }

}
