/*
 * Draws the layer centred over the video player for the current CenterOverlayState: a cover with
 * play and back controls while inactive, a spinner with changing text while loading or buffering,
 * and full-size gate or error panels for the states that block playback. PlayerCenterOverlay picks
 * the branch for each state. The top-level helper functions map a PlaybackState to ad or gate
 * overlay states and choose stuck-level text. While buffering, a per-second timer gives a stuck
 * level from stuckLevelForElapsed. That level picks a text pool, and rememberRotatingCopy cycles
 * through it every 2.5 seconds. The extension properties at the end sort states into blocking or
 * non-blocking and choose the scrim colour.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.yy.myuko.business.skins.ui.SkinsAwareLoadingIndicator
import com.yy.myuko.core.io.FileSize
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowLeft
import com.yy.myuko.shared.presentation.screen.episode.EpisodeCopy
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.StuckLevel
import kotlinx.coroutines.delay

/**
 * Top-to-bottom stops of the gradient behind the inactive cover. It shows wherever the cover
 * layers are still loading or have failed, because their placeholder and error painters are
 * transparent.
 */
private val InactiveCoverGradientTop = Color(0xFF57564E)
private val InactiveCoverGradientMiddle = Color(0xFF2D2C28)
private val InactiveCoverGradientBottom = Color(0xFF161616)

// 选集入口的封面地址，未激活遮罩用它在封面之下兜底。
val LocalEpisodeEntryCoverUrl: ProvidableCompositionLocal<String?> = staticCompositionLocalOf { null }

/**
 * Every callback defaults to a no-op except onLineBrokenBack, which defaults to onBack. A negative
 * speedBytes means no speed suffix. The ad branches always pass -1 no matter what is given.
 */
