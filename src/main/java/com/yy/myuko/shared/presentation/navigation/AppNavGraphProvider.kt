/*
 * Builds the app's navigation graph. appNavGraphProvider returns a NavGraphBuilder extension
 * lambda that registers one composable destination for each route type. Every screen callback
 * inside it turns a user action into a call on the one MyukoNavigator captured by that lambda.
 * Some screens get the navigator itself and decide their own moves, while others get narrow
 * callbacks. Results pass between screens through back stack entries: the forget-password,
 * email-binding and reset-password flows write values after popping, and MainPageRequestEffect
 * reads a requested tab from the main entry's saved state and hands it to that entry's
 * MainViewModel.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.PopUpToBuilder
import com.yy.myuko.core.ui.navigation.PopUpToTarget
import com.yy.myuko.shared.presentation.screen.main.MainPage
import com.yy.myuko.shared.presentation.screen.main.MainViewModel

/**
 * Runs one collector per back stack entry. LaunchedEffect restarts when a different entry is
 * passed and is cancelled when this composable leaves composition. A request written while the
 * main page is not composed is still picked up once it is composed again, because the state flow
 * replays its latest value.
 */
@Composable
fun MainPageRequestEffect(
    entry: NavBackStackEntry,
    onPageRequested: (MainPage) -> Unit,
) {
    // 监听 MainRouter 回传的目标页签，消费后清空
    LaunchedEffect(entry) {
        // The flow starts from the stored value, or null if none is stored, and emits on each
        // write to this key, including the null written below.
        entry.savedStateHandle.getStateFlow<String?>("MainScreen.requestedTab", null).collect {
            // Null means no pending request, so the clear in the last step only loops back here
            // and stops.
            val value = it ?: return@collect
            // Matching is by enum constant name, and a value that names no MainPage constant falls
            // back to HOME instead of being dropped.
            val page =
                MainPage.entries.firstOrNull { page -> page.name == value } ?: MainPage.HOME
            onPageRequested(page)
            // Clearing after the callback marks the request consumed, so a restarted collector
            // does not switch tabs again. A later write of the same name still emits, because the
            // value has gone through null in between.
            entry.savedStateHandle["MainScreen.requestedTab"] = null
        }
    }
}

/**
 * Only describes the graph: nothing is registered until a NavHost builder invokes the returned
 * lambda. Each callback runs later, on user action, against the captured navigator.
 */
