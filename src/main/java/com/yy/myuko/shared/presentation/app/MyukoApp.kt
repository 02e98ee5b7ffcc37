/*
 * Builds the app's root composable tree. MyukoApp reads state and catalog flows from AppViewModel
 * and services from the Koin root, exposes them as composition locals, and wraps the content in
 * AppTheme, a toast host and an overlay host. AppTheme turns the active skin and the dark mode
 * read from LocalDarkMode into a color scheme and a font, so it has to run inside the provider
 * that MyukoApp sets up. Side effects in MyukoApp save dark mode changes and bump an image retry
 * counter when the network returns. They also turn storage-full events and session refresh
 * failures into warning toasts, with the failures filtered by shouldShowRefreshNetworkNotice.
 */
package com.yy.myuko.shared.presentation.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.SingletonImageLoader
import com.yy.myuko.business.skins.api.SkinsManager
import com.yy.myuko.business.skins.cache.SkinsImageLoaderFactory
import com.yy.myuko.business.skins.data.local.DefaultSkinSource
import com.yy.myuko.business.skins.font.FontsManager
import com.yy.myuko.business.skins.ui.SkinsTheme
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.core.ui.foundation.effect.ClearFocusOnImeHiddenEffect
import com.yy.myuko.core.ui.foundation.effect.StatusBarAppearanceEffect
import com.yy.myuko.core.ui.foundation.overlay.OverlayHost
import com.yy.myuko.core.ui.foundation.overlay.OverlayProvider
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.darkColorScheme
import com.yy.myuko.core.ui.foundation.theme.lightColorScheme
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.core.ui.foundation.theme.toActualDarkMode
import com.yy.myuko.shared.presentation.membership.defaultMembershipCatalog
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.LocalFallbackCoverImageUrl
import com.yy.myuko.core.ui.foundation.widgets.LocalImageLoader
import com.yy.myuko.core.ui.foundation.widgets.LocalImageRetrySignal
import com.yy.myuko.core.ui.foundation.widgets.toast.GlobalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastDefaults
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastHost
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastStyle
import com.yy.myuko.core.ui.foundation.widgets.toast.warning
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.domain.bubbleskin.BubbleSkinCatalogRepository
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.presentation.ad.AppBrandColorSnapshot
import com.yy.myuko.shared.presentation.bubbleskin.LocalBubbleSkinCatalog
import com.yy.myuko.shared.presentation.bubbleskin.LocalBubbleSkinCatalogRepository
import com.yy.myuko.shared.presentation.membership.LocalMembershipCatalog
import com.yy.myuko.core.ui.navigation.ProvideAppNavigator
import com.yy.myuko.shared.presentation.theme.rememberAppFontFamily
import org.koin.mp.KoinPlatform
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop

/** 会话刷新网络异常提示的冷却时长：提示间隔不足该时长则抑制，避免 Toast 堆积。 */
private val REFRESH_NETWORK_NOTICE_COOLDOWN = 5.seconds

/**
 * 应用级主题：Skins 皮肤 + DarkMode → 调色板，并将 brandColor 同步到 [AppBrandColorSnapshot]。
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // 从 Koin root scope 解析皮肤相关单例
    val koin = KoinPlatform.getKoin()
    // SkinsTheme takes the raw dark mode value and hands back the skin colors, which may be null,
    // plus the resolved mode that the scheme is built from.
    SkinsTheme(
        darkMode = LocalDarkMode.current.value,
        skinsManager = koin.get<SkinsManager>(),
        imageLoaderFactory = koin.get<SkinsImageLoaderFactory>(),
        defaultSkinSource = koin.get<DefaultSkinSource>(),
    ) { skinColors, resolvedDarkMode ->
        val actualDarkMode = resolvedDarkMode.toActualDarkMode()
        // Without skin colors, the stock scheme for the mode is used. For example, null skinColors
        // in Dark mode yields darkColorScheme() called with no argument.
        val colorScheme: MyukoColorScheme = when (actualDarkMode) {
            ActualDarkMode.Dark -> skinColors?.let { darkColorScheme(it) } ?: darkColorScheme()
            ActualDarkMode.Light -> skinColors?.let { lightColorScheme(it) } ?: lightColorScheme()
        }
        // Status bar icons are dark whenever the resolved mode is not Dark, so they contrast with
        // a light background.
        StatusBarAppearanceEffect(darkIcons = actualDarkMode != ActualDarkMode.Dark)
        // 同步 brandColor 到 AppBrandColorSnapshot（SideEffect 在组合提交成功后执行）
        val brandArgb = colorScheme.brandColor.toArgb()
        // The snapshot is a plain global field written after commit, so it holds the brand color
        // of the last successful composition, not of one that was abandoned.
        SideEffect { AppBrandColorSnapshot.argb = brandArgb }

        // 字体注入在 AppTheme 一处完成：所有调用方无需各自追加 fontFamily
        val fontFamily = remember { KoinPlatform.getKoin().get<FontsManager>() }
            .currentFontId
            .collectAsStateWithLifecycle()
        // A new currentFontId emitted by FontsManager recomposes this call with the matching
        // family, so every screen under content picks it up.
        MyukoTheme(scheme = colorScheme, family = rememberAppFontFamily(fontFamily.value)) { content() }
    }
}

/**
 * 应用顶层入口：注入导航器、Locals（含 ImageLoader）、会员目录、DarkMode 持久化副作用，
 * 并提供 ToastHost。
 */
