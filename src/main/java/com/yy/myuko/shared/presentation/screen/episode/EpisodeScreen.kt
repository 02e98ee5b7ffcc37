/*
 * Builds the episode playback screen in Compose. EpisodeScreen gets or creates the
 * EpisodeViewModel and hands all its arguments to EpisodeScreenImpl. EpisodeScreenVideoContent and
 * EpisodeVideoHostContent host the video surface and show the player layer either alone in
 * picture-in-picture or inside the full layout. episodeModeContent switches on ScreenMode, reads
 * each State holder, derives display values such as the cover and danmaku host, and builds
 * remembered lambdas that forward actions to the episode, comment, review and exchange view
 * models. State objects are read during composition, so any change to a holder's value recomposes
 * its readers, while user actions travel back up through those lambdas.
 */
package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.presentation.navigation.EpisodeRouter
import com.yy.myuko.shared.presentation.navigation.episodePerfLogger
import kotlin.time.TimeSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.animate.ContainerTransformRole
import com.yy.myuko.core.ui.foundation.animate.sharedContainerTransform
import com.yy.myuko.feature.videoplayer.ui.VideoPlayer
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController
import com.yy.myuko.shared.presentation.screen.episode.component.LocalPlaybackPauseController
import com.yy.myuko.shared.presentation.screen.episode.component.PlaybackPauseController
import com.yy.myuko.shared.presentation.screen.episode.component.RenderModePromptTipEffect
import com.yy.myuko.shared.presentation.screen.episode.component.RenderModeSwitchFailedTipEffect
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewViewModel
import com.yy.myuko.shared.presentation.screen.episode.season.EpisodeSeasonsHost
import com.yy.myuko.shared.presentation.screen.episode.season.LocalEpisodeSeasons
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentState
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeRoutePreview
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideoHost
import com.yy.myuko.shared.presentation.screen.episode.widget.LocalEpisodeRoutePreview
import com.yy.myuko.shared.presentation.screen.episode.widget.rememberEpisodeBackdropVisibility
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.features.AspectRatioMode
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState
import com.yy.myuko.shared.presentation.membership.component.rememberCurrentMembership
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayout
import com.yy.myuko.shared.presentation.screen.episode.layout.WideFullLayout
import com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayout
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.ShortDramaVerticalLayout
import com.yy.myuko.shared.presentation.screen.episode.player.isEpisodeSwitchPending
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewAction
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.getVisibleDanmakuList

/**
 * Top-level logger created through the platform logger factory with the tag "CastAutoPlay". It is
 * built once when this file's declarations are first loaded, not on each composition.
 */
private val episodeCastOverlayLogger: Logger = logger("CastAutoPlay")

/**
 * Entry point for the episode route. It only resolves the view model and forwards every parameter
 * unchanged to EpisodeScreenImpl, which owns the real screen logic. The defaults let callers leave
 * out any metadata or callback. For example, onError defaults to a five-argument no-op.
 */
