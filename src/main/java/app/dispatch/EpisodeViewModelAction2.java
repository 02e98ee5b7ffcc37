/*
 * Adapts three-argument callbacks to static EpisodeViewModel functions that take the bound view
 * model first. What the three incoming arguments mean depends on kind. For 0 and 1 they are a
 * String, a boxed int, and then either a Function1 or a ResolvedPlaySource. For 2 they are a
 * VideoQualityUi, an EpisodeSelection and a String.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * 绑定 EpisodeViewModel 的三参 {@link Function3} 回调，按 {@code kind} 转发到对应静态函数。
 */
public final class EpisodeViewModelAction2 implements Function3 {
    public final int kind;
    public final EpisodeViewModel model;

    public EpisodeViewModelAction2(EpisodeViewModel model, int kind) {
        this.model = model;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object a0, Object a1, Object a2) {
        // Arguments must match the kind fixed at construction; for example, kind 2 with a String
        // first argument fails at the VideoQualityUi cast. Kinds above 2 behave as 2. For kinds 0
        // and 1, a null second argument throws when it is unboxed.
        switch (kind) {
            case 0:
                return EpisodeViewModel.fetchRemoteSource(model, (String) a0, ((Integer) a1).intValue(), (Function1) a2);
            case 1:
                return EpisodeViewModel.startPlaybackWithSource(model, (String) a0, ((Integer) a1).intValue(), (ResolvedPlaySource) a2);
            case 2:
            default:
                return EpisodeViewModel.onQualityChanged(model, (VideoQualityUi) a0, (EpisodeSelection) a1, (String) a2);
        }
    }
}
