/*
 * Dispatches a two-argument invoke to one of thirty static functions chosen by variant. Branches
 * whose first argument is a Koin Scope and second a ParametersHolder have the shape of a Koin
 * definition and pass that pair to a provider in reverse order. Other branches cast both arguments
 * to the types their target declares, covering episode events, proxy failure handling, list keys,
 * feed merging and UI state updates. No state besides variant is read.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.material3.ExposedDropdownMenuPositionProvider;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.IntRect;

import com.fleeksoft.ksoup.nodes.Entities;
import com.yy.myuko.app.tinker.FallbackProxySelector;
import com.yy.myuko.business.hotplug.di.HotplugModuleKt;
import com.yy.myuko.feature.ad.adapter.honey.HoneyAdAutoConfigurationKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.FastSkipStateKt;
import com.yy.myuko.shared.data.episode.di.EpisodeLikeDataModuleKt;
import com.yy.myuko.shared.data.favorite.di.FavoriteDataModuleKt;
import com.yy.myuko.shared.data.feedback.di.FeedbackDataModuleKt;
import com.yy.myuko.shared.data.guide.di.GuideDataModuleKt;
import com.yy.myuko.shared.data.home.di.HomeDataModuleKt;
import com.yy.myuko.shared.data.home.model.HomeFeedEntity;
import com.yy.myuko.shared.data.home.repository.HomeRepositoryImpl;
import com.yy.myuko.shared.domain.favorite.di.FavoriteDomainModuleKt;
import com.yy.myuko.shared.domain.home.di.HomeDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordState;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordViewModel;
import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmGridKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomeChannelSwitchTrace;
import com.yy.myuko.shared.presentation.widget.GuessYouLikeListKt;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.List;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

// 按 variant 转发到对应的双参数静态方法。
public final class StaticFunctionInvoker2 implements Function2 {
    /**
     * Cases 0 to 28 are explicit; every other value reaches the default, which builds the hotplug
     * coordinator.
     */
    public final int variant;

    public StaticFunctionInvoker2(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts are unchecked: a wrong type throws ClassCastException at the cast, while a
        // null passes the cast and reaches the target unchanged.
        switch (this.variant) {
            case 0:
                return Entities.EscapeMode.b((String) obj, (String) obj2);
            case 1:
                return EpisodeContentKt.applyDanmakuSendConfig((String) obj, (DanmakuSendConfig) obj2);
            case 2: {
                // The Scope is kept in a local and the ParametersHolder cast inline, so the
                // provider gets (ParametersHolder, Scope), the reverse of the incoming order;
                // every Scope branch below repeats this.
                Scope scope = (Scope) obj;
                return EpisodeLikeDataModuleKt.provideEpisodeLikeRepository((ParametersHolder) obj2, scope);
            }
            case 3:
                // Variants 3 and 4 take the same (Long, String) pair, so mixing up their numbers
                // still compiles and runs but reaches the other handler.
                return EpisodeScreenKt.handleEpisodeIdEvent((Long) obj, (String) obj2);
            case 4:
                return EpisodeScreenKt.handleEpisodeIdUpdate((Long) obj, (String) obj2);
            case 5:
                // Variants 5 and 6 likewise both take two Strings, so only the number separates
                // tracking from the text-pair handler.
                return EpisodeScreenKt.trackEpisodeEvent((String) obj, (String) obj2);
            case 6:
                return EpisodeScreenKt.handleEpisodeTextPair((String) obj, (String) obj2);
            case 7:
                return ExposedDropdownMenuPositionProvider.a((IntRect) obj, (IntRect) obj2);
            case 8:
                // The SocketAddress must come first and the IOException second; reversed, the cast
                // throws.
                return FallbackProxySelector.handleConnectFailure((SocketAddress) obj, (IOException) obj2);
            case 9:
                // Both Floats stay boxed, so a null reaches onFastSkipChange rather than failing
                // here.
                return FastSkipStateKt.onFastSkipChange((Float) obj, (Float) obj2);
            case 10: {
                Scope scope = (Scope) obj;
                return FavoriteDataModuleKt.provideFavoriteApi((ParametersHolder) obj2, scope);
            }
            case 11: {
                Scope scope = (Scope) obj;
                return FavoriteDataModuleKt.provideRawResponseCache((ParametersHolder) obj2, scope);
            }
            case 12: {
                Scope scope = (Scope) obj;
                return FavoriteDataModuleKt.provideFavoriteRepository((ParametersHolder) obj2, scope);
            }
            case 13: {
                Scope scope = (Scope) obj;
                return FavoriteDataModuleKt.provideFavoriteLocalCache((ParametersHolder) obj2, scope);
            }
            case 14: {
                Scope scope = (Scope) obj;
                return FavoriteDomainModuleKt.createGetFavoriteListUseCase((ParametersHolder) obj2, scope);
            }
            case 15: {
                Scope scope = (Scope) obj;
                return FeedbackDataModuleKt.provideFeedbackApi((ParametersHolder) obj2, scope);
            }
            case 16: {
                Scope scope = (Scope) obj;
                return FeedbackDataModuleKt.provideFeedbackRepository((ParametersHolder) obj2, scope);
            }
            case 17:
                // The Boolean also stays boxed and is handed over as an object.
                return FilmGridKt.onFilmSelectionChange((FilmUiModel) obj, (Boolean) obj2);
            case 18:
                return ForgetPasswordViewModel.updateSendCodeState((ForgetPasswordState) obj, (SendCodeUiState) obj2);
            case 19:
                return GuessYouLikeListKt.guessYouLikeItems((LazyListScope) obj, (Dp) obj2);
            case 20:
                // The Integer comes first and the List second; this branch does not compare the
                // index with the list size.
                return GuessYouLikeListKt.itemKeyAt((Integer) obj, (List) obj2);
            case 21: {
                Scope scope = (Scope) obj;
                return GuideDataModuleKt.provideGuideRepository((ParametersHolder) obj2, scope);
            }
            case 22:
                return HomeChannelSwitchTrace.onChannelSwitch((String) obj, (String) obj2);
            case 23: {
                Scope scope = (Scope) obj;
                return HomeDataModuleKt.provideHomeApi((ParametersHolder) obj2, scope);
            }
            case 24: {
                Scope scope = (Scope) obj;
                return HomeDataModuleKt.provideContentCacheManager((ParametersHolder) obj2, scope);
            }
            case 25: {
                Scope scope = (Scope) obj;
                return HomeDomainModuleKt.provideHomeUseCase((ParametersHolder) obj2, scope);
            }
            case 26:
                // The entity comes first and the List second, and this branch neither copies nor
                // checks either one.
                return HomeRepositoryImpl.mergeFeedItems((HomeFeedEntity) obj, (List) obj2);
            case 27: {
                Scope scope = (Scope) obj;
                return HoneyAdAutoConfigurationKt.provideHoneyAdConfiguration((ParametersHolder) obj2, scope);
            }
            case 28: {
                Scope scope = (Scope) obj;
                return HotplugModuleKt.createHotplugRunMutex((ParametersHolder) obj2, scope);
            }
            // Reached by 29 and by any value outside 0 to 28.
            default: {
                Scope scope = (Scope) obj;
                return HotplugModuleKt.createHotplugCoordinator((ParametersHolder) obj2, scope);
            }
        }
    }
}
