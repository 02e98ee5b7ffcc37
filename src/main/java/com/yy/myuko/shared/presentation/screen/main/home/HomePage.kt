/*
 * Renders the home tab by resolving a skin-supplied template into a node that DynamicLayout draws,
 * with a bottom-aligned floating column (VIP redeem cell and a continue-watching card with a
 * countdown) and a notice dialog. HomeViewModel state is collected and passed both into the
 * layout's binds and into the overlays. User events published through an EventRouter either call
 * navigation callbacks directly or go to HomeEventCollector, while home actions are forwarded to
 * the view model. Platform foreground changes, resume, tab activity and splash-overlay completion
 * are also reported to the view model as actions. Milestones along the way are recorded on
 * NavReentryTrace, each gated by its own HomeReentryMarks bit.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.business.skins.ui.LocalSkinsManager
import com.yy.myuko.core.system.lifecycle.getPlatformLifecycleOwner
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.layout.currentAppWindowAdaptiveInfo
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.CoverAsyncImage
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.feature.dynamiclayout.DynamicLayout
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.feature.dynamiclayout.support.rememberBindsValue
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.domain.playhistory.model.ContinueWatchingItem
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import com.yy.myuko.shared.presentation.ad.rememberLoadingAdTaskCode
import com.yy.myuko.shared.presentation.app.LocalOverlayCompleted
import com.yy.myuko.shared.presentation.navigation.NavReentryDebugMode
import com.yy.myuko.shared.presentation.navigation.NavReentryTrace
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.CloseCircle1
import com.yy.myuko.shared.presentation.res.icon.dynamic.VipRedeem1Icon
import com.yy.myuko.shared.presentation.screen.auth.LoginPagePreheater
import com.yy.myuko.shared.presentation.screen.auth.isHomeSettledForLoginPreheat
import com.yy.myuko.shared.presentation.screen.main.LocalMainTabActive
import com.yy.myuko.shared.presentation.screen.main.MainScreenWidgets
import com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeDialog
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.LocalHomeImmersiveLayout
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.LocalHomeSplashOverlayCompleted
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.homeImmersiveLayoutOf
import com.yy.myuko.shared.presentation.screen.main.home.component.vip.VipRedeemCell
import com.yy.myuko.shared.presentation.widget.InButtonSpinner
import com.yy.myuko.shared.presentation.widget.SmallButton
import org.koin.mp.KoinPlatform
import kotlin.time.Duration.Companion.seconds

/** 续播卡展示时长，倒计时结束后自动关闭。 */
internal val CONTINUE_WATCHING_DISPLAY_DURATION = 5.seconds

/**
 * Width reserved at the end side of the content padding only when shouldReserveEndForVipRedeem
 * returns true.
 */
private val HomeVipRedeemCellWidth = 68.dp
/**
 * Always added to the bottom content padding, whether or not the end side is reserved; see
 * homeContentNavPadding.
 */
private val HomeVipRedeemCellHeight = 88.dp

internal val fakeContinueWatchingItem = ContinueWatchingItem(
    "1",
    "间谍教室",
    "",
    "main",
    3,
    "第 3 集",
    30000L,
    120000L,
)

/**
 * 首页 Composable。
 *
 * 解析模板并通过动态布局渲染首页，同时承载 VIP 兑换入口、续播卡与公告弹窗。
 */