@Composable
fun PlayerCenterOverlay(
    state: CenterOverlayState,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {},
    onSwitchSource: () -> Unit = {},
    onFeedback: () -> Unit = {},
    onPlay: () -> Unit = {},
    onBack: () -> Unit = {},
    onLineBrokenBack: () -> Unit = onBack,
    onVipAction: () -> Unit = {},
    onVipBack: () -> Unit = {},
    speedBytes: Long = -1L,
    onAdAction: () -> Unit = {},
    onTrialLogin: () -> Unit = {},
    onTrialRetry: () -> Unit = {},
    showVipTrialEntry: Boolean = false,
    showScrim: Boolean = true,
    landscape: Boolean = false,
    showSwitchQuality: Boolean = true,
    showSwitchSource: Boolean = false,
    onSwitchEpisode: (() -> Unit)? = null,
) {
    // Shared by the panel-style branches only. With showScrim false the panel draws no background
    // of its own, so the layer below stays visible.
    val panelModifier = Modifier
        .fillMaxSize()
        .then(if (showScrim) Modifier.background(state.panelScrimColor) else Modifier)
    // Landscape wins over showVipTrialEntry. For example, landscape with the trial entry shown
    // still gives LandscapeFull. The same form also sizes the compact spinner through
    // showVipTrialEntry.
    val form = when {
        landscape -> ErrorPanelForm.LandscapeFull
        showVipTrialEntry -> ErrorPanelForm.PortraitHalf
        else -> ErrorPanelForm.PortraitFull
    }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Paused and Playing draw nothing, so only the empty outer Box is left for them.
        when (state) {
            is CenterOverlayState.Inactive -> InactiveOverlay(
                coverUrl = state.coverUrl,
                onPlay = if (state.showPlayButton && !state.pendingPlay) onPlay else null,
                onBack = if (state.showBackButton) onBack else null,
                pendingPlay = state.pendingPlay,
                trialEnded = state.trialEnded,
                onTrialLogin = onTrialLogin,
                onTrialRetry = onTrialRetry,
                showVipTrialEntry = showVipTrialEntry,
                showSwitchQuality = showSwitchQuality,
                errorMessage = state.blockedError,
                onRetry = onRetry,
                onErrorAction = onFeedback,
                form = form,
            )

            is CenterOverlayState.Loading,
            CenterOverlayState.Buffering,
            CenterOverlayState.AdLoading,
            CenterOverlayState.AdWaiting -> {
                // The elapsed timer runs only in Buffering. A Loading state supplies its own
                // stuckLevel, which wins if non-null. AdLoading and AdWaiting fall through to
                // None.
                val buffering = state == CenterOverlayState.Buffering
                val elapsedLevel = rememberElapsedStuckLevel(active = buffering)
                val stuckLevel = (state as? CenterOverlayState.Loading)?.stuckLevel
                    ?: if (buffering) elapsedLevel else StuckLevel.None
                val isAdWaiting = state == CenterOverlayState.AdWaiting
                // 广告等待满一秒后才切换为广告加载文案。
                val adWaitedLongEnough by produceState(initialValue = false, isAdWaiting) {
                    // Reset on each restart. The state keeps its last value when the isAdWaiting
                    // key changes, so without this a second AdWaiting would show the ad text at
                    // once.
                    value = false
                    if (isAdWaiting) {
                        delay(1000L)
                        value = true
                    }
                }
                // The switch-line button checks elapsedLevel, not stuckLevel. It can only appear
                // in Buffering, after 12 seconds of ticks, and only when switching source is
                // allowed.
                LoadingTextOverlay(
                    message = when {
                        state is CenterOverlayState.Loading -> "正在为你找片源…"
                        state == CenterOverlayState.Buffering -> "视频马上就来…"
                        state == CenterOverlayState.AdWaiting -> adWaitingLabel(adWaitedLongEnough)
                        else -> "马上为你播放，精彩即将开始"
                    },
                    stuckCopyPool = stuckCopyPool(
                        stuckLevel,
                        buffering = buffering,
                        showSwitchSource = showSwitchSource,
                    ),
                    stuckCopyInOrder = stuckCopyInOrder(stuckLevel, showSwitchSource),
                    speedBytes = if (state != CenterOverlayState.AdLoading && !isAdWaiting) speedBytes else -1L,
                    onSwitchLine = if (showsSwitchSourceWhileBuffering(
                            buffering = buffering,
                            stuckLevel = elapsedLevel,
                            showSwitchSource = showSwitchSource,
                        )
                    ) {
                        onSwitchSource
                    } else {
                        null
                    },
                    compact = showVipTrialEntry,
                )
            }

            is CenterOverlayState.Paused -> Unit
            is CenterOverlayState.Playing -> Unit
            is CenterOverlayState.SourceError -> {
                // A broken line gets its own panel. Its switch-episode action goes to
                // onLineBrokenBack, and its watch-original action reuses onFeedback.
                val content = if (state.lineBroken) {
                    lineBrokenErrorPanelContent(
                        onRetryStream = onRetry,
                        onSwitchEpisode = onLineBrokenBack,
                        onWatchOriginal = onFeedback,
                    )
                } else {
                    // The state's own message is passed as the fallback, together with a fixed
                    // default text. The switch-line flag comes from the state here, not from the
                    // showSwitchSource parameter.
                    retryableErrorPanelContent(
                        message = retryableErrorMessage(
                            fallback = state.message,
                            defaultMessage = "这部片暂时打不开，稍后再试",
                            showSwitchLine = state.showSwitchSource,
                        ),
                        showSwitchLine = state.showSwitchSource,
                        onSwitchLine = onSwitchSource,
                        onRetry = onRetry,
                        onWatchOriginal = onFeedback,
                        onSwitchEpisode = onSwitchEpisode,
                    )
                }
                // The state's errorCode is passed on as the panel's detail line. The same holds
                // for the PlaybackError and Unavailable branches below.
                ErrorOverlay(
                    panelContent = content,
                    form = form,
                    modifier = panelModifier,
                    errorDetail = state.errorCode,
                )
            }

            is CenterOverlayState.PlaybackError -> ErrorOverlay(
                panelContent = playbackErrorPanelContent(
                    message = retryableErrorMessage(
                        fallback = state.message,
                        defaultMessage = "播放出了点问题，重试一下",
                        showSwitchLine = state.showSwitchSource,
                        onlyOneEpisode = false,
                    ),
                    showSwitchLine = state.showSwitchSource,
                    onSwitchLine = onSwitchSource,
                    onRetry = onRetry,
                    onWatchOriginal = onFeedback,
                ),
                form = form,
                modifier = panelModifier,
                errorDetail = state.errorCode,
            )

            is CenterOverlayState.VipRequired -> VipRequiredOverlay(
                requiredLevel = state.requiredLevel,
                onAction = onVipAction,
                onBack = onVipBack,
                showVipTrialEntry = showVipTrialEntry,
                modifier = panelModifier,
                showSwitchQuality = showSwitchQuality,
            )

            // The ad gate sends its member button to onVipAction and its secondary button to
            // onFeedback. So both VIP gates and the ad gate share one VIP callback.
            CenterOverlayState.AdRequired -> PlayerGatePanel(
                title = "看完一段广告就能继续播放",
                buttonText = "看广告继续播放",
                onButtonClick = onAdAction,
                modifier = panelModifier,
                memberText = "开通会员免广告",
                onMemberClick = onVipAction,
                secondaryText = "反馈",
                onSecondary = onFeedback,
                showVipTrialEntry = showVipTrialEntry,
                showSwitchQuality = showSwitchQuality,
            )

            CenterOverlayState.TrialEnded -> TrialEndedPanel(
                onLogin = onTrialLogin,
                onRetry = onTrialRetry,
                showVipTrialEntry = showVipTrialEntry,
                modifier = panelModifier,
                showSwitchQuality = showSwitchQuality,
            )

            is CenterOverlayState.Unavailable -> ErrorOverlay(
                panelContent = unavailableErrorPanelContent(
                    message = state.message.ifBlank { "这部片已下架，看看别的吧" },
                    onFeedback = onFeedback,
                ),
                form = form,
                modifier = panelModifier,
                errorDetail = state.errorCode,
            )
        }
    }
}

