/*
 * Binds an EpisodeState and a Function1 into a no-argument callback for the episode layouts. Index
 * 0 runs the narrow layout's pull refresh and 1 the wide layout's. Any other index asks the wide
 * layout to dismiss the danmaku report if idle.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateActionCallback implements Function0 {
    public final int caseIndex;
    public final Function1 callback;
    public final EpisodeState state;

    /**
     * The state field is final, so invoke always passes this same EpisodeState reference. Seeing a
     * newer state requires building a new callback.
     */
    public StateActionCallback(EpisodeState episodeState, Function1 function1, int i) {
        this.caseIndex = i;
        this.state = episodeState;
        this.callback = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return NarrowNormalLayoutKt.dispatchDetailPullRefresh(this.state, this.callback);
            case 1:
                return WideNormalLayoutKt.runDetailPullRefresh(this.state, this.callback);
            default:
                return WideNormalLayoutKt.dismissDanmakuReportIfIdle(this.state, this.callback);
        }
    }
}