@Composable
fun MainScreenWidgets.HomePage(
    floatingBottomPadding: Dp = 0.dp,
    navBottom: Dp = 0.dp,
    toAllFilms: (String) -> Unit = {},
    toCalendar: () -> Unit = {},
    toCategoryTab: () -> Unit = {},
    toSubscription: () -> Unit = {},
    toSearch: () -> Unit = {},
    toHistory: () -> Unit = {},
    toCacheList: () -> Unit = {},
    toMemberCenter: () -> Unit = {},
    toEpisodePlay: (videoId: String, episodeNum: Int?, playerCode: String?) -> Unit,
) {
    val reentryProcess = NavReentryTrace.process
    // The remember block runs only on the first composition of this call, so the start mark is not
    // repeated on recomposition.
    remember { reentryProcess.mark("home_compose_start") }
    // 标记位：1 组合完成、2 首次绘制、4 内容延迟
    val marks = remember { HomeReentryMarks() }
    // SideEffect runs after every successful composition; the bit-1 check decides whether
    // "home_composed" is recorded.
    SideEffect {
        if (marks.take(1)) {
            reentryProcess.mark("home_composed")
        }
    }
    LaunchedEffect(Unit) {
        // An empty withFrameMillis suspends until the next frame, so the mark lands after the
        // first frame following entry, not during composition.
        withFrameMillis { }
        reentryProcess.mark("home_first_frame")
    }
    // Only in the DeferHomeContent debug mode, and only while the enter transition is still
    // running, is the dynamic layout skipped; the floating overlays and the notice dialog compose
    // either way.
    val navigationEntering =
        NavReentryDebugMode.current == NavReentryDebugMode.DeferHomeContent &&
            isNavigationEntering()
    // The factory lambda runs only when the nearest ViewModelStoreOwner has no HomeViewModel yet,
    // so the same instance and its state outlive recomposition.
    val viewModel = viewModel<HomeViewModel> {
        HomeViewModel()
    }
    // The State object is kept as well as its value so that HomeEventCollector can read the latest
    // state when an event arrives, not a snapshot from when it was built.
    val stateDelegate = viewModel.stateCollectAsStateWithLifecycle()
    val state by stateDelegate

    val toaster = LocalToaster.current

    // 行为追踪器
    val behaviorTracker = remember { KoinPlatform.getKoin().get<BehaviorTracker>() }

    // 收集 UI 副作用
    LaunchedEffect(viewModel) {
        // Only ShowToast is acted on here; any other side effect type is received and dropped.
        viewModel.sideEffects.collect { effect ->
            if (effect is HomeSideEffect.ShowToast) {
                toaster.show(effect.message)
            }
        }
    }

    // This one flag gates the continue-watching card, the login preheat, the notice dialog and the
    // SplashOverlayCompleted action.
    val splashOverlayCompleted = LocalOverlayCompleted.current
    val continueWatchingPresentationEligible =
        isContinueWatchingCardVisible(
            state = state,
            mainTabActive = LocalMainTabActive.current,
            overlayCompleted = splashOverlayCompleted
        )
    // Whether home has settled enough for login preheating comes from the view model's
    // first-screen flag combined with overlay completion.
    val loginPreheatSignal =
        isHomeSettledForLoginPreheat(
            state.isFirstScreenSettled,
            splashOverlayCompleted
        )
    // Keyed on the signal, so the effect restarts whenever it flips and calls the preheater each
    // time it turns true.
    LaunchedEffect(loginPreheatSignal) {
        if (loginPreheatSignal) {
            LoginPagePreheater.process.onHomeFirstScreenSettled()
        }
    }

    // 使用 EventRouter 作为事件分发与状态桥接
    val eventRouter = remember { EventRouter() }

    // Reports tab activity changes to the view model as ChangeScreenActive and returns the current
    // active flag for the checks below.
    val screenActive = reportHomeScreenActiveByTab { viewModel.invoke(HomeAction.ChangeScreenActive(it)) }
    // A remembered array gives a mutable flag that survives recomposition without being snapshot
    // state, so setting it triggers no recomposition.
    val reportedInitialActive = remember { BooleanArray(1) }
    LaunchedEffect(screenActive) {
        // Records "home_screen_active" only the first time the tab becomes active; later
        // activations skip it because the flag stays true.
        if (screenActive && !reportedInitialActive[0]) {
            reportedInitialActive[0] = true
            reentryProcess.mark("home_screen_active")
        }
    }

    // 跟随应用前后台切换
    DisposableEffect(Unit) {
        // Uses the platform lifecycle owner rather than the composition's own, so ON_START and
        // ON_STOP map to whole-app foreground and background.
        val lifecycle = getPlatformLifecycleOwner().lifecycle
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> viewModel.invoke(HomeAction.ChangeAppForeground(true))
                Lifecycle.Event.ON_STOP -> viewModel.invoke(HomeAction.ChangeAppForeground(false))
                else -> Unit
            }
        }
        lifecycle.addObserver(observer)
        // Removing the observer on dispose stops callbacks into the view model once the page
        // leaves composition.
        onDispose { lifecycle.removeObserver(observer) }
    }

    // 每次回到前台时同步 VIP 兑换额度
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // LifecycleEventEffect observes the composition's LocalLifecycleOwner, so this fires on
        // each resume of that owner.
        viewModel.invoke(HomeAction.ResumeVipRedeemQuota)
    }

    LaunchedEffect(splashOverlayCompleted) {
        // Keyed on the flag, so the action is sent once each time it becomes true and not while it
        // stays false.
        if (splashOverlayCompleted) {
            viewModel.invoke(HomeAction.SplashOverlayCompleted)
        }
    }

    // 收集 UI 事件（导航、播放等）
    LaunchedEffect(Unit) {
        // What the branches below don't take (banners, cards, the rank list, …) goes to the collector.
        val collector = HomeEventCollector(
            viewModel, toAllFilms, toCalendar, toHistory, toCacheList, toSubscription, toSearch,
            behaviorTracker, toEpisodePlay, toaster, toMemberCenter, stateDelegate,
        )
        // Navigation events are handled inline; VideoClick records the click with the behaviour
        // tracker before navigating, and every other event goes to the collector.
        eventRouter.collectAll().collect { published ->
            when (val event = published.event) {
                is HomeUiEvent.AllFilmsClick -> toAllFilms(event.tabName)
                HomeUiEvent.CalendarClick -> toCalendar()
                HomeUiEvent.HistoryClick -> toHistory()
                HomeUiEvent.CacheListClick -> toCacheList()
                HomeUiEvent.SubscriptionClick -> toSubscription()
                HomeUiEvent.SearchClick -> toSearch()
                HomeUiEvent.MemberCenterClickVip -> toMemberCenter()
                is HomeUiEvent.VideoClick -> {
                    behaviorTracker.trackVideoClick(event.videoId)
                    toEpisodePlay(event.videoId, event.episodeNum, event.playerCode)
                }
                else -> collector.emit(published)
            }
        }
    }

    // 收集首页动作并交给 ViewModel 处理
    LaunchedEffect(eventRouter) {
        // Runs in its own effect so home actions reach the view model concurrently with the
        // UI-event collection above, which suspends on its own flow.
        eventRouter.collectHomeActions { action -> viewModel.invoke(action) }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawWithContent {
                // Content is drawn first, so the bit-2 mark is taken after the home content has
                // actually been drawn, and it records whether content was deferred.
                drawContent()
                if (marks.take(2)) {
                    reentryProcess.mark(
                        "home_first_draw",
                        "deferred=$navigationEntering",
                    )
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // When deferred, nothing is composed in the content area apart from the bit-4 mark; the
        // overlays below still render.
        if (navigationEntering) {
            if (marks.take(4)) {
                reentryProcess.mark("home_content_deferred")
            }
        } else {
            remember { reentryProcess.mark("home_layout_compose_start") }
            // The template comes from the skins manager's flow, and resolution is remembered per
            // template, so the node is rebuilt only when the template value changes.
            val homeTemplate by LocalSkinsManager.current.homeTemplate.collectAsStateWithLifecycle()
            val node = remember(homeTemplate) { HomeTemplateResolver.process.resolve(homeTemplate) }
            remember(node) {
                reentryProcess.mark(
                    "home_layout_template",
                    "source=" + (if (node == homeScreenComponentNode) "builtin" else "server"),
                )
            }
            val windowAdaptiveInfo = currentAppWindowAdaptiveInfo()
            // Split layout when the window is at least 840dp wide or under 480dp tall; for
            // example, a phone in landscape with 400dp height counts as split even if narrower
            // than 840dp.
            val isSplitLayout =
                windowAdaptiveInfo.windowSizeClass.isWidthAtLeastBreakpoint(840) ||
                    !windowAdaptiveInfo.windowSizeClass.isHeightAtLeastBreakpoint(480)
            // The end side is reserved only in split layout while the VIP cell is neither closed
            // nor unavailable.
            val reserveEnd =
                shouldReserveEndForVipRedeem(
                    isSplitLayout = isSplitLayout,
                    vipClosed = state.vipClosed,
                    vipRedeemAvailable = state.vipRedeemAvailable,
                )
            val contentSpacing = MyukoTheme.paddings.huge
            // Derived from the node and remembered per node, then provided to components inside
            // DynamicLayout through LocalHomeImmersiveLayout.
            val immersiveLayout = remember(node) { homeImmersiveLayoutOf(node) }
            CompositionLocalProvider(
                LocalHomeImmersiveLayout provides immersiveLayout,
                LocalHomeSplashOverlayCompleted provides splashOverlayCompleted,
            ) {
                val registry = homePageComponentRegistry
                // Binds expose HomeState under its qualified class name, falling back to toString
                // when qualifiedName is null, plus the unread count and the content padding the
                // components read by key.
                val binds = rememberBindsValue {
                    val homeState = state
                    val key = HomeState::class.qualifiedName ?: HomeState::class.toString()
                    set(key, homeState)
                    // 注入未读消息数，供首页组件使用
                    "subscriptionUnreadCount" infixSet state.subscriptionUnreadCount
                    "navPadding" infixSet homeContentNavPadding(navBottom, contentSpacing, reserveEnd)
                }

                // DynamicLayout draws the resolved node using the shared registry and publishes
                // component events to eventRouter, which both collectors above consume.
                DynamicLayout(
                    descriptor = node,
                    registry = registry,
                    binds = binds,
                    eventRouter = eventRouter,
                )
            }
        }

        // 浮动层：VIP 兑换入口 + 续播卡
        HomeFloatingOverlays(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = MyukoTheme.paddings.large)
                .windowInsetsPadding(
                    MyukoWindowInsets.forNavigationBar().only(WindowInsetsSides.Horizontal)
                )
                .padding(bottom = floatingBottomPadding),
            vipClosed = state.vipClosed,
            vipRedeemAvailable = state.vipRedeemAvailable,
            isAdTaskEnabled = rememberLoadingAdTaskCode() == AdTaskCode.WatchAdGetVip,
            continueWatchingItem = state.continueWatchingItem,
            continueWatchingPresentationEligible = continueWatchingPresentationEligible,
            onVipRewardIconClicked = { viewModel.invoke(HomeAction.WatchVipReward) },
            onCloseVipRedeem = { viewModel.invoke(HomeAction.CloseVipRedeem) },
            onContinueWatchingPlay = { item ->
                toEpisodePlay(item.videoId, item.episodeNum, item.playerCode)
                viewModel.invoke(HomeAction.DismissContinueWatching)
            },
            onDismissContinueWatching = { viewModel.invoke(HomeAction.DismissContinueWatching) },
        )
    }

    // 公告弹窗：首页 Tab 激活并且启动页动画完成后弹出
    val canShowNoticeDialog =
        state.canPresentNoticeDialog &&
            splashOverlayCompleted &&
            screenActive

    // Presentation, close and completion are reported back to the view model, which decides
    // through canPresentNoticeDialog whether the dialog may show again.
    NoticeDialog(
        visible = canShowNoticeDialog,
        items = state.popupNotices,
        onPresented = { viewModel.invoke(HomeAction.NoticePresented) },
        onClose = { viewModel.invoke(HomeAction.CloseNotice) },
        onPresentationCompleted = { viewModel.invoke(HomeAction.NoticePresentationCompleted) }
    )
}