/**
 * Only AccessPending and AdPending give a state; all others return null. First play or an episode
 * switch shows AdWaiting when an ad is pending and AdLoading otherwise. For example, AccessPending
 * with FirstPlay gives AdLoading. Source, quality and retry causes always show a plain Loading().
 * The when on cause has no else, so a new ResolveCause value must be handled here.
 */
fun adGateCenterOverlayState(playback: PlaybackState): CenterOverlayState? {
    val cause = when (playback) {
        is PlaybackState.AccessPending -> playback.cause
        is PlaybackState.AdPending -> playback.cause
        else -> return null
    }
    return when (cause) {
        ResolveCause.FirstPlay, ResolveCause.SwitchEpisode ->
            if (playback is PlaybackState.AdPending) CenterOverlayState.AdWaiting else CenterOverlayState.AdLoading

        ResolveCause.SwitchSource, ResolveCause.SwitchQuality, ResolveCause.Retry -> CenterOverlayState.Loading()
    }
}

/**
 * AwaitingLogin maps to TrialEnded only when its retry is TrialPlayback. Any other retry, and
 * every other state, gives null.
 */
fun playerGateCenterOverlayState(playback: PlaybackState): CenterOverlayState? = when {
    playback is PlaybackState.Error.AdRequired -> CenterOverlayState.AdRequired
    playback is PlaybackState.AwaitingLogin && playback.retry == PlaybackLoginRetry.TrialPlayback ->
        CenterOverlayState.TrialEnded

    else -> null
}

/**
 * Before the one-second wait the text matches the AdLoading text, so a short ad wait looks the
 * same as ad loading.
 */