@Composable
fun EpisodeScreen(
    videoId: String,
    episodeNumber: Int? = null,
    seriesId: String? = null,
    seriesTitle: String? = null,
    positionMs: Long? = null,
    episodeTitle: String? = null,
    coverUrl: String? = null,
    sourceUrl: String? = null,
    qualityLabel: String? = null, languageCode: String? = null,
    onBack: () -> Unit = {},
    onTitleClick: (String) -> Unit = {},
    onProgress: (Long, String) -> Unit = { _, _ -> },
    onRetry: () -> Unit = {},
    onError: (String?, String?, Int?, String?, String?) -> Unit = { _, _, _, _, _ -> },
    onSettings: (videoId: String, cacheKey: String, isDirectLink: Boolean) -> Unit = { _, _, _ -> },
    onShare: (videoId: String, shareText: String) -> Unit = { _, _ -> },
) {
    // The factory lambda runs only when the current ViewModelStoreOwner has no EpisodeViewModel
    // yet. Recompositions and configuration changes reuse the stored instance, so the timing log
    // below is written at most once per owner.
    val viewModel: EpisodeViewModel = viewModel {
        // Monotonic mark taken before construction. costMs then measures only the EpisodeViewModel
        // constructor, unaffected by wall-clock changes.
        val startMark = TimeSource.Monotonic.markNow()
        val vm = EpisodeViewModel()
        episodePerfLogger.i {
            // Milliseconds since the most recent navigation start mark recorded for EpisodeRouter,
            // or -1 when no such mark exists. For example, a mark set 180 ms earlier with a 12 ms
            // constructor logs "costMs=12 sinceNavMs=180". The message is built inside the
            // logger's lambda, so this lookup runs only when that log level is enabled.
            val recentNavMs = com.yy.myuko.core.ui.navigation.NavigationStartMarks
                .recentMark(EpisodeRouter::class)?.elapsedNow()?.inWholeMilliseconds ?: -1L
            "event=vm_created costMs=${startMark.elapsedNow().inWholeMilliseconds} sinceNavMs=$recentNavMs"
        }
        // The lambda's last expression is what the factory returns and what gets stored in the
        // ViewModelStore.
        vm
    }
    // The view model is passed explicitly, so EpisodeScreenImpl and everything below share the one
    // instance resolved above.
    EpisodeScreenImpl(
        videoId = videoId,
        episodeNumber = episodeNumber,
        seriesId = seriesId,
        seriesTitle = seriesTitle,
        positionMs = positionMs,
        episodeTitle = episodeTitle,
        coverUrl = coverUrl,
        sourceUrl = sourceUrl,
        qualityLabel = qualityLabel,
        languageCode = languageCode,
        onBack = onBack,
        onTitleClick = onTitleClick,
        onProgress = onProgress,
        onRetry = onRetry,
        onError = onError,
        onSettings = onSettings,
        onShare = onShare,
        viewModel = viewModel,
    )
}

/**
 * Hosts the video surface and everything drawn over or around it. The player, episode state and
 * layout states arrive as State objects rather than plain values. Reading them here, or deeper
 * down, ties recomposition to the exact scope that reads .value.
 */
@Composable
internal fun EpisodeScreenVideoContent(
    viewModel: EpisodeViewModel,
    mode: ScreenMode,
    sharedElementKey: String?,
    playerState: State<MediampPlayer?>,
    episodeState: State<EpisodeState>,
    danmakuController: DanmakuInputPlaybackController,
    onDanmakuInputAction: (() -> Unit) -> Unit,
    playbackPauseController: PlaybackPauseController,
    castOccupancy: CastOccupancy?,
    seasonsHost: EpisodeSeasonsHost,
    routePreview: EpisodeRoutePreview?,
    episodeKey: String,
    playerLayerState: State<*>,
    fastSkipLockState: PlayerFastSkipLockState,
    onFastSkip: (Float) -> Unit,
    onBackPress: () -> Unit,
    onSkipClick: () -> Unit,
    castEntryHintState: State<Boolean>,
    contentState: EpisodeContentState,
    layoutItems: List<*>,
    layoutText: String?,
    firstLayoutFlag: Boolean,
    watchAdVipBannerDecisionCache: WatchAdVipBannerDecisionCache,
    commentViewModel: CommentViewModel,
    reviewViewModel: ReviewViewModel,
    firstLayoutCallback: () -> Unit,
    secondLayoutCallback: (Any?) -> Unit,
    thirdLayoutCallback: (Any?, Any?) -> Unit,
    fourthLayoutCallback: (Any?) -> Unit,
    fifthLayoutCallback: (Any?, Any?) -> Unit,
    secondLayoutFlag: Boolean,
    sixthLayoutCallback: () -> Unit,
    thirdLayoutFlag: Boolean,
    exchangeViewModel: ExchangeViewModel,
    seventhLayoutCallback: () -> Unit,
    aspectRatio: Float?,
    aspectRatioMode: AspectRatioMode,
    firstLayoutState: State<*>,
    secondLayoutState: State<*>,
    thirdLayoutState: State<*>,
    fourthLayoutState: State<*>,
    fifthLayoutState: State<*>,
    sixthLayoutState: State<*>,
    seventhLayoutState: State<*>,
    eighthLayoutState: State<*>,
) {
    // Both tip effects observe the same viewModel.playerTips source. Each is composed on every
    // pass of this function, and its own effect handling decides when a tip is shown.
    RenderModeSwitchFailedTipEffect(viewModel.playerTips)
    RenderModePromptTipEffect(viewModel.playerTips)
    // Collected with lifecycle awareness, so collection pauses while the lifecycle is below
    // STARTED and the last value is kept. The resulting list is passed to the host alongside the
    // main player.
    val qualityRelayPlayers by viewModel.qualityRelayPlayers.collectAsStateWithLifecycle()
    // The player shown is playerState's value when non-null, otherwise the view model's
    // activePlayer. Reading episodeState.value here makes this call recompose when the screen mode
    // or the picture-in-picture flag changes.
    EpisodeVideoHost(
        playerState.value ?: viewModel.activePlayer.value,
        mode,
        // WideFull keeps its own mode; the other modes follow the episode's current screen mode.
        if (mode == ScreenMode.WideFull) mode else episodeState.value.screenMode,
        episodeState.value.isInPictureInPictureMode,
        qualityRelayPlayers,
        rememberEpisodeBackdropVisibility(sharedElementKey),
        { video, modifier -> if (video !== UnboundMediampPlayer) VideoPlayer(video, modifier, isActivePage = true) },
    ) {
        // Trailing content of EpisodeVideoHost. Every argument is passed straight through
        // positionally, so the order must match EpisodeVideoHostContent's parameter list exactly.
        // Note that playerState comes after secondLayoutState there.
        EpisodeVideoHostContent(
            danmakuController,
            onDanmakuInputAction,
            sharedElementKey,
            playbackPauseController,
            castOccupancy,
            seasonsHost,
            routePreview,
            viewModel,
            episodeKey,
            playerLayerState,
            fastSkipLockState,
            onFastSkip,
            onBackPress,
            onSkipClick,
            episodeState,
            castEntryHintState,
            mode,
            contentState,
            layoutItems,
            layoutText,
            firstLayoutFlag,
            watchAdVipBannerDecisionCache,
            commentViewModel,
            reviewViewModel,
            firstLayoutCallback,
            secondLayoutCallback,
            thirdLayoutCallback,
            fourthLayoutCallback,
            fifthLayoutCallback,
            secondLayoutFlag,
            sixthLayoutCallback,
            thirdLayoutFlag,
            exchangeViewModel,
            seventhLayoutCallback,
            aspectRatio,
            aspectRatioMode,
            firstLayoutState,
            secondLayoutState,
            playerState,
            thirdLayoutState,
            fourthLayoutState,
            fifthLayoutState,
            sixthLayoutState,
            seventhLayoutState,
            eighthLayoutState,
        )
    }
}