/**
 * Stacks the VIP redeem cell above the continue-watching card, end-aligned, and turns the cell's
 * generic event and action callbacks into the two typed VIP callbacks.
 */
@Composable
private fun HomeFloatingOverlays(
    modifier: Modifier = Modifier,
    vipClosed: Boolean,
    vipRedeemAvailable: Boolean,
    continueWatchingItem: ContinueWatchingItem?,
    continueWatchingPresentationEligible: Boolean,
    onVipRewardIconClicked: () -> Unit,
    isAdTaskEnabled: Boolean = false,
    onCloseVipRedeem: () -> Unit,
    onContinueWatchingPlay: (ContinueWatchingItem) -> Unit,
    onDismissContinueWatching: () -> Unit,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.End,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
    ) {
        VipRedeemCell(
            {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon stays visible underneath; the spinner is drawn centred over it
                    // while the ad task loads.
                    VipRedeem1Icon(null, null)
                    // 广告任务加载中显示转圈
                    if (isAdTaskEnabled) {
                        InButtonSpinner(MyukoTheme.colorScheme.brandColor, size = 20.dp)
                    }
                }
            },
            { event ->
                if (event is HomeUiEvent.VipRewardIconClicked && !isAdTaskEnabled) {
                    onVipRewardIconClicked()
                }
            },
            { action ->
                if (action is HomeAction.CloseVipRedeem) {
                    onCloseVipRedeem()
                }
            },
            vipClosed,
            vipRedeemAvailable,
        )
        ContinueWatchingFloatingCard(
            modifier = Modifier.fillMaxWidth(),
            item = continueWatchingItem,
            visible = continueWatchingPresentationEligible,
            onPlay = onContinueWatchingPlay,
            onDismiss = onDismissContinueWatching,
        )
    }
}