fun adWaitingLabel(waitedLongEnough: Boolean): String =
    if (waitedLongEnough) "广告加载中…" else "马上为你播放，精彩即将开始"

// 仅缓冲中 Upgrade 级卡顿且可切换来源时展示换线路。
fun showsSwitchSourceWhileBuffering(
    buffering: Boolean,
    stuckLevel: StuckLevel,
    showSwitchSource: Boolean,
): Boolean = buffering && stuckLevel == StuckLevel.Upgrade && showSwitchSource

// Upgrade 文案池按能否切换来源分叉；不可切换时按缓冲/加载选无按钮变体。
fun stuckCopyPool(
    stuckLevel: StuckLevel,
    buffering: Boolean,
    showSwitchSource: Boolean,
): List<String>? = when (stuckLevel) {
    // None gives no pool, so the caller's plain message is shown unchanged. Calming and Humorous
    // ignore both flags.
    StuckLevel.None -> null
    StuckLevel.Calming -> EpisodeCopy.Stuck.INSTANCE.calming
    StuckLevel.Humorous -> EpisodeCopy.Stuck.INSTANCE.humorous
    StuckLevel.Upgrade -> when {
        showSwitchSource -> EpisodeCopy.Stuck.INSTANCE.upgrade
        buffering -> EpisodeCopy.Stuck.INSTANCE.upgradeBufferingNoSwitch
        else -> EpisodeCopy.Stuck.INSTANCE.upgradeLoadingNoSwitch
    }
}

// 仅 Upgrade 级且不可切换来源时按顺序轮播文案。
fun stuckCopyInOrder(stuckLevel: StuckLevel, showSwitchSource: Boolean): Boolean =
    stuckLevel == StuckLevel.Upgrade && !showSwitchSource

/**
 * The thresholds are inclusive. With the timer's one-second ticks, 3000 ms (three ticks) gives
 * Calming, 4000 stays Calming, 5000 gives Humorous, and 12000 gives Upgrade.
 */
fun stuckLevelForElapsed(elapsedMs: Long): StuckLevel = when {
    elapsedMs >= 12000L -> StuckLevel.Upgrade
    elapsedMs >= 5000L -> StuckLevel.Humorous
    elapsedMs >= 3000L -> StuckLevel.Calming
    else -> StuckLevel.None
}

/**
 * Draws a full-size backdrop only for states whose hasPanelScrim is true, using the same colour as
 * panelModifier. The test tag lets UI tests find it.
 */
@Composable
fun PlayerPanelScrim(
    state: CenterOverlayState,
    modifier: Modifier = Modifier,
) {
    if (state.hasPanelScrim) {
        Box(
            modifier
                .fillMaxSize()
                .testTag("player_panel_scrim")
                .background(state.panelScrimColor),
        )
    }
}

/**
 * Used both for the TrialEnded state and inside InactiveOverlay when an inactive state reports
 * trialEnded. That keeps the wording and the buttons the same in both places.
 */
@Composable
private fun TrialEndedPanel(
    onLogin: () -> Unit,
    onRetry: () -> Unit,
    showVipTrialEntry: Boolean,
    modifier: Modifier = Modifier,
    showSwitchQuality: Boolean = true,
) {
    PlayerGatePanel(
        title = "试看已结束，登录后看完整集",
        buttonText = "立即登录",
        onButtonClick = onLogin,
        modifier = modifier,
        secondaryText = "重看本集",
        onSecondary = onRetry,
        showVipTrialEntry = showVipTrialEntry,
        showSwitchQuality = showSwitchQuality,
    )
}