/**
 * Chooses between a player-only view and the full layout. Either way it renders the same movable
 * player layer, so switching between picture-in-picture and normal mode moves the player instead
 * of recreating it.
 */
@Composable
private fun EpisodeVideoHostContent(
    danmakuController: DanmakuInputPlaybackController,
    onDanmakuInputAction: (() -> Unit) -> Unit,
    sharedElementKey: String?,
    playbackPauseController: PlaybackPauseController,
    castOccupancy: CastOccupancy?,
    seasonsHost: EpisodeSeasonsHost,
    routePreview: EpisodeRoutePreview?,
    viewModel: EpisodeViewModel,
    episodeKey: String,
    playerLayerState: State<*>,
    fastSkipLockState: PlayerFastSkipLockState,
    onFastSkip: (Float) -> Unit,
    onBackPress: () -> Unit,
    onSkipClick: () -> Unit,
    episodeState: State<EpisodeState>,
    castEntryHintState: State<Boolean>,
    mode: ScreenMode,
    contentState: EpisodeContentState,
    layoutItems: List<*>,
    layoutText: String?,
    firstLayoutFlag: Boolean,
    watchAdVipBannerDecisionCache: WatchAdVipBannerDecisionCache,
    commentViewModel: CommentViewModel,
    reviewViewModel: ReviewViewModel,
    firstLayoutCallback: () -> Unit,
    secondLayoutCallback: (Any?) -> Unit,
    thirdLayoutCallback: (Any?, Any?) -> Unit,
    fourthLayoutCallback: (Any?) -> Unit,
    fifthLayoutCallback: (Any?, Any?) -> Unit,
    secondLayoutFlag: Boolean,
    sixthLayoutCallback: () -> Unit,
    thirdLayoutFlag: Boolean,
    exchangeViewModel: ExchangeViewModel,
    seventhLayoutCallback: () -> Unit,
    aspectRatio: Float?,
    aspectRatioMode: AspectRatioMode,
    firstLayoutState: State<*>,
    secondLayoutState: State<*>,
    playerState: State<MediampPlayer?>,
    thirdLayoutState: State<*>,
    fourthLayoutState: State<*>,
    fifthLayoutState: State<*>,
    sixthLayoutState: State<*>,
    seventhLayoutState: State<*>,
    eighthLayoutState: State<*>,
) {
    // The danmaku controller and input callback are wrapped in State because the movable content
    // below is remembered without keys. Reading them through State lets the player layer always
    // see the newest values even though the lambda is built only once.
    val danmakuControllerState = rememberUpdatedState(danmakuController)
    val onDanmakuInputActionState = rememberUpdatedState(onDanmakuInputAction)
    // Movable so the player layer keeps its state when it moves between picture-in-picture and the full layout.
    val playerLayer = remember {
        // Every other argument captured here is taken from the first composition of this function.
        // Later changes to those parameters do not rebuild the lambda, because remember has no
        // keys. Only the two rememberUpdatedState values track updates.
        movableContentOf { modifier: Modifier ->
            EpisodePlayerLayer(
                viewModel,
                episodeKey,
                playerLayerState,
                fastSkipLockState,
                onFastSkip,
                onBackPress,
                onSkipClick,
                episodeState,
                danmakuControllerState,
                onDanmakuInputActionState,
                modifier,
            )
        }
    }
    // Reading episodeState.value here recomposes this function whenever picture-in-picture mode
    // flips, which moves playerLayer between the two branches.
    if (episodeState.value.isInPictureInPictureMode) {
        // In picture-in-picture only the player layer is shown.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            playerLayer(Modifier.fillMaxSize())
        }
        // Early return: in picture-in-picture the CompositionLocals and EpisodeScreenLayout below
        // are never composed, so nothing under them runs in that mode.
        return
    }
    // Only a non-null key opts into the shared container transform as its destination. A null key
    // leaves a plain Modifier, so the layout appears without a shared-element transition.
    val modifier = if (sharedElementKey != null) {
        Modifier.sharedContainerTransform(sharedElementKey, ContainerTransformRole.Destination)
    } else {
        Modifier
    }
    // Values provided here reach every composable inside EpisodeScreenLayout.
    // LocalCastingBadgeInNavBar is true exactly when castOccupancy is non-null, and
    // LocalCastEntryHint gets the hint flag's current value, read in this scope.
    CompositionLocalProvider(
        LocalPlaybackPauseController provides playbackPauseController,
        LocalCastEntryHint provides castEntryHintState.value,
        LocalCastingBadgeInNavBar provides (castOccupancy != null),
        LocalEpisodeSeasons provides seasonsHost,
        LocalEpisodeRoutePreview provides routePreview,
    ) {
        // Receives the same playerLayer instance as the picture-in-picture branch, so the layout
        // decides where the player sits. As above, arguments are positional and must keep this
        // order.
        EpisodeScreenLayout(
            modifier,
            episodeKey,
            castOccupancy,
            mode,
            viewModel,
            contentState,
            layoutItems,
            layoutText,
            danmakuController,
            fastSkipLockState,
            firstLayoutFlag,
            watchAdVipBannerDecisionCache,
            commentViewModel,
            reviewViewModel,
            firstLayoutCallback,
            secondLayoutCallback,
            thirdLayoutCallback,
            onBackPress,
            onDanmakuInputAction,
            episodeState,
            fourthLayoutCallback,
            fifthLayoutCallback,
            secondLayoutFlag,
            sixthLayoutCallback,
            onSkipClick,
            thirdLayoutFlag,
            exchangeViewModel,
            seventhLayoutCallback,
            aspectRatio,
            aspectRatioMode,
            playerLayer,
            firstLayoutState,
            secondLayoutState,
            playerState,
            thirdLayoutState,
            fourthLayoutState,
            fifthLayoutState,
            sixthLayoutState,
            seventhLayoutState,
            eighthLayoutState,
        )
    }
}