/** The card in the previews' form: [onClick] plays, [onDismiss] gets the dismissed item. */
@Composable
internal fun ContinueWatchingFloatingCard(
    item: ContinueWatchingItem?,
    visible: Boolean,
    onDismiss: (ContinueWatchingItem) -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // onClick ignores the item it is played with, and onDismiss is skipped when item is null at
    // the time of dismissal.
    ContinueWatchingFloatingCard(
        modifier = modifier,
        item = item,
        visible = visible,
        onPlay = { onClick() },
        onDismiss = { item?.let(onDismiss) },
    )
}

@Composable
private fun ContinueWatchingFloatingCard(
    modifier: Modifier = Modifier,
    item: ContinueWatchingItem?,
    visible: Boolean,
    onPlay: (ContinueWatchingItem) -> Unit,
    onDismiss: () -> Unit,
) {
    // 保留最近一条非空条目，退出动画期间仍可展示
    var retainedItem by remember { mutableStateOf(item) }
    // Only non-null items are copied, so the last shown item stays available while the card
    // animates out after item becomes null.
    LaunchedEffect(item) {
        if (item != null) {
            retainedItem = item
        }
    }
    // Both the caller's flag and a retained item are required, and the card enters and leaves
    // sliding half its own height.
    AnimatedVisibility(
        visible = visible && retainedItem != null,
        modifier = modifier,
        enter = fadeIn() + slideInVertically { it / 2 },
        exit = fadeOut() + slideOutVertically { it / 2 },
    ) {
        // Returns early when no item is retained, so the card body always has an item to show.
        val currentItem = retainedItem ?: return@AnimatedVisibility
        // The countdown restarts for each new item and runs only while visible; when it ends it
        // calls onDismiss, the same path as the close button.
        val progress = rememberContinueWatchingCountdownProgress(currentItem, visible, onDismiss)
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Card(
                modifier = Modifier
                    .widthIn(max = 343.dp)
                    .fillMaxWidth(),
                shape = MyukoTheme.shapes.mediumSmall,
                colors = CardDefaults.cardColors(containerColor = MyukoTheme.colorScheme.bgColorPage),
                elevation = CardDefaults.cardElevation(defaultElevation = MyukoTheme.paddings.medium),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.medium),
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ContinueWatchingCloseButton(progress, onDismiss)
                    // A 35dp-wide cover with a 0.76086956 width-to-height ratio comes out about
                    // 46dp tall, and the background shows until or unless an image loads.
                    Box(
                        modifier = Modifier
                            .width(35.dp)
                            .aspectRatio(0.76086956f)
                            .clip(MyukoTheme.shapes.small)
                            .background(MyukoTheme.colorScheme.bgColorSecondaryContainer),
                    ) {
                        // No image is loaded for a blank URL or in inspection mode, so previews
                        // show only the placeholder background.
                        if (currentItem.coverUrl.isNotBlank() && !LocalInspectionMode.current) {
                            CoverAsyncImage(
                                currentItem.coverUrl,
                                currentItem.videoTitle,
                                Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop,
                            )
                        }
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                    ) {
                        Text(
                            text = "继续观看《${currentItem.videoTitle}》",
                            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MyukoTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                        )
                        // 播放进度条
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(MyukoTheme.paddings.extraSmall / 2)
                                .clip(MyukoTheme.shapes.full)
                                .background(MyukoTheme.colorScheme.componentBorder),
                        ) {
                            // The fraction is clamped to 0..1 before use, so out-of-range progress
                            // still draws an empty or full bar; for example, 0.25 fills a quarter
                            // of the track.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth(currentItem.playProgress.coerceIn(0f, 1f))
                                    .height(MyukoTheme.paddings.extraSmall / 2)
                                    .background(MyukoTheme.colorScheme.brandColor),
                            )
                        }
                    }
                    SmallButton(
                        shape = MyukoTheme.shapes.small,
                        contentPadding = PaddingValues(
                            vertical = MyukoTheme.paddings.small,
                            horizontal = MyukoTheme.paddings.large,
                        ),
                        onClick = { onPlay(currentItem) },
                    ) {
                        Text(text = "继续播放")
                    }
                }
            }
        }
    }
}