@Composable
private fun VipRequiredOverlay(
    requiredLevel: MembershipLevel?,
    onAction: () -> Unit,
    onBack: () -> Unit,
    showVipTrialEntry: Boolean,
    modifier: Modifier = Modifier,
    showSwitchQuality: Boolean = true,
) {
    // Trims the level name and drops a blank one to null. The membership suffix is added unless
    // the name already contains it. For example, " Gold " becomes "Gold" plus the suffix, and a
    // null level stays null for the copy builders.
    val levelName = remember(requiredLevel) {
        val rawName = requiredLevel?.name?.trim()
        rawName
            ?.takeIf(String::isNotBlank)
            ?.let { if (it.contains("会员")) it else "${it}会员" }
    }
    // Once a required level is known, the secondary back button is hidden. It shows only when
    // requiredLevel is null.
    PlayerGatePanel(
        title = EpisodeCopy.Gate.INSTANCE.vipRequiredTitle(levelName),
        buttonText = EpisodeCopy.Gate.INSTANCE.vipRequiredButton(levelName),
        onButtonClick = onAction,
        modifier = modifier,
        primaryStyle = GatePrimaryStyle.Member,
        secondaryText = "重看上一集",
        onSecondary = onBack,
        membershipLevel = requiredLevel,
        secondaryHidden = requiredLevel != null,
        showVipTrialEntry = showVipTrialEntry,
        showSwitchQuality = showSwitchQuality,
    )
}

/**
 * 两层封面：入口封面（与 coverUrl 不同且非空时）压底，coverUrl 覆顶；上层加载失败时下层透出。
 */
@Composable
fun InactiveCoverImage(
    coverUrl: String?,
    fallbackUrl: String?,
    modifier: Modifier = Modifier,
) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // The fallback is skipped when it equals coverUrl, so the same image is never stacked and
        // loaded twice.
        if (!fallbackUrl.isNullOrBlank() && fallbackUrl != coverUrl) {
            InactiveCoverLayer(fallbackUrl)
        }
        if (!coverUrl.isNullOrBlank()) {
            InactiveCoverLayer(coverUrl)
        }
    }
}

@Composable
private fun InactiveCoverLayer(url: String) {
    val context = LocalContext.current
    // The request is remembered per url and context, so recomposing does not build a new request.
    // Crossfade is off so a layer appears at once over the one below.
    val request = remember(url, context) {
        ImageRequest.Builder(context)
            .data(url)
            .crossfade(false)
            .build()
    }
    // The transparent placeholder and error painters let a layer that is loading or has failed
    // show the layer beneath, or the gradient at the bottom.
    AsyncImage(
        model = request,
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        placeholder = ColorPainter(Color.Transparent),
        error = ColorPainter(Color.Transparent),
        contentScale = ContentScale.Crop,
    )
}