/*
 * Picks the layout for the current screen mode and wires each layout to its
 * state and callbacks.
 */
@Composable
internal fun episodeModeContent(
    mode: ScreenMode,
    model: EpisodeViewModel,
    defaultCover: String,
    contentState: EpisodeContentState,
    recommendations: List<String>,
    episodeId: String,
    danmakuController: DanmakuInputPlaybackController,
    fastSkipLockState: PlayerFastSkipLockState,
    isVip: Boolean,
    vipBannerCache: WatchAdVipBannerDecisionCache,
    commentModel: CommentViewModel,
    reviewModel: ReviewViewModel,
    onBack: () -> Unit,
    onPlayerEvent: (String) -> Unit,
    onEpisodeSelect: (Long, String) -> Unit,
    onShare: () -> Unit,
    onFullscreen: (() -> Unit) -> Unit,
    episodeStateHolder: State<EpisodeState>,
    onDanmakuChange: (String) -> Unit,
    onDanmakuSend: (Int, String) -> Unit,
    isDanmakuPanelOpen: Boolean,
    onCommentClick: () -> Unit,
    onReport: () -> Unit,
    isWideFull: Boolean,
    exchangeModel: ExchangeViewModel,
    onExchangeClick: () -> Unit,
    scale: Float?,
    aspectRatio: AspectRatioMode,
    onFloatingAction: @Composable (Modifier) -> Unit,
    commentStateHolder: State<CommentState>,
    reviewStateHolder: State<ReviewState>,
    playerHolder: State<MediampPlayer>,
    currentEpisodeNumHolder: State<Int?>,
    loginStateHolder: State<LoginState>,
    fullscreenHolder: State<Boolean>,
    titleHolder: State<String>,
    exchangeStateHolder: State<ExchangeState>,
) {
    // Each branch reads holder values inside its own scope. A mode change therefore swaps the
    // whole subtree, and remembered lambdas from the old branch are discarded.
    when (mode) {
        // NarrowNormal and WideNormal derive the same set of values. They differ in the extra
        // membership and login inputs passed only here, and in which actions their buttons
        // dispatch.
        ScreenMode.NarrowNormal -> {
            val episodeState = episodeStateHolder.value
            val commentState = commentStateHolder.value
            val reviewState = reviewStateHolder.value
            val player = playerHolder.value
            val isDanmakuOn = episodeStateHolder.value.isDanmakuOn
            // getSelection is called separately for the name and the number. When it returns null,
            // the name falls back to an empty string and the number to 0 before both are handed to
            // getDanmakuHostState.
            val danmakuEpisodeName = getSelection(episodeStateHolder.value)?.episodeName ?: ""
            val danmakuEpisodeNum = getSelection(episodeStateHolder.value)?.episodeNum ?: 0
            val danmakuHost = model.getDanmakuHostState(danmakuEpisodeName, danmakuEpisodeNum)
            val visibleDanmakuList = getVisibleDanmakuList(episodeStateHolder.value.danmaku)
            val isPlaybackStarted = isPlaybackStarted(episodeStateHolder.value)
            val isPipSupported = episodeStateHolder.value.isPipSupported
            val detailState = getVideoDetail(episodeStateHolder.value)
            // The cover comes from the video detail only when the detail state is Success and its
            // coverUrl is non-null. A loading or failed detail, or a null URL, falls back to
            // defaultCover.
            val cover = (detailState as? VideoDetailState.Success)?.detail?.coverUrl ?: defaultCover
            val selectedEpisodeNum = getSelection(episodeStateHolder.value)?.episodeNum
            val currentEpisodeNum = currentEpisodeNumHolder.value
            // Combines the selected episode number, which may be null when nothing is selected,
            // with the current episode number from its holder. The pending-switch result comes
            // from isEpisodeSwitchPending.
            val isSwitchingEpisode = isEpisodeSwitchPending(selectedEpisodeNum, currentEpisodeNum)
            // Composable call made only in this branch, so membership is observed only while the
            // NarrowNormal layout is showing.
            val currentMembership = rememberCurrentMembership()
            val loginState = loginStateHolder.value
            // Each dispatcher is remembered per view model instance. The same lambda object
            // survives recompositions and is replaced only when a different model is passed in.
            val episodeActionDispatcher = remember(model) { { action: EpisodeAction -> model.invoke(action) } }
            val commentActionDispatcher = remember(commentModel) {
                { action: CommentAction -> commentModel.dispatchAction(action) }
            }
            val reviewActionDispatcher = remember(reviewModel) {
                { action: ReviewAction -> reviewModel.dispatchAction(action) }
            }
            // Each named callback sends one fixed EpisodeAction. onRetry sends
            // SetFullscreen(false, true), onToggleDanmaku sends SetFullscreen(true, true), and
            // onEnterPip sends PlayClicked, whatever the names suggest.
            val onRetry = remember(model) { { model.invoke(EpisodeAction.SetFullscreen(false, true)) } }
            val onToggleDanmaku = remember(model) { { model.invoke(EpisodeAction.SetFullscreen(true, true)) } }
            val onEnterPip = remember(model) { { model.invoke(EpisodeAction.PlayClicked) } }
            // In this mode onToggleFavorite sends WatchVipAdClicked and onOpenMembership sends
            // OpenVipExchange. The WideNormal branch maps onToggleFavorite to OpenVipExchange
            // instead.
            val onToggleFavorite = remember(model) { { model.invoke(EpisodeAction.WatchVipAdClicked) } }
            val onOpenMembership = remember(model) { { model.invoke(EpisodeAction.OpenVipExchange) } }
            // Keyed on the holder and both callbacks, so a new lambda is built only when one of
            // them changes.
            val onDanmakuChangeSwitch = remember(episodeStateHolder, onDanmakuChange, onDanmakuSend) {
                { enabled: String ->
                    onDanmakuChange(enabled)
                    // The episode number is read from the holder when the callback runs, not when
                    // it was built, so it reflects the selection at the moment of the change. For
                    // example, if episode 7 is selected, onDanmakuSend(7, value) is called right
                    // after onDanmakuChange(value); with no selection it receives 0.
                    onDanmakuSend(getSelection(episodeStateHolder.value)?.episodeNum ?: 0, enabled)
                }
            }
            // Arguments are positional, so their order must match NarrowNormalLayout's parameters.
            // isDanmakuPanelOpen is passed as the layout's isLandscapeFullscreen parameter.
            NarrowNormalLayout(
                episodeState,
                contentState,
                commentState,
                reviewState,
                recommendations,
                episodeId,
                player,
                danmakuController,
                fastSkipLockState,
                isDanmakuOn,
                danmakuHost,
                visibleDanmakuList,
                isPlaybackStarted,
                isPipSupported,
                cover,
                isSwitchingEpisode,
                currentMembership,
                isVip,
                loginState,
                vipBannerCache,
                episodeActionDispatcher,
                commentActionDispatcher,
                reviewActionDispatcher,
                onBack,
                onRetry,
                onToggleDanmaku,
                onEnterPip,
                onPlayerEvent,
                onEpisodeSelect,
                onShare,
                onFullscreen,
                onToggleFavorite,
                onOpenMembership,
                onDanmakuChangeSwitch,
                isLandscapeFullscreen = isDanmakuPanelOpen,
            )
        }
        // Same derivations as NarrowNormal, without membership or login state. WideNormalLayout
        // additionally receives onCommentClick.
        ScreenMode.WideNormal -> {
            val episodeState = episodeStateHolder.value
            val commentState = commentStateHolder.value
            val reviewState = reviewStateHolder.value
            val player = playerHolder.value
            val isDanmakuOn = episodeStateHolder.value.isDanmakuOn
            val danmakuEpisodeName = getSelection(episodeStateHolder.value)?.episodeName ?: ""
            val danmakuEpisodeNum = getSelection(episodeStateHolder.value)?.episodeNum ?: 0
            val danmakuHost = model.getDanmakuHostState(danmakuEpisodeName, danmakuEpisodeNum)
            val visibleDanmakuList = getVisibleDanmakuList(episodeStateHolder.value.danmaku)
            val isPlaybackStarted = isPlaybackStarted(episodeStateHolder.value)
            val isPipSupported = episodeStateHolder.value.isPipSupported
            val detailState = getVideoDetail(episodeStateHolder.value)
            val cover = (detailState as? VideoDetailState.Success)?.detail?.coverUrl ?: defaultCover
            val selectedEpisodeNum = getSelection(episodeStateHolder.value)?.episodeNum
            val currentEpisodeNum = currentEpisodeNumHolder.value
            val isSwitchingEpisode = isEpisodeSwitchPending(selectedEpisodeNum, currentEpisodeNum)
            val episodeActionDispatcher = remember(model) { { action: EpisodeAction -> model.invoke(action) } }
            val commentActionDispatcher = remember(commentModel) {
                { action: CommentAction -> commentModel.dispatchAction(action) }
            }
            val reviewActionDispatcher = remember(reviewModel) {
                { action: ReviewAction -> reviewModel.dispatchAction(action) }
            }
            val onRetry = remember(model) { { model.invoke(EpisodeAction.SetFullscreen(false, true)) } }
            val onToggleDanmaku = remember(model) { { model.invoke(EpisodeAction.SetFullscreen(true, true)) } }
            val onEnterPip = remember(model) { { model.invoke(EpisodeAction.PlayClicked) } }
            // Here onToggleFavorite dispatches OpenVipExchange, and there is no separate
            // membership callback.
            val onToggleFavorite = remember(model) { { model.invoke(EpisodeAction.OpenVipExchange) } }
            // Same combined danmaku callback as NarrowNormal: it calls onDanmakuChange, then
            // onDanmakuSend with the selected episode number read at call time, or 0 when nothing
            // is selected.
            val onDanmakuChangeSwitch = remember(episodeStateHolder, onDanmakuChange, onDanmakuSend) {
                { enabled: String ->
                    onDanmakuChange(enabled)
                    onDanmakuSend(getSelection(episodeStateHolder.value)?.episodeNum ?: 0, enabled)
                }
            }
            WideNormalLayout(
                episodeState,
                contentState,
                commentState,
                reviewState,
                recommendations,
                episodeId,
                player,
                danmakuController,
                fastSkipLockState,
                isDanmakuOn,
                danmakuHost,
                visibleDanmakuList,
                isPlaybackStarted,
                isPipSupported,
                cover,
                isSwitchingEpisode,
                episodeActionDispatcher,
                commentActionDispatcher,
                reviewActionDispatcher,
                onBack,
                onRetry,
                onToggleDanmaku,
                onEnterPip,
                onPlayerEvent,
                onEpisodeSelect,
                onCommentClick,
                onShare,
                onFullscreen,
                onToggleFavorite,
                onDanmakuChangeSwitch,
            )
        }
        // Vertical short-drama pager. It receives the model's player pool along with the current
        // player, so the layout can show more than the single active player.
        ScreenMode.NarrowFull -> {
            // Holder values are read directly in the argument list, so this call recomposes when
            // any of them changes. The lambdas are remembered inline with the same keys used in
            // the other branches.
            ShortDramaVerticalLayout(
                model.playerPool,
                playerHolder.value,
                danmakuController,
                onFullscreen,
                fastSkipLockState,
                fullscreenHolder.value,
                titleHolder.value,
                episodeStateHolder.value,
                commentStateHolder.value,
                remember(commentModel) { { action: CommentAction -> commentModel.dispatchAction(action) } },
                remember(model) { model::getDanmakuHostState },
                remember(model) { { action: EpisodeAction -> model.invoke(action) } },
                onReport,
                onPlayerEvent,
                remember(episodeId, onEpisodeSelect, episodeStateHolder) {
                    { onEpisodeSelect((getSelection(episodeStateHolder.value)?.episodeNum ?: 0).toLong(), episodeId) }
                },
                onShare,
                remember(episodeStateHolder, onDanmakuChange, onDanmakuSend) {
                    { enabled: String ->
                        onDanmakuChange(enabled)
                        // Episode selection in this branch passes the selected episode number
                        // converted to Long, or 0L when nothing is selected, together with this
                        // screen's episodeId. The danmaku callback, like the other branches, calls
                        // onDanmakuChange and then onDanmakuSend.
                        onDanmakuSend(getSelection(episodeStateHolder.value)?.episodeNum ?: 0, enabled)
                    }
                },
                onPagerScrollInProgressChange = remember(model) { VerticalPagerScrollHandler(model) },
                onVisibleEpisodesChange = remember(model) { VerticalPagerVisibilityHandler(model) },
            )
        }
        else -> {
            // Handles every mode not matched above, including WideFull.
            // exchangeModel.dispatchAction is passed as a value, not called, and the layout gets
            // the exchange state's current value.
            WideFullLayout(
                isWideFull,
                exchangeStateHolder.value,
                exchangeModel.dispatchAction,
                onExchangeClick,
                onCommentClick,
                scale,
                aspectRatio,
                onFloatingAction,
            )
        }
    }
}