fun appNavGraphProvider(navigator: MyukoNavigator): NavGraphBuilder.() -> Unit = {
    // ===== Main 页 =====
    composable<AuthRouter>(typeMap = appNavTypeMap) { entry ->
        AuthRoute(
            onLoginSuccess = { params ->
                // AuthRoute reports no target, and the main page then keeps its current tab.
                if (params != null) navigateToMainPage(navigator, params)
                else navigator.popBackStack(MainRouter::class, inclusive = false, saveState = false)
            },
            onForgetPassword = {
                navigator.navigate(ForgetPasswordRouter.INSTANCE)
            },
        )
    }
    composable<ForgetPasswordRouter> {
        // On success the forget-password page pops itself first. It then stores the email and a
        // toast flag as results keyed on the AuthRouter entry, the destination this graph opens it
        // from.
        ForgetPasswordRoute(
            onResetSuccess = { email ->
                navigator.popBackStack()
                navigator.setBackStackResult(AuthRouter::class, KEY_RESET_SUCCESS_EMAIL, email)
                navigator.setBackStackResult(AuthRouter::class, KEY_SHOW_RESET_SUCCESS_TOAST, true)
            },
        )
    }

    composable<MainRouter>(typeMap = appNavTypeMap) { entry ->
        val route = entry.toRoute<MainRouter>()
        // The requested tab goes to the entry's MainViewModel, the one MainScreen reads.
        val mainViewModel = viewModel<MainViewModel>(initializer = MainViewModelFactory(route))
        // ChangePageReference wraps the same view model as the tab callback, so saved-state
        // requests and the route's arguments reach one instance. viewModel runs the initializer
        // only when the entry has no MainViewModel yet, so recompositions keep the values from the
        // first route.
        MainPageRequestEffect(entry, ChangePageReference(mainViewModel))
        // Cell play and batch play both pass their ID as videoId alone, while movie play also sets
        // episodeNum. The two URL-style callbacks receive pageUrl first but resolveMainPagePath
        // takes jumpType first, so the arguments are reordered here.
        MainRoute(
            source = route.source,
            onCellToPlay = { episodeId ->
                navigator.navigate(
                    route = EpisodeRouter(
                        videoId = episodeId,
                    ),
                )
            },
            onCellBatchPlay = { featureId ->
                navigator.navigate(
                    route = EpisodeRouter(
                        videoId = featureId,
                    ),
                )
            },
            onMovieToPlay = { playData ->
                navigator.navigate(
                    route = EpisodeRouter(
                        videoId = playData.movieId,
                        episodeNum = playData.episodeId,
                    ),
                )
            },
            onOpenSearch = { tag ->
                navigator.navigate(
                    route = SearchRouter(tag = tag),
                )
            },
            onOpenAuth = {
                navigator.navigate(AuthRouter.login)
            },
            onMineDataNavigate = { pageUrl, jumpType, jumpId ->
                resolveMainPagePath(jumpType, pageUrl, jumpId, navigator)
            },
            onNavigate = { pageUrl, jumpType, jumpId ->
                resolveMainPagePath(jumpType, pageUrl, jumpId, navigator)
            },
            onLogout = {
                navigator.navigateToLoginAfterLogout()
            },
        )
    }

    composable<FilmsRouter> {
        // Movie details open a template page whose pageId is the bizId converted to a string.
        FilmsScreenPage(
            onToEpisode = { episodeId ->
                navigator.navigate(route = EpisodeRouter(episodeId))
            },
            onToMovieDetail = { bizId ->
                navigator.navigate(
                    route = TemplatePageRouter(pageId = bizId.toString()),
                )
            },
            onOpenSearch = { tag -> navigator.navigate(SearchRouter(tag = tag)) },
        )
    }

    // ===== 二级页 =====
    composable<CalendarRouter> {
        // Calendar jumps go through the same resolveMainPagePath dispatcher as the main page, so a
        // given jump type leads to the same place from both screens.
        CalendarScreenPage(
            onToEpisode = { episodeId ->
                navigator.navigate(route = EpisodeRouter(episodeId))
            },
            onNavigate = { pageUrl, jumpType, jumpId ->
                resolveMainPagePath(jumpType, pageUrl, jumpId, navigator)
            },
            onOpenSearch = { tag -> navigator.navigate(SearchRouter(tag = tag)) },
        )
    }
    composable<MsgRouter> {
        // A message card's ID is used directly as the skin ID for the detail page.
        MsgScreenPage(onSkinDetailClick = { cardId ->
            navigator.navigate(route = SkinDetailRouter(skinId = cardId))
        })
    }
    composable<InteractionRouter> { InteractionRoute(onNavigateBack = { navigator.popBackStack() }) }
    composable<LikeListRouter> { LikeListRoute(onNavigateBack = { navigator.popBackStack() }) }
    composable<NotificationRouter> {
        // Interaction and like lists are pushed on top, so their back press returns here. The task
        // shortcut goes through navigateToTaskFromSecondaryPage rather than a plain navigate.
        NotificationRoute(
            onNavigateBack = { navigator.popBackStack() },
            onInteractionNavigate = { navigator.navigate(InteractionRouter.INSTANCE) },
            onLikeNavigate = { navigator.navigate(LikeListRouter.INSTANCE) },
            // 系统通知：按下发的 action URL 跳转
            onSystemActionNavigate = { url -> navigator.navigateByUrl(url) },
            onSystemActionToTask = { navigateToTaskFromSecondaryPage(navigator) },
        )
    }
    composable<SubscriptionRouter> {
        SubscriptionRoute(onNavigateBack = { navigator.popBackStack() })
    }
    composable<MyCommentsRouter> { MyCommentsRoute(onNavigateBack = { navigator.popBackStack() }) }
    composable<FeedbackListRouter> { FeedbackListRoute(navigator = navigator) }
    composable<FeedbackDetailRouter> { FeedbackDetailRoute(navigator = navigator) }
    composable<SearchRouter> { SearchRoute(onNavigateBack = { navigator.popBackStack() }) }
    composable<FeedbackRouter> { FeedbackRoute(onNavigateBack = { navigator.popBackStack() }) }
    composable<GoldCoinDetailRouter> { GoldCoinDetailRoute(onNavigateBack = { navigator.popBackStack() }) }

    // ===== 设置 =====
    composable<SettingRouter> { SettingRoute(navigator = navigator) }
    composable<SettingThemeRouter> { SettingThemeRoute(navigator = navigator) }
    composable<AboutUsRouter> { AboutUsRoute(navigator = navigator) }

    // ===== 皮肤 =====
    // 皮肤页返回：无可返回的上一页时回到首页
    val navigateBackOrHome: () -> Unit = {
        if (!navigator.navigateUp()) {
            // If navigateUp reports false, there was nothing to go up to, so the home main page is
            // opened instead.
            navigator.navigate(MainRouter.home) {
                // Prevents a second copy from stacking when that destination is already on top.
                launchSingleTop = true
            }
        }
    }
    composable<SkinStoreRouter> {
        // Skin store and skin detail share navigateBackOrHome, so both fall back to home when
        // opened with nothing beneath them.
        SkinStoreScreenPage(
            onNavigateBack = navigateBackOrHome,
            onSkinDetailClick = { cardId ->
                navigator.navigate(route = SkinDetailRouter(skinId = cardId))
            },
        )
    }
    composable<SkinDetailRouter> {
        // Skin changes are forwarded to SkinSwitchBus.notify by function reference, with no
        // navigation.
        SkinDetailScreenPage(
            onNavigateBack = navigateBackOrHome,
            onSkinChanged = SkinSwitchBus::notify,
        )
    }

    // ===== Episode 播放 + 演员 =====
    composable<EpisodeRouter> {
        // Switching episodes pushes the new EpisodeRouter, leaving the current episode on the
        // stack to return to.
        EpisodeRoute(
            navigator = navigator,
            onNavigateToEpisode = { newRoute ->
                navigator.navigate(route = newRoute)
            },
            openCast = { castId, videoUrl, reselectDevice ->
                navigator.navigate(route = CastRouter(sessionId = castId, videoUrl = videoUrl, reselectDevice = reselectDevice))
            },
        )
    }
    composable<CastRouter> {
        // Choosing an episode from the cast page opens it with only videoId set.
        CastRoute(
            navigator = navigator,
            onToEpisode = { episodeId ->
                navigator.navigate(route = EpisodeRouter(videoId = episodeId))
            },
        )
    }
    composable<FavoriteListRouter> { UserFavoriteListRoute(navigator = navigator) }
    composable<HistoryRouter> { HistoryScreen(navigator = navigator) }
    composable<DownloadSelectRouter> {
        // Download selection gets the navigator itself, so where it leads is decided inside the
        // screen.
        DownloadSelectScreen(navigator = navigator)
    }

    // ===== 模板页 =====
    composable<TemplatePageRouter> {
        TemplatePageRoute(navigator = navigator)
    }
    // ===== 福利中心 =====
    composable<WelfareRouter> {
        // Check-in, blind box, lottery and app download all open the same WelfareHubRouter
        // destination; only recommendations open an episode.
        WelfareScreenPage(
            onRecommendClick = { episodeId ->
                navigator.navigate(route = EpisodeRouter(videoId = episodeId))
            },
            onMemberCenter = { navigator.navigate(route = MemberCenterRouter.INSTANCE) },
            onCheckIn = { navigator.navigate(route = WelfareHubRouter.INSTANCE) },
            onBlindBox = { navigator.navigate(route = WelfareHubRouter.INSTANCE) },
            onLotteryEntry = { navigator.navigate(route = WelfareHubRouter.INSTANCE) },
            onAppDownload = { navigator.navigate(route = WelfareHubRouter.INSTANCE) },
        )
    }
    // ===== 会员中心 =====
    composable<MemberCenterRouter> {
        // Keep watching, continue watching and jump URL each push a fresh FilmsRouter with default
        // arguments, and view all opens the favorites list.
        MemberCenterScreenPage(
            onKeepWatching = { navigator.navigate(route = FilmsRouter()) },
            onContinueWatching = { navigator.navigate(route = FilmsRouter()) },
            onViewAll = { navigator.navigate(route = FavoriteListRouter.INSTANCE) },
            onPackageClick = {},
            onOpenPayment = {},
            onJumpUrl = { navigator.navigate(route = FilmsRouter()) },
        )
    }
    // ===== 个人资料编辑 =====
    composable<ProfileEditRouter> { ProfileEditRoute(onNavigateBack = { navigator.popBackStack() }) }
    // ===== 下载管理 =====
    composable<CacheListRouter> {
        // Manage and select both open a default DownloadSelectRouter. Opening a downloaded item
        // needs movieId to parse as a Long, since toLong throws NumberFormatException otherwise.
        CacheListRoute(
            onNavigateBack = { navigator.popBackStack() },
            onManage = { navigator.navigate(route = DownloadSelectRouter()) },
            onSelectCache = { navigator.navigate(route = DownloadSelectRouter()) },
            onDetail = { bizId: String, episodeId: String ->
                navigator.navigate(
                    route = CachingEpisodeDetailRouter.INSTANCE,
                )
            },
            onDownloadedDetail = { movieId: String, episodeId: String, siteNo: String ->
                navigator.navigate(
                    route = DownloadedEpisodeDetailRouter(videoId = movieId.toLong()),
                )
            },
        )
    }
    // ===== 已下载详情 =====
    composable<DownloadedEpisodeDetailRouter> {
        DownloadedEpisodeDetailRoute(onNavigateBack = { navigator.popBackStack() })
    }
    // ===== 设备管理 =====
    composable<DeviceManageRouter> { DeviceManageRoute(onNavigateBack = { navigator.popBackStack() }) }
    composable<WelfareHubRouter> {
        WelfareHubRoute(onNavigateBack = { navigator.popBackStack() })
    }
    // ===== 邀请好友 =====
    composable<InviteRouter> {
        InviteRoute(
            onNavigateBack = { navigator.popBackStack() },
        )
    }
    // ===== 卡密兑换 =====
    composable<CardRedeemRouter> {
        CardRedeemRoute(onNavigateBack = { navigator.popBackStack() })
    }
    // ===== 扫一扫 / 登录确认 =====
    composable<ScanRouter> {
        ScanScreenPage(onNavigateBack = { navigator.popBackStack() })
    }
    composable<ScanLoginConfirmRouter> {
        ScanLoginConfirmRoute(
            onNavigateBack = { navigator.popBackStack() },
        )
    }

    // ===== 绑定邮箱页 =====
    composable<BindingEmailRouter> {
        // Pops the binding page, then brings the login destination forward with launchSingleTop so
        // an existing top copy is reused. Only after that does it write the email and toast flag
        // through setCurrentBackStackResult, so the results are set while login is the current
        // destination.
        BindingEmailScreenPage(
            onNavigateBackToLogin = { email ->
                navigator.popBackStack()
                navigator.navigate(
                    route = AuthRouter.login,
                    options = { launchSingleTop = true },
                )
                navigator.setCurrentBackStackResult(KEY_BIND_EMAIL_SUCCESS, email)
                navigator.setCurrentBackStackResult(KEY_SHOW_BIND_EMAIL_TOAST, true)
            },
        )
    }

    // ===== 重置密码页 =====
    composable<ResetPasswordRouter> { entry ->
        ResetPasswordScreenPage(
            email = null,
            onNavigateBack = { navigator.popBackStack() },
            onResetSuccess = {
                navigator.popBackStack()
                navigator.setCurrentBackStackResult(KEY_SHOW_RESET_PASSWORD_SUCCESS_TOAST, true)
            },
        )
    }

    // ===== 缓存中详情 =====
    composable<CachingEpisodeDetailRouter> {
        CachingEpisodeDetailRoute(onNavigateBack = { navigator.popBackStack() })
    }
}