@Composable
private fun InactiveOverlay(
    coverUrl: String?,
    onPlay: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    pendingPlay: Boolean = false,
    trialEnded: Boolean = false,
    onTrialLogin: () -> Unit = {},
    onTrialRetry: () -> Unit = {},
    showVipTrialEntry: Boolean = false,
    showSwitchQuality: Boolean = true,
    errorMessage: String? = null,
    onRetry: () -> Unit = {},
    onErrorAction: () -> Unit = {},
    form: ErrorPanelForm = ErrorPanelForm.PortraitFull,
) {
    // The children stack in drawing order: black base, gradient, cover images, optional trial or
    // error panel, back arrow, then one centre control. Later children draw on top.
    Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            InactiveCoverGradientTop,
                            InactiveCoverGradientMiddle,
                            InactiveCoverGradientBottom,
                        ),
                    ),
                ),
        )
        // Network images are skipped in preview or inspection mode, so previews show only the
        // gradient.
        if (!LocalInspectionMode.current) {
            InactiveCoverImage(coverUrl, LocalEpisodeEntryCoverUrl.current, Modifier.fillMaxSize())
        }
        // The trial panel takes precedence. When trialEnded is true, the error panel below is
        // suppressed even if errorMessage is set.
        if (trialEnded) {
            TrialEndedPanel(
                onLogin = onTrialLogin,
                onRetry = onTrialRetry,
                showVipTrialEntry = showVipTrialEntry,
                modifier = Modifier
                    .fillMaxSize()
                    .background(PlayerTipDefaults.topBackground),
                showSwitchQuality = showSwitchQuality,
            )
        }
        errorMessage?.let { message ->
            if (!trialEnded) {
                // Switching line is fixed off here: the flag is false in both places and its
                // callback is a no-op.
                ErrorOverlay(
                    panelContent = retryableErrorPanelContent(
                        message = retryableErrorMessage(
                            fallback = message,
                            defaultMessage = "这部片暂时打不开，稍后再试",
                            showSwitchLine = false,
                        ),
                        showSwitchLine = false,
                        onSwitchLine = {},
                        onRetry = onRetry,
                        onWatchOriginal = onErrorAction,
                    ),
                    form = form,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ErrorPanelDefaults.background),
                )
            }
        }
        // The arrow comes after the panels so it draws above them and takes touches first. The
        // click has no ripple because indication is null.
        if (onBack != null) {
            Icon(
                imageVector = AppIcons.ArrowLeft,
                contentDescription = "返回",
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(MyukoTheme.paddings.huge)
                    .size(16.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onBack,
                    ),
                tint = Color.White,
            )
        }
        when {
            // At most one centre control is shown, in this order: nothing for a trial end or an
            // error, then the pending spinner, then the play button. PlayerCenterOverlay already
            // passes a null onPlay while play is pending.
            trialEnded -> Unit
            errorMessage != null -> Unit
            pendingPlay -> LoadingTextOverlay(
                message = "马上为你播放，精彩即将开始",
                stuckCopyPool = null,
                stuckCopyInOrder = false,
                speedBytes = -1L,
                onSwitchLine = null,
            )
            // A 64 dp translucent black circle holding a 34 dp play icon. The whole circle is the
            // touch target, with no ripple.
            onPlay != null -> Box(
                modifier = Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.45f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onPlay,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = "播放",
                    modifier = Modifier.size(34.dp),
                    tint = Color.White,
                )
            }
        }
    }
}

@Composable
private fun LoadingTextOverlay(
    message: String,
    stuckCopyPool: List<String>? = null,
    stuckCopyInOrder: Boolean = false,
    speedBytes: Long = -1L,
    onSwitchLine: (() -> Unit)? = null,
    compact: Boolean = false,
) {
    // Without a pool this is just message. With a pool it changes over time and replaces message.
    val copy = rememberRotatingCopy(stuckCopyPool, stuckCopyInOrder, message)
    val iconSize = if (compact) BufferingLogoDefaults.compactIconSize else BufferingLogoDefaults.fullIconSize
    val ringSize = if (compact) BufferingLogoDefaults.compactRingSize else BufferingLogoDefaults.fullRingSize
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(BufferingLogoDefaults.labelGap),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SkinsAwareLoadingIndicator {
            AppBrandLoadingIndicator(iconSize, ringSize)
        }
        // The formatted speed is appended straight after the text with no separator. A negative
        // speedBytes leaves the label as the bare text.
        val label = formatSpeed(speedBytes)?.let { "$copy$it" } ?: copy
        Text(
            text = label,
            color = Color.White,
            style = MyukoTheme.typography.labelLarge,
        )
        // The button appears only when the caller gives a switch-line callback, with a medium
        // spacer above it.
        if (onSwitchLine != null) {
            Spacer(Modifier.height(MyukoTheme.paddings.medium))
            GatePrimaryButton(
                label = "换线路",
                onClick = onSwitchLine,
            )
        }
    }
}