/**
 * 续播卡倒计时进度，从 1 递减到 0；[active] 为 false 时暂停，结束时回调 [onFinished]。
 */
@Composable
fun rememberContinueWatchingCountdownProgress(
    itemKey: Any,
    active: Boolean,
    onFinished: () -> Unit,
): Float {
    // Keeps the countdown calling the latest onFinished without restarting the effect when the
    // caller passes a new lambda.
    val currentOnFinished by rememberUpdatedState(onFinished)
    // Progress resets to full only when itemKey changes; a change in active alone keeps the last
    // value.
    var progress by remember(itemKey) { mutableFloatStateOf(1f) }
    // The effect restarts on key or active changes; returning while inactive leaves progress
    // frozen, and reactivation starts timing again from the full duration, so the first frame
    // moves progress back near 1.
    LaunchedEffect(itemKey, active) {
        if (!active) return@LaunchedEffect
        val totalMillis = CONTINUE_WATCHING_DISPLAY_DURATION.inWholeMilliseconds.toFloat()
        val startMillis = withFrameMillis { it }
        var elapsedMillis = 0L
        // Each frame recomputes progress from elapsed time; for example, 2500ms into the 5000ms
        // duration gives 0.5. The loop ends once elapsed reaches 5000ms with progress at 0.
        while (elapsedMillis < totalMillis) {
            elapsedMillis = withFrameMillis { it } - startMillis
            progress = (1f - elapsedMillis / totalMillis).coerceIn(0f, 1f)
        }
        // Reached only when the loop completes; cancellation from a key change or deactivation
        // exits early without calling onFinished.
        currentOnFinished()
    }
    return progress
}

