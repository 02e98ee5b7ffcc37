/*
 * Binds an EpisodeViewModel to one of six PlayerContentKt handlers and exposes it as a
 * one-argument function. invoke casts p0 to the type its branch needs: DanmakuSendConfig for id 0,
 * String for id 1 and the default, AspectRatioMode for 2, EpisodeUiItem for 3 and
 * SkipConfigurationUpdate for 4. Passing any other type throws ClassCastException.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.episode.model.SkipConfigurationUpdate;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function1;

import org.tallator.mediamp.features.AspectRatioMode;

public final class EpisodeViewModelDispatcher implements Function1 {
    /**
     * Fixed at construction. Values 0 to 4 pick their own handler, and any other value falls to
     * the default, which also takes a String.
     */
    public final int id;
    public final EpisodeViewModel viewModel;

    public EpisodeViewModelDispatcher(EpisodeViewModel episodeViewModel, int i) {
        this.id = i;
        this.viewModel = episodeViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        switch (this.id) {
            case 0:
                return PlayerContentKt.onDanmakuSendConfig$lambda$23$lambda$21$lambda$20$lambda$19$lambda$18(this.viewModel, (DanmakuSendConfig) p0);
            case 1:
                return PlayerContentKt.onDanmakuSendConfig$lambda$23$lambda$21$lambda$20$lambda$19$lambda$17(this.viewModel, (String) p0);
            case 2:
                return PlayerContentKt.onAspectRatioChanged$lambda$10$lambda$9$lambda$8(this.viewModel, (AspectRatioMode) p0);
            case 3:
                return PlayerContentKt.onAspectRatioChanged$lambda$10$lambda$9$lambda$8$lambda$7(this.viewModel, (EpisodeUiItem) p0);
            case 4:
                return PlayerContentKt.onAspectRatioChanged$lambda$10$lambda$9(this.viewModel, (SkipConfigurationUpdate) p0);
            // Both the default branch and case 1 take a String but call different handlers. The id
            // alone decides which one runs.
            default:
                return PlayerContentKt.onDanmakuSendConfig$lambda$23$lambda$21$lambda$20$lambda$19$lambda$16(this.viewModel, (String) p0);
        }
    }
}