// 处于 active 时每秒累加已卡顿时长，并换算为卡顿档位；active 变化时从零重新计时。
@Composable
private fun rememberElapsedStuckLevel(active: Boolean): StuckLevel {
    // The count is remembered across recompositions. The effect is keyed on active, so each change
    // cancels the old loop and starts from zero. While inactive the count stays 0, which gives
    // None. After five ticks it reads 5000, which gives Humorous.
    var elapsedMs by remember { mutableStateOf(0L) }
    LaunchedEffect(active) {
        elapsedMs = 0L
        while (active) {
            delay(1000L)
            elapsedMs += 1000L
        }
    }
    return stuckLevelForElapsed(elapsedMs)
}

// 有文案池时每 2.5 秒换一条：按顺序循环，或随机挑一条与当前不同的。
@Composable
private fun rememberRotatingCopy(pool: List<String>?, inOrder: Boolean, fallback: String): String {
    // A null pool returns the fallback at once and starts no timer. A non-null pool must not be
    // empty, because first() and random() throw on an empty list.
    if (pool == null) return fallback
    // Keyed on pool and inOrder, so a new pool starts again from its first entry in order, or from
    // a random one otherwise.
    var currentCopy by remember(pool, inOrder) {
        mutableStateOf(if (inOrder) pool.first() else pool.random())
    }
    LaunchedEffect(pool, inOrder) {
        // The index starts at 0 to match the initial first() entry, so the first tick moves to
        // entry 1. For a pool of three: 0, 1, 2, 0, and so on.
        var index = 0
        while (true) {
            delay(2500L)
            val next = if (!inOrder) {
                var candidate: String
                // Random draws repeat until the text differs from the current one. The size check
                // stops the loop at once for a single-entry pool, which would otherwise never end.
                do {
                    candidate = pool.random()
                } while (candidate == currentCopy && pool.size > 1)
                candidate
            } else {
                index = (index + 1) % pool.size
                pool[index]
            }
            currentCopy = next
        }
    }
    return currentCopy
}

/**
 * Any negative value means no speed and gives null. Zero and above are formatted as a size
 * followed by "/s".
 */
private fun formatSpeed(bytes: Long): String? =
    if (bytes < 0) null
    else "${FileSize.getBytes(bytes)}/s"

/**
 * Lists every state with no else branch, so a new CenterOverlayState subtype must be sorted here.
 * The blocking states are exactly the ones drawn as gate or error panels.
 */
val CenterOverlayState.blocksPlayback: Boolean
    get() = when (this) {
        is CenterOverlayState.VipRequired,
        is CenterOverlayState.SourceError,
        is CenterOverlayState.PlaybackError,
        is CenterOverlayState.Unavailable,
        CenterOverlayState.AdRequired,
        CenterOverlayState.TrialEnded -> true

        is CenterOverlayState.Inactive,
        is CenterOverlayState.Loading,
        CenterOverlayState.Buffering,
        CenterOverlayState.Paused,
        CenterOverlayState.Playing,
        CenterOverlayState.AdLoading,
        CenterOverlayState.AdWaiting -> false
    }

/**
 * Currently true for the same states as blocksPlayback, yet kept as its own property.
 * PlayerPanelScrim uses it to decide whether to draw at all.
 */
val CenterOverlayState.hasPanelScrim: Boolean
    get() = when (this) {
        is CenterOverlayState.VipRequired,
        is CenterOverlayState.SourceError,
        is CenterOverlayState.PlaybackError,
        is CenterOverlayState.Unavailable,
        CenterOverlayState.AdRequired,
        CenterOverlayState.TrialEnded -> true

        is CenterOverlayState.Inactive,
        is CenterOverlayState.Loading,
        CenterOverlayState.Buffering,
        CenterOverlayState.Paused,
        CenterOverlayState.Playing,
        CenterOverlayState.AdLoading,
        CenterOverlayState.AdWaiting -> false
    }

/**
 * Error panels get the error background; every other state gets the tip top background. Both
 * PlayerPanelScrim and panelModifier read this colour.
 */
val CenterOverlayState.panelScrimColor: Color
    get() = if (isErrorPanel) ErrorPanelDefaults.background else PlayerTipDefaults.topBackground
