/*
 * Collects thirty no-argument static calls behind a single Function0 whose only state is the kind
 * code. Each invoke runs the matching call and returns its result as Object. The targets are
 * spread across episode, exchange, exit info, retry policy, proxy selector, fast skip, favorite
 * and feedback classes. A caller must therefore know which kind it built before casting the
 * result.
 */
package app.dispatch;

import com.yy.myuko.app.tinker.FallbackProxySelector;
import com.yy.myuko.feature.videoplayer.ui.gesture.FastSkipStateKt;
import com.yy.myuko.shared.data.crash.exitinfo.ExitInfoCollector;
import com.yy.myuko.shared.data.favorite.model.FavoriteBatchDeleteRequest;
import com.yy.myuko.shared.data.favorite.model.FavoriteListApiData;
import com.yy.myuko.shared.data.favorite.model.FavoriteStatusApiData;
import com.yy.myuko.shared.data.favorite.model.FavoriteStatusRequest;
import com.yy.myuko.shared.domain.download.ExponentialBatchDownloadRetryPolicy;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeRecheckTimings;
import com.yy.myuko.shared.presentation.navigation.FavoriteListRouter;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeSelectorKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideoHostKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListViewModel;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;

import kotlin.jvm.functions.Function0;

// Returns one of the episode, exchange, favorite and feedback defaults, picked by kind.
public final class ScreenStateProvider implements Function0 {
    /**
     * Unchecked: 29 and every value outside 0 to 28, negatives included, fall through to
     * initialInputState.
     */
    public final int kind;

    public ScreenStateProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Nothing is cached here. Whether repeated invoke calls return the same object depends
        // entirely on the target method.
        switch (kind) {
            case 0: return EpisodeScreenKt.createVisibilityState();
            case 1: return EpisodeScreenKt.newNullableState();
            case 2: return EpisodeScreenKt.createEpisodeStateHolder();
            case 3: return EpisodeScreenKt.createFlagState();
            case 4: return EpisodeScreenKt.newFlagState();
            case 5: return EpisodeScreenKt.emptyAction();
            // Cases 6 and 7 are separate kinds. Code that needs both the init effect and the
            // dispose call has to build two instances, one for each kind.
            case 6: return EpisodeScreenKt.runEpisodeInitEffect();
            case 7: return EpisodeScreenKt.onEpisodeScreenDispose();
            case 8: return EpisodeSelectorKt.noOpSelectAction();
            case 9: return EpisodeVideoHostKt.isBackdropVisibleByDefault();
            case 10: return EpisodeVideoHostKt.defaultEpisodePlacement();
            case 11: return EpisodeVideoHostKt.defaultEpisodePresentation();
            case 12: return EpisodeVideoHostKt.shouldShowVideoHost();
            case 13: return EpisodeViewModelKt.returnUnit();
            case 14: return ExchangeBottomSheetKt.initialSheetState();
            case 15: return ExchangeBottomSheetKt.initialExchangeState();
            case 16: return ExchangeRecheckTimings.defaultTimings();
            case 17: return ExitInfoCollector.defaultFirstRunSince();
            case 18: return ExitInfoCollector.shouldSample();
            case 19: return ExponentialBatchDownloadRetryPolicy.defaultPolicy();
            // For example, new ScreenStateProvider(20).invoke() calls
            // FallbackProxySelector.monotonicMillis() and returns its result typed as Object.
            case 20: return FallbackProxySelector.monotonicMillis();
            case 21: return FastSkipStateKt.createSkipState();
            // Kinds 22, 23, 26 and 27 all call a method named createFieldSerializer, each on a
            // different class. Swapping two of these kind numbers would give a caller a result for
            // the wrong class, with no error until it is used.
            case 22: return FavoriteBatchDeleteRequest.createFieldSerializer();
            case 23: return FavoriteListApiData.createFieldSerializer();
            case 24: return FavoriteListRouter.createSerializer();
            case 25: return FavoriteListViewModel.createInitialState();
            case 26: return FavoriteStatusApiData.createFieldSerializer();
            case 27: return FavoriteStatusRequest.createFieldSerializer();
            case 28: return FeedbackDetailScreenKt.noOpBackAction();
            default: return FeedbackDetailScreenKt.initialInputState();
        }
    }
}
