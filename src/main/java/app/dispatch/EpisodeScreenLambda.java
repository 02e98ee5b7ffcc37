/*
 * Holds every input of the episode screen composable so that the screen can be called again later
 * with only a Composer and an int. Each of the two constructors fixes the selector, one at 0 and
 * the other at 1, and stores the same values into the same fields. The constructors differ only in
 * the order in which they accept those values. invoke passes all forty-five fields in one fixed
 * order to either episodeScreenContent or renderEpisodeScreen, followed by the Composer and the
 * changed bits it was given.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.CastOccupancy;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode;
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipBannerDecisionCache;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController;
import com.yy.myuko.shared.presentation.screen.episode.component.PlaybackPauseController;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewViewModel;
import com.yy.myuko.shared.presentation.screen.episode.season.EpisodeSeasonsHost;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentState;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeRoutePreview;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.tallator.mediamp.features.AspectRatioMode;

// Composable restart lambda for the episode screen; the selector picks which body runs.
public final class EpisodeScreenLambda implements Function2 {
    /**
     * Written only by the constructors, 0 by the first and 1 by the second, so invoke only ever
     * sees these two values.
     */
    public final int selector;
    public final EpisodeViewModel viewModel;
    public final ScreenMode screenMode;
    public final String episodeKey;
    /**
     * State holders are stored as holders rather than read here. The called function therefore
     * reads their current value at each invocation, not the value they had when this object was
     * built.
     */
    public final State playbackState;
    public final State progressState;
    public final DanmakuInputPlaybackController danmakuController;
    /**
     * Callbacks are stored and forwarded without being invoked by this class.
     */
    public final Function1 onAction;
    public final PlaybackPauseController pauseController;
    public final CastOccupancy castOccupancy;
    public final EpisodeSeasonsHost seasonsHost;
    public final EpisodeRoutePreview routePreview;
    public final String sourceName;
    public final State bufferState;
    public final PlayerFastSkipLockState fastSkipLock;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final Function0 onRetry;
    public final State fullscreenState;
    public final EpisodeContentState contentState;
    /**
     * The list reference is stored as given, not copied here, so a later change made by the list's
     * owner is visible to the next invoke.
     */
    public final List items;
    public final String label;
    public final boolean showBanner;
    public final WatchAdVipBannerDecisionCache adBannerCache;
    public final CommentViewModel commentViewModel;
    public final ReviewViewModel reviewViewModel;
    public final Function0 onFinish;
    public final Function1 onNavigate;
    public final Function2 onPlayNext;
    public final Function1 onSeek;
    public final Function2 onToggle;
    public final boolean isLandscape;
    public final Function0 onClose;
    public final boolean isLocked;
    public final ExchangeViewModel exchangeViewModel;
    public final Function0 onAdSkip;
    /**
     * A boxed Float, so null can be stored and forwarded unchanged.
     */
    public final Float speedFactor;
    public final AspectRatioMode aspectRatioMode;
    public final State panelState;
    public final State visibilityState;
    public final State dimState;
    public final State offsetState;
    public final State alphaState;
    public final State heightState;
    public final State widthState;
    public final State scaleState;

    /**
     * Accepts its parameters in the same order in which invoke forwards them. Selector 0 routes
     * invoke to episodeScreenContent.
     */
    public EpisodeScreenLambda(EpisodeViewModel viewModel, ScreenMode screenMode, String episodeKey, State playbackState, State progressState, DanmakuInputPlaybackController danmakuController, Function1 onAction, PlaybackPauseController pauseController, CastOccupancy castOccupancy, EpisodeSeasonsHost seasonsHost, EpisodeRoutePreview routePreview, String sourceName, State bufferState, PlayerFastSkipLockState fastSkipLock, Function1 onSelect, Function0 onDismiss, Function0 onRetry, State fullscreenState, EpisodeContentState contentState, List items, String label, boolean showBanner, WatchAdVipBannerDecisionCache adBannerCache, CommentViewModel commentViewModel, ReviewViewModel reviewViewModel, Function0 onFinish, Function1 onNavigate, Function2 onPlayNext, Function1 onSeek, Function2 onToggle, boolean isLandscape, Function0 onClose, boolean isLocked, ExchangeViewModel exchangeViewModel, Function0 onAdSkip, Float speedFactor, AspectRatioMode aspectRatioMode, State panelState, State visibilityState, State dimState, State offsetState, State alphaState, State heightState, State widthState, State scaleState) {
        this.selector = 0;
        this.viewModel = viewModel;
        this.screenMode = screenMode;
        this.episodeKey = episodeKey;
        this.playbackState = playbackState;
        this.progressState = progressState;
        this.danmakuController = danmakuController;
        this.onAction = onAction;
        this.pauseController = pauseController;
        this.castOccupancy = castOccupancy;
        this.seasonsHost = seasonsHost;
        this.routePreview = routePreview;
        this.sourceName = sourceName;
        this.bufferState = bufferState;
        this.fastSkipLock = fastSkipLock;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
        this.fullscreenState = fullscreenState;
        this.contentState = contentState;
        this.items = items;
        this.label = label;
        this.showBanner = showBanner;
        this.adBannerCache = adBannerCache;
        this.commentViewModel = commentViewModel;
        this.reviewViewModel = reviewViewModel;
        this.onFinish = onFinish;
        this.onNavigate = onNavigate;
        this.onPlayNext = onPlayNext;
        this.onSeek = onSeek;
        this.onToggle = onToggle;
        this.isLandscape = isLandscape;
        this.onClose = onClose;
        this.isLocked = isLocked;
        this.exchangeViewModel = exchangeViewModel;
        this.onAdSkip = onAdSkip;
        this.speedFactor = speedFactor;
        this.aspectRatioMode = aspectRatioMode;
        this.panelState = panelState;
        this.visibilityState = visibilityState;
        this.dimState = dimState;
        this.offsetState = offsetState;
        this.alphaState = alphaState;
        this.heightState = heightState;
        this.widthState = widthState;
        this.scaleState = scaleState;
    }

    /**
     * Takes the same values in a different order: for example, danmakuController comes first,
     * viewModel eighth, and fullscreenState just before panelState. Each value is mapped to its
     * field by name. Several parameters share a type, such as the many State and Function0 ones,
     * so a caller that swaps two of them still compiles and silently fills the wrong field.
     */
    public EpisodeScreenLambda(DanmakuInputPlaybackController danmakuController, Function1 onAction, String episodeKey, PlaybackPauseController pauseController, CastOccupancy castOccupancy, EpisodeSeasonsHost seasonsHost, EpisodeRoutePreview routePreview, EpisodeViewModel viewModel, String sourceName, State playbackState, PlayerFastSkipLockState fastSkipLock, Function1 onSelect, Function0 onDismiss, Function0 onRetry, State progressState, State bufferState, ScreenMode screenMode, EpisodeContentState contentState, List items, String label, boolean showBanner, WatchAdVipBannerDecisionCache adBannerCache, CommentViewModel commentViewModel, ReviewViewModel reviewViewModel, Function0 onFinish, Function1 onNavigate, Function2 onPlayNext, Function1 onSeek, Function2 onToggle, boolean isLandscape, Function0 onClose, boolean isLocked, ExchangeViewModel exchangeViewModel, Function0 onAdSkip, Float speedFactor, AspectRatioMode aspectRatioMode, State fullscreenState, State panelState, State visibilityState, State dimState, State offsetState, State alphaState, State heightState, State widthState, State scaleState) {
        // Selector 1 routes invoke to renderEpisodeScreen.
        this.selector = 1;
        this.viewModel = viewModel;
        this.screenMode = screenMode;
        this.episodeKey = episodeKey;
        this.playbackState = playbackState;
        this.progressState = progressState;
        this.danmakuController = danmakuController;
        this.onAction = onAction;
        this.pauseController = pauseController;
        this.castOccupancy = castOccupancy;
        this.seasonsHost = seasonsHost;
        this.routePreview = routePreview;
        this.sourceName = sourceName;
        this.bufferState = bufferState;
        this.fastSkipLock = fastSkipLock;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
        this.fullscreenState = fullscreenState;
        this.contentState = contentState;
        this.items = items;
        this.label = label;
        this.showBanner = showBanner;
        this.adBannerCache = adBannerCache;
        this.commentViewModel = commentViewModel;
        this.reviewViewModel = reviewViewModel;
        this.onFinish = onFinish;
        this.onNavigate = onNavigate;
        this.onPlayNext = onPlayNext;
        this.onSeek = onSeek;
        this.onToggle = onToggle;
        this.isLandscape = isLandscape;
        this.onClose = onClose;
        this.isLocked = isLocked;
        this.exchangeViewModel = exchangeViewModel;
        this.onAdSkip = onAdSkip;
        this.speedFactor = speedFactor;
        this.aspectRatioMode = aspectRatioMode;
        this.panelState = panelState;
        this.visibilityState = visibilityState;
        this.dimState = dimState;
        this.offsetState = offsetState;
        this.alphaState = alphaState;
        this.heightState = heightState;
        this.widthState = widthState;
        this.scaleState = scaleState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (selector) {
            case 0: {
                int changedBits = (Integer) changed;
                // Forwards the captured values unchanged, then the Composer and the changed bits,
                // and returns whatever episodeScreenContent returns.
                return EpisodeScreenKt.episodeScreenContent(viewModel, screenMode, episodeKey, playbackState, progressState, danmakuController, onAction, pauseController, castOccupancy, seasonsHost, routePreview, sourceName, bufferState, fastSkipLock, onSelect, onDismiss, this.onRetry, fullscreenState, contentState, items, label, showBanner, adBannerCache, commentViewModel, reviewViewModel, onFinish, onNavigate, onPlayNext, onSeek, onToggle, isLandscape, onClose, isLocked, exchangeViewModel, onAdSkip, speedFactor, aspectRatioMode, panelState, visibilityState, dimState, offsetState, alphaState, heightState, widthState, scaleState, (Composer) composer, changedBits);
            }
            // Reached with selector 1. Since the field only ever holds 0 or 1, this is the only
            // other path.
            default: {
                int changedBits = (Integer) changed;
                return EpisodeScreenKt.renderEpisodeScreen(viewModel, screenMode, episodeKey, playbackState, progressState, danmakuController, onAction, pauseController, castOccupancy, seasonsHost, routePreview, sourceName, bufferState, fastSkipLock, onSelect, onDismiss, this.onRetry, fullscreenState, contentState, items, label, showBanner, adBannerCache, commentViewModel, reviewViewModel, onFinish, onNavigate, onPlayNext, onSeek, onToggle, isLandscape, onClose, isLocked, exchangeViewModel, onAdSkip, speedFactor, aspectRatioMode, panelState, visibilityState, dimState, offsetState, alphaState, heightState, widthState, scaleState, (Composer) composer, changedBits);
            }
        }
    }
}