/** 关闭按钮，外圈圆弧显示倒计时进度。 */
@Composable
private fun ContinueWatchingCloseButton(
    progress: Float,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read in composable scope because the Canvas draw lambda cannot read theme values itself.
    val brandColor = MyukoTheme.colorScheme.brandColor
    Box(
        modifier = modifier
            .size(16.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
    ) {
        Icon(
            imageVector = AppIcons.CloseCircle1,
            contentDescription = "关闭",
            modifier = Modifier.fillMaxSize(),
            tint = MyukoTheme.colorScheme.textAndIconColorDisabled,
        )
        // The arc starts at the top (-90 degrees) and sweeps clockwise by progress times 360; for
        // example, 0.5 draws a half circle. A 1dp inset keeps the stroke inside the 16dp box.
        Canvas(modifier = Modifier.fillMaxSize()) {
            val inset = 1.dp.toPx()
            drawArc(
                color = brandColor,
                startAngle = -90f,
                sweepAngle = progress * 360f,
                useCenter = false,
                topLeft = Offset(inset, inset),
                size = Size(size.width - inset * 2, size.height - inset * 2),
                style = Stroke(width = 1.2.dp.toPx(), cap = StrokeCap.Round),
            )
        }
    }
}

/** 当前页面是否正处于导航进入动画中。 */
@Composable
private fun isNavigationEntering(): Boolean {
    // Requires an enclosing LocalAnimatedVisibilityScope; entering means the transition targets
    // Visible but has not reached it yet.
    val transition = LocalAnimatedVisibilityScope.current.transition
    return transition.targetState == EnterExitState.Visible &&
        transition.currentState != EnterExitState.Visible
}

/** 根据首页 Tab 激活状态上报，并返回当前是否激活。 */
@Composable
fun reportHomeScreenActiveByTab(onActiveChanged: (Boolean) -> Unit): Boolean {
    // The tab flag from LocalMainTabActive is both reported through ReportHomeScreenActive and
    // returned to the caller.
    val active = LocalMainTabActive.current
    ReportHomeScreenActive(active, onActiveChanged)
    return active
}

/** 激活时上报 true，离开激活状态时上报 false。 */
@Composable
fun ReportHomeScreenActive(active: Boolean, onActiveChanged: (Boolean) -> Unit) {
    // Keeps the effect calling the latest callback while restarting it only when active changes.
    val currentOnActiveChanged by rememberUpdatedState(onActiveChanged)
    DisposableEffect(active) {
        // Entering the active state reports true, and its dispose reports false when active flips
        // or the call leaves composition; an inactive start reports nothing, so each true is
        // paired with exactly one false.
        if (active) {
            currentOnActiveChanged(true)
            onDispose { currentOnActiveChanged(false) }
        } else {
            onDispose { }
        }
    }
}

/**
 * The card may show only when the view model allows it, the main tab is active and the splash
 * overlay has completed.
 */
fun isContinueWatchingCardVisible(
    state: HomeState,
    mainTabActive: Boolean,
    overlayCompleted: Boolean,
): Boolean = state.canPresentContinueWatching && mainTabActive && overlayCompleted

/**
 * For example, navBottom 56dp, spacing 24dp and reserveEnd true give end 92dp (68 + 24) and bottom
 * 168dp (56 + 88 + 24); with reserveEnd false the end is 0dp and the bottom is unchanged.
 */
fun homeContentNavPadding(
    navBottom: Dp,
    spacing: Dp,
    reserveEnd: Boolean,
): PaddingValues =
    PaddingValues(
        end = if (reserveEnd) HomeVipRedeemCellWidth + spacing else 0.dp,
        bottom = navBottom + HomeVipRedeemCellHeight + spacing,
    )

/**
 * For example, split layout with the cell not closed and redeem available gives true; any one of
 * the three conditions failing gives false.
 */
fun shouldReserveEndForVipRedeem(
    isSplitLayout: Boolean,
    vipClosed: Boolean,
    vipRedeemAvailable: Boolean,
): Boolean = isSplitLayout && !vipClosed && vipRedeemAvailable

/**
 * [HomePage] in the plain-function form the main screen calls it in, with the tab holder
 * [widgets] as the first argument and every other argument in [HomePage]'s own order.
 */
@Composable
fun HomePage(
    widgets: MainScreenWidgets,
    floatingBottomPadding: Dp,
    navBottom: Dp,
    toAllFilms: (String) -> Unit,
    toCalendar: () -> Unit,
    toCategoryTab: () -> Unit,
    toSubscription: () -> Unit,
    toSearch: () -> Unit,
    toHistory: () -> Unit,
    toCacheList: () -> Unit,
    toMemberCenter: () -> Unit,
    toEpisodePlay: (videoId: String, episodeNum: Int?, playerCode: String?) -> Unit,
) = widgets.HomePage(
    floatingBottomPadding = floatingBottomPadding,
    navBottom = navBottom,
    toAllFilms = toAllFilms,
    toCalendar = toCalendar,
    toCategoryTab = toCategoryTab,
    toSubscription = toSubscription,
    toSearch = toSearch,
    toHistory = toHistory,
    toCacheList = toCacheList,
    toMemberCenter = toMemberCenter,
    toEpisodePlay = toEpisodePlay,
)
