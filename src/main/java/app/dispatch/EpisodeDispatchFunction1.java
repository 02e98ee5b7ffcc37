/*
 * Turns static episode-screen functions into one-argument Function1 values with no captured state,
 * so invoke depends only on the final kind and the argument. Kinds group by argument type: an
 * Integer index, CreationExtras for four view model factories, Strings for ids and events, Longs,
 * selector items, semantics receivers and DrawScope no-ops. From kind 18 on, each kind maps an
 * EpisodeState.Active to a single value. Kinds 0 to 28 each have a branch, and every other value
 * falls to the play catalog mapping.
 */
package app.dispatch;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.episode.season.EpisodeSeasonsHost;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeRecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeSelectorKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideoHostKt;

import kotlin.jvm.functions.Function1;

// 按 kind 把单个入参转交给对应的目标函数。
public final class EpisodeDispatchFunction1 implements Function1 {
    /**
     * This is the only state. Because it is final and nothing else is held, two instances with the
     * same kind behave alike.
     */
    public final int kind;

    public EpisodeDispatchFunction1(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                // Casts to Integer here, and to Long in cases 6 and 7, without unboxing, so a null
                // passes through to the target instead of failing here.
                return EpisodeRecommendationsSectionKt.noopIndexCallback((Integer) arg);
            case 1:
                // Cases 1, 2, 3 and 8 each pass the CreationExtras to a different view model
                // factory, so swapping two of these kinds calls the other factory.
                return EpisodeScreenKt.createCommentViewModel((CreationExtras) arg);
            case 2:
                return EpisodeScreenKt.createExchangeViewModel((CreationExtras) arg);
            case 3:
                return EpisodeScreenKt.createReviewViewModel((CreationExtras) arg);
            case 4:
                return EpisodeScreenKt.handleStringEvent((String) arg);
            case 5:
                return EpisodeScreenKt.onEpisodeIdChanged((String) arg);
            case 6:
                return EpisodeScreenKt.holdFullscreenExitDelay((Long) arg);
            case 7:
                return EpisodeScreenKt.identityNanos((Long) arg);
            case 8:
                return EpisodeScreenKt.createEpisodeViewModel((CreationExtras) arg);
            case 9:
                return EpisodeSeasonsHost.onSeasonIdSelected((String) arg);
            case 10:
                return EpisodeSelectorKt.onEpisodeIdSelected((String) arg);
            case 11:
                return EpisodeSelectorKt.episodeItemKey((EpisodeUiItem) arg);
            case 12:
                return EpisodeSelectorKt.onEpisodeTabSelected((String) arg);
            case 13:
                return EpisodeSelectorKt.onEpisodeGroupSelected((String) arg);
            case 14:
                return EpisodeSelectorKt.applySelectorSemantics((SemanticsPropertyReceiver) arg);
            case 15:
                return EpisodeSelectorKt.applyItemSemantics((SemanticsPropertyReceiver) arg);
            case 16:
                return EpisodeVideoHostKt.noopRecordBlock((DrawScope) arg);
            case 17:
                return EpisodeVideoHostKt.noopRecordEnd((DrawScope) arg);
            case 18:
                // From here down every case requires an EpisodeState.Active. Any other
                // EpisodeState or object throws ClassCastException, while a null is passed
                // through.
                return EpisodeViewModel.isDanmakuEnabled((EpisodeState.Active) arg);
            case 19:
                return EpisodeViewModel.isDanmakuReady((EpisodeState.Active) arg);
            case 20:
                return EpisodeViewModel.mapConditionKey((EpisodeState.Active) arg);
            case 21:
                return EpisodeViewModel.activeBusinessStep9Result((EpisodeState.Active) arg);
            case 22:
                return EpisodeViewModel.activeBusinessKey((EpisodeState.Active) arg);
            case 23:
                return EpisodeViewModel.mapActiveIdentity((EpisodeState.Active) arg);
            case 24:
                return EpisodeViewModel.mapSessionKey((EpisodeState.Active) arg);
            case 25:
                return EpisodeViewModel.mapNetworkKey((EpisodeState.Active) arg);
            case 26:
                return EpisodeViewModel.mapPlaybackSpeedKey((EpisodeState.Active) arg);
            case 27:
                return EpisodeViewModel.mapRetryKey((EpisodeState.Active) arg);
            case 28:
                return EpisodeViewModel.mapPlaybackKey((EpisodeState.Active) arg);
            // Covers kind 29 and any out-of-range kind, negative ones included. All of these map
            // the active state through getPlayCatalog.
            default:
                return EpisodeViewModel.getPlayCatalog((EpisodeState.Active) arg);
        }
    }
}