@Composable
fun MyukoApp(navigator: MyukoNavigator, content: @Composable () -> Unit = { MyukoAppContent() }) {
    // 使用 initializer 创建 ViewModel
    val viewModel: AppViewModel = viewModel {
        // The initializer runs only when the ViewModel store has no AppViewModel yet, so
        // recompositions reuse the same instance.
        AppViewModel()
    }
    // state.initialDarkMode seeds the live dark mode holder. Because that remember is keyed on it,
    // a new initial value replaces whatever had been set since.
    val state by viewModel.stateCollectAsStateWithLifecycle()
    // 维持实时 DarkMode，初值同步自 AppState；收集副作用见下方 LaunchedEffect
    val darkMode = remember(state.initialDarkMode) { mutableStateOf(state.initialDarkMode) }
    // DarkMode 变更后持久化
    LaunchedEffect(Unit) {
        // snapshotFlow only emits when the read value changes. After drop(1), each later write
        // made through LocalDarkMode is passed to saveDarkMode.
        snapshotFlow { darkMode.value }
            .drop(1) // 跳过初值（初值来自 AppState，无需持久化）
            .collect { viewModel.saveDarkMode(it) }
    }
    // 会员目录流
    val membershipCatalog by viewModel.membershipCatalog.collectAsStateWithLifecycle()
    // 气泡皮肤目录流
    val bubbleSkinCatalog by viewModel.bubbleSkinCatalog.collectAsStateWithLifecycle()
    // 兜底封面 URL 流
    val fallbackCoverUrl by viewModel.fallbackCoverImageUrl.collectAsStateWithLifecycle()
    // 气泡皮肤仓库：经 Koin 取得，由根部 Provider 提供
    val bubbleSkinRepository = remember { KoinPlatform.getKoin().get<BubbleSkinCatalogRepository>() }
    // 键盘收起时清除焦点
    ClearFocusOnImeHiddenEffect()
    // 提供 LocalImageLoader 所需的 Context
    val context = LocalContext.current
    // 监听网络状态变化：断网→恢复 时 bump 重试信号，重组远程封面 AsyncImage，
    // 自动重新触发网络加载，恢复封面显示（无需用户操作）。
    val networkMonitor = remember { KoinPlatform.getKoin().get<DownloadNetworkMonitor>() }
    // The counter only increases, so each reconnect gives LocalImageRetrySignal readers a value
    // they have not seen before.
    var imageRetrySignal by remember { mutableIntStateOf(0) }
    // The monitor is remembered, so this key stays fixed and the collector runs for the whole life
    // of the composition.
    LaunchedEffect(networkMonitor) {
        // prevOnline：上一个在线状态。仅 false→true 时 bump（恢复时重取远端封面）。
        var prevOnline = networkMonitor.isOnline.value
        // The collector stays suspended in delay, so changes that happen during the wait are seen
        // only through the recheck of isOnline.value.
        networkMonitor.isOnline.collect { online ->
            if (online && !prevOnline) {
                // 恢复：延迟后复检，仍在线才 bump
                delay(800)
                // Example: offline, then online, then offline again within 800 ms gives no bump.
                // prevOnline still becomes true, so the next false-to-true change is checked
                // again.
                if (networkMonitor.isOnline.value) imageRetrySignal++
            }
            // prevOnline is updated after the check, so repeated true values never bump, and only
            // a false-to-true change counts.
            prevOnline = online
        }
    }
    // 存储不足通知：VideoDownloadManager 因可用空间不足跳过下载时触发，统一全局 Toast 提示用户。
    val videoDownloadManager = remember { KoinPlatform.getKoin().get<VideoDownloadManager>() }
    LaunchedEffect(videoDownloadManager) {
        // Every emission shows one toast. Unlike refresh notices, there is no cooldown here.
        videoDownloadManager.storageFullNotices.collect {
            GlobalToaster.warning(
                title = "存储空间不足，请清理空间后重试",
            )
        }
    }
    // 会话刷新网络异常通知，取自 AuthSessionManager.refreshNetworkFailureNotices。
    // 此处做"有必要才显示"保护：
    //  1. 网络在线检查：若已离线则抑制。
    //  2. 冷却时长 [REFRESH_NETWORK_NOTICE_COOLDOWN]：提示间隔不足则抑制，避免 Toast 堆积。
    val sessionManager = remember { KoinPlatform.getKoin().get<AuthSessionManager>() }
    LaunchedEffect(sessionManager, networkMonitor) {
        // The mark stays null until a toast is actually shown, so the first notice is allowed
        // whenever the device is online.
        var lastNoticeAt: TimeSource.Monotonic.ValueTimeMark? = null
        sessionManager.refreshNetworkFailureNotices.collect {
            // The mark is reset only when a toast is shown, so suppressed notices do not extend
            // the cooldown. Example: a toast at 0 s, a notice at 3 s is suppressed, and a notice
            // at 6 s is shown because 6 s ≥ 5 s.
            val sinceLast = lastNoticeAt?.elapsedNow()
            if (shouldShowRefreshNetworkNotice(networkMonitor.isOnline.value, sinceLast)) {
                lastNoticeAt = TimeSource.Monotonic.markNow()
                GlobalToaster.warning(title = "网络异常，请重试")
            }
        }
    }
    // 注入导航器与全局 Locals
    ProvideAppNavigator(navigator = navigator) {
        // A null membership catalog falls back to defaultMembershipCatalog(), so readers of
        // LocalMembershipCatalog always get a non-null value.
        CompositionLocalProvider(
            LocalImageLoader provides SingletonImageLoader.get(context),
            LocalFallbackCoverImageUrl provides fallbackCoverUrl,
            LocalImageRetrySignal provides imageRetrySignal,
            LocalDarkMode provides darkMode,
            LocalMembershipCatalog provides (membershipCatalog ?: defaultMembershipCatalog()),
            LocalBubbleSkinCatalog provides bubbleSkinCatalog,
            LocalBubbleSkinCatalogRepository provides bubbleSkinRepository,
        ) {
            // AppTheme sits inside this provider so its LocalDarkMode.current read sees the
            // darkMode holder provided above.
            AppTheme {
                // 全局 Toast 与 Overlay 宿主
                val overlays = remember { KoinPlatform.getKoin().getAll<OverlayProvider>() }
                // Overlays and content sit inside the toast host, so toasts are hosted above
                // everything this tree draws.
                ToastHost(style = AppToastStyle) {
                    OverlayHost(overlays = overlays) {
                        content()
                    }
                }
            }
        }
    }
}

/**
 * The getter is composable, so ToastDefaults.ToastStyle is read again at each use inside
 * composition rather than stored once.
 */
private val AppToastStyle: ToastStyle
    @Composable get() = ToastDefaults.ToastStyle

/**
 * 刷新网络异常 notice 是否放行：
 * 1. 网络在线检查：已离线则抑制；
 * 2. 冷却检查：距上次提示不足 [REFRESH_NETWORK_NOTICE_COOLDOWN] 则抑制。
 */
internal fun shouldShowRefreshNetworkNotice(
    online: Boolean,
    sinceLastNotice: Duration?,
): Boolean {
    // Being offline always suppresses the notice, whatever the cooldown state.
    if (!online) return false
    // Example: null, meaning no earlier toast, or 5 s passes; 4.9 s is suppressed, because the
    // boundary is inclusive at exactly the cooldown.
    return sinceLastNotice == null || sinceLastNotice >= REFRESH_NETWORK_NOTICE_COOLDOWN
}
