/*
 * Builds the Me tab of the main screen in Compose: a stacked gradient background, a top bar of
 * icon actions, section headers, the skin store and toolbox cards, and the entry that connects
 * MeViewModel to MePageContent. MePage creates or reuses the view model and collects its UI state.
 * It calls onPageEnter when the page enters composition and onPageResume on every resume, and
 * turns the view model's one-off side effects into navigation callbacks. The smaller composables
 * pass taps straight to caller lambdas, and every clickable here drops the ripple indication.
 * Private helpers send history and favorite taps to an optional item handler, or else to a
 * videoId, episode and player-code callback.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.BindEmail
import com.yy.myuko.shared.presentation.res.icon.Dark
import com.yy.myuko.shared.presentation.res.icon.Notification
import com.yy.myuko.shared.presentation.res.icon.ScanQr
import com.yy.myuko.shared.presentation.widget.ContentWithUnreadCountBadge
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailPromptRequest
import com.yy.myuko.shared.presentation.screen.main.MainScreenWidgets
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.presentation.res.icon.ArrowRightSmall
import com.yy.myuko.shared.presentation.widget.SingleText
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.yy.myuko.shared.presentation.res.icon.ArrowRightCircle
import com.yy.myuko.shared.presentation.res.icon.CardHolder
import com.yy.myuko.shared.presentation.res.icon.DownloadList
import com.yy.myuko.shared.presentation.res.icon.Feedback2
import com.yy.myuko.shared.presentation.res.icon.Settings
import com.yy.myuko.shared.presentation.res.icon.SkinStore

@Composable
internal fun MeBackground() {
    // Read once so both gradient layers take their colors from the same theme scheme.
    val c = MyukoTheme.colorScheme

    // The two layers stack in order, and the second is drawn over the first. Stops are fractions
    // of the height, and a gradient clamps to its end colors outside its stops. Above 10% of the
    // height the overlay is transparent, so the brand tint at 46% alpha shows. From 10% to 28%
    // both layers blend toward their page colors. Past 28% the overlay is bgColorSecondaryPage,
    // which covers the first layer as far as that color is opaque.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Brand-tinted gradient that fades into the page background
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.1f to c.brandColor.copy(alpha = 0.46f),
                        0.28f to c.bgColorPage
                    )
                )
        )
        // Overlay that fades into the secondary page background
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.1f to Color.Transparent,
                        0.28f to c.bgColorSecondaryPage
                    )
                )
        )
    }
}

/**
 * A stateless row of icon actions: the flags decide which icons are composed, and each tap goes
 * straight to its lambda.
 */
@Composable
internal fun MeNavBar(
    showBindEmail: Boolean,
    unreadCount: Int,
    onMessageClick: () -> Unit,
    onBindEmailClick: () -> Unit,
    showScan: Boolean,
    onScanClick: () -> Unit,
    onToggleTheme: () -> Unit
) {
    // spacedBy with Alignment.End packs the icons against the right edge with a giant gap between
    // neighbours. An icon that is not composed leaves no gap behind it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = MyukoTheme.paddings.huge,
                vertical = MyukoTheme.paddings.extraLarge
            ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.giant, Alignment.End),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When false, no icon is composed and the remaining icons close up toward the right edge.
        if (showBindEmail) {
            // indication = null removes the ripple. The remembered interaction source keeps one
            // instance per icon across recompositions.
            Icon(
                imageVector = AppIcons.BindEmail,
                contentDescription = "邮箱绑定",
                modifier = Modifier
                    .size(20.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onBindEmailClick
                    ),
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary
            )
        }

        // The click modifier is given to the badge wrapper, so the area the wrapper lays out
        // around the icon is the tap target. unreadCount is passed through unchanged; how it is
        // drawn is left to ContentWithUnreadCountBadge.
        ContentWithUnreadCountBadge(
            unreadCount,
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onMessageClick
            )
        ) {
            // A null contentDescription gives the notification icon no spoken label of its own.
            Icon(
                imageVector = AppIcons.Notification,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary
            )
        }

        if (showScan) {
            // testTag comes before clickable, so UI tests can find the scan icon by "me-nav-scan"
            // and tap it.
            Icon(
                imageVector = AppIcons.ScanQr,
                contentDescription = "扫一扫",
                modifier = Modifier
                    .size(20.dp)
                    .testTag("me-nav-scan")
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onScanClick
                    ),
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary
            )
        }

        // Always shown. What the toggle changes is decided entirely by the onToggleTheme lambda
        // the caller passes.
        Icon(
            imageVector = AppIcons.Dark,
            contentDescription = "深色模式",
            modifier = Modifier
                .size(20.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onToggleTheme
                ),
            tint = MyukoTheme.colorScheme.textAndIconColorPrimary
        )
    }
}

// Wires the page's view model, its side effects and lifecycle hooks, and hands the
// resulting state and callbacks to the page content.
@Composable
fun MainScreenWidgets.MePage(
    onMainScreenSearch: (String, String) -> Unit = { _, _ -> },
    toFeedback: () -> Unit = { },
    onSettingsClick: () -> Unit = { },
    onLoginClick: () -> Unit = { },
    onProfileClick: () -> Unit = { },
    onFavoritesClick: () -> Unit = { },
    onHistoryClick: () -> Unit = { },
    onRetryClick: () -> Unit = { },
    onPermissionFeedback: () -> Unit = { },
    onPermissionPlay: () -> Unit = { },
    onPermissionClear: () -> Unit = { },
    onPermissionMore: () -> Unit = { },
    onPermissionFeedback2: () -> Unit = { },
    onDeveloperFeedback: () -> Unit = { },
    toEpisodePlay: (String, Int, String) -> Unit = { _, _, _ -> },
    onHistoryClick2: ((PlayHistory) -> Unit)? = null,
    innerPadding: Dp = 0.dp,
) {
    // viewModel { } ties the instance to the current ViewModelStoreOwner, so it survives
    // recomposition. The factory lambda runs only when that owner has no MeViewModel yet.
    val viewModel: MeViewModel = viewModel { MeViewModel() }
    // Delegated with by, so each read of uiState below sees the latest collected state, and a
    // change recomposes the page.
    val uiState by viewModel.stateCollectAsStateWithLifecycle()

    // The Unit key makes this run once each time MePage enters composition, not on recomposition.
    // Leaving the tab and coming back runs it again.
    LaunchedEffect(Unit) {
        viewModel.onPageEnter()
    }

    // Forward one-off side effects from the view model to navigation callbacks.
    LaunchedEffect(viewModel) {
        // The playback lambda fills gaps before calling toEpisodePlay: a null episodeNum becomes 0
        // and a null playerCode becomes "", so (id, null, null) arrives as toEpisodePlay(id, 0,
        // ""). The effect is keyed only on viewModel, so it keeps the toFeedback and toEpisodePlay
        // captured at launch, even if recomposition passes new ones. Collection is cancelled when
        // MePage leaves composition.
        viewModel.sideEffects.collect(MeEffectCollector(toFeedback) { videoId, episodeNum, playerCode -> toEpisodePlay(videoId, episodeNum ?: 0, playerCode.orEmpty()) })
    }

    // Fires on every ON_RESUME. A lifecycle observer is brought up to the current state when
    // added, so it also fires on the first show in a resumed screen. That first show therefore
    // calls both onPageEnter and onPageResume.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.onPageResume()
    }

    // The leading arguments bind by position to MePageContent's parameters. The bind-email lambda
    // (the form on a tap, whatever the once-per-session prompt did; a binding reloads the page)
    // sits between onPermissionPlay and onPermissionClear, so inserting or reordering one shifts
    // every later callback. The settings lambda reads the account's phone and email at click time.
    MePageContent(
        uiState,
        { onMainScreenSearch(uiState.userPhone, uiState.userEmail) },
        viewModel::onFeedbackClick,
        onSettingsClick,
        onLoginClick,
        onProfileClick,
        onFavoritesClick,
        onHistoryClick,
        onRetryClick,
        onPermissionFeedback,
        onPermissionPlay,
        { viewModel.bindEmailOverlay.show(BindEmailPromptRequest({}) { viewModel.refresh() }) },
        onPermissionClear,
        onPermissionMore,
        onPermissionFeedback2,
        toCustomerService = onDeveloperFeedback,
        bottomInset = innerPadding,
        toEpisodePlay = toEpisodePlay,
        onHistoryItemClick = onHistoryClick2,
        onFavoriteItemClick = viewModel::onFavoriteClick,
        // The records' "全部" opens the whole list, as their retry does (toFavoriteList, toHistory above).
        onFavoritesMore = onSettingsClick,
        onHistoryMore = onLoginClick,
    )
}

/** Background of the Me page skin, falling back to the home skin background. */
internal fun SkinsConfig.skinsBackground(): String? =
    me?.background ?: home.background

/**
 * invoke returns Unit, which is non-null, so the elvis fallback runs only when no handler is
 * given. The fallback gets the record's videoId, episodeNum and playerCode, with nulls passed on
 * unchanged.
 */
private fun playHistoryItemClick(
    onWatchItemClicked: ((PlayHistory) -> Unit)?,
    onClick: (videoId: String, episodeNum: Int?, playerCode: String?) -> Unit,
    historyItem: PlayHistory,
) {
    onWatchItemClicked?.invoke(historyItem)
        ?: onClick(
            historyItem.videoId,
            historyItem.episodeNum,
            historyItem.playerCode,
        )
}

/**
 * The same routing for favorites. The fallback passes targetId as the video id, together with the
 * favorite's watch episode and watch player code.
 */
private fun favoriteItemClick(
    onFavoriteItemClicked: ((FavoriteItem) -> Unit)?,
    onClick: (videoId: String, episodeNum: Int?, playerCode: String?) -> Unit,
    favoriteItem: FavoriteItem,
) {
    onFavoriteItemClicked?.invoke(favoriteItem)
        ?: onClick(
            favoriteItem.targetId,
            favoriteItem.watchEpisodeNum,
            favoriteItem.watchPlayerCode,
        )
}

/**
 * The same routing as playHistoryItemClick: the handler if present, otherwise the record's id,
 * episode and player code.
 */
private fun recentPlayHistoryClick(
    onWatchItemClicked: ((PlayHistory) -> Unit)?,
    onClick: (videoId: String, episodeNum: Int?, playerCode: String?) -> Unit,
    history: PlayHistory,
) {
    onWatchItemClicked?.invoke(history)
        ?: onClick(
            history.videoId,
            history.episodeNum,
            history.playerCode,
        )
}

/**
 * Gives the same result as favoriteItemClick, written as an explicit if/else instead of an elvis.
 */
private fun favoriteCardClick(onFavoriteItemClicked: ((FavoriteItem) -> Unit)?, onClick: (videoId: String, episodeNum: Int?, playerCode: String?) -> Unit, favoriteItem: FavoriteItem): Unit = if (onFavoriteItemClicked != null)
    onFavoriteItemClicked(favoriteItem) else {
    onClick(
        favoriteItem.targetId,
        favoriteItem.watchEpisodeNum,
        favoriteItem.watchPlayerCode,
    )
}

/** Clickable section title row: icon and title on the left, a "more" arrow on the right. */
@Composable
internal fun SectionHeader(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
) {
    // The whole row is one tap target with no ripple. SpaceBetween holds the icon and title at the
    // left and pushes the arrow to the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The nested row keeps the icon and title together, with the small spacing between them.
        Row(
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.spacing.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
            )
            SingleText(
                text = title,
                fontWeight = FontWeight.Normal,
                style = MyukoTheme.typography.bodyLarge,
            )
        }
        // The only labelled element in the row, so accessibility services read this description
        // for the header.
        Icon(
            imageVector = AppIcons.ArrowRightSmall,
            contentDescription = "\u67e5\u770b\u66f4\u591a",
            modifier = Modifier.size(16.dp),
            tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
        )
    }
}

/**
 * A full-width banner that opens the skin store through onClick.
 */
@Composable
internal fun SkinStoreCard(onClick: () -> Unit) {
    // Read into a local so the remember below can use it as its key.
    val brandColor = MyukoTheme.colorScheme.brandColor
    // Modifier order sets the layout. The background fills the whole card. The large padding lies
    // outside the clickable, so taps in that margin do nothing, and the huge padding lies inside
    // the tap area around the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MyukoTheme.colorScheme.bgColorContainer, MyukoTheme.shapes.smallMedium)
            .padding(MyukoTheme.paddings.large)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(MyukoTheme.paddings.huge),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)
        ) {
            // The icon vector is built from the brand color and rebuilt only when that color
            // changes. tint = Color.Unspecified keeps the vector's own colors instead of painting
            // it one color.
            Icon(
                imageVector = remember(brandColor) { AppIcons.SkinStore(brandColor) },
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified
            )
            SingleText(
                text = "皮肤商城",
                style = MyukoTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium
            )
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)
        ) {
            SingleText(
                text = "前往换肤",
                style = MyukoTheme.typography.bodySmall,
                color = MyukoTheme.colorScheme.textAndIconColorBrand,
                letterSpacing = 0.26.sp
            )
            // This align repeats the CenterVertically already set on the enclosing row.
            Icon(
                imageVector = AppIcons.ArrowRightCircle,
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                tint = MyukoTheme.colorScheme.textAndIconColorBrand
            )
        }
    }
}

/**
 * Always shows the same four entries in a fixed order: cache list, card exchange, feedback,
 * settings. ToolboxLayout places them, with rowGap set to the huge padding.
 */
@Composable
internal fun ToolboxCard(
    onCacheQueue: () -> Unit,
    onCardExchange: () -> Unit,
    onFeedback: () -> Unit,
    onSettings: () -> Unit,
    isSub: Boolean,
) {
    ToolboxLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(MyukoTheme.colorScheme.bgColorContainer, MyukoTheme.shapes.mediumSmall)
            .padding(horizontal = MyukoTheme.paddings.giant, vertical = MyukoTheme.paddings.huge),
        rowGap = MyukoTheme.paddings.huge
    ) {
        ToolboxItem(AppIcons.DownloadList, "缓存列表",  onCacheQueue, isSub)
        ToolboxItem(AppIcons.CardHolder, "卡密兑换",   onCardExchange, isSub)
        ToolboxItem(AppIcons.Feedback2,"帮助反馈",   onFeedback, isSub)
        ToolboxItem(AppIcons.Settings, "设置中心",   onSettings, isSub)
    }
}

/**
 * One toolbox entry. The title is both the visible caption and the icon's accessibility label.
 */
@Composable
private fun ToolboxItem(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
    isSub: Boolean,
) {
    Column(
        Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.mediumSmall),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 统一工具箱图标尺寸
        val toolboxIconSize = 22.dp
        Icon(icon, title,
            Modifier.size(toolboxIconSize),
            tint = MyukoTheme.colorScheme.textAndIconColorPrimary
        )
        // softWrap = false with Ellipsis keeps the caption on one line and cuts a long title with
        // an ellipsis instead of wrapping it.
        SingleText(title,
            style = MyukoTheme.typography.labelMedium,
            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
            letterSpacing = 0.22.sp,
            textAlign = TextAlign.Center,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * [MePage] in the plain-function form the main screen calls it in, with the tab holder [widgets]
 * as the first argument and every other argument in [MePage]'s own order.
 */
@Composable
fun MePage(
    widgets: MainScreenWidgets,
    onMainScreenSearch: (String, String) -> Unit,
    toFeedback: () -> Unit,
    onSettingsClick: () -> Unit,
    onLoginClick: () -> Unit,
    onProfileClick: () -> Unit,
    onFavoritesClick: () -> Unit,
    onHistoryClick: () -> Unit,
    onRetryClick: () -> Unit,
    onPermissionFeedback: () -> Unit,
    onPermissionPlay: () -> Unit,
    onPermissionClear: () -> Unit,
    onPermissionMore: () -> Unit,
    onPermissionFeedback2: () -> Unit,
    onDeveloperFeedback: () -> Unit,
    toEpisodePlay: (String, Int, String) -> Unit,
    onHistoryClick2: ((PlayHistory) -> Unit)?,
    innerPadding: Dp,
) = widgets.MePage(
    onMainScreenSearch = onMainScreenSearch,
    toFeedback = toFeedback,
    onSettingsClick = onSettingsClick,
    onLoginClick = onLoginClick,
    onProfileClick = onProfileClick,
    onFavoritesClick = onFavoritesClick,
    onHistoryClick = onHistoryClick,
    onRetryClick = onRetryClick,
    onPermissionFeedback = onPermissionFeedback,
    onPermissionPlay = onPermissionPlay,
    onPermissionClear = onPermissionClear,
    onPermissionMore = onPermissionMore,
    onPermissionFeedback2 = onPermissionFeedback2,
    onDeveloperFeedback = onDeveloperFeedback,
    toEpisodePlay = toEpisodePlay,
    onHistoryClick2 = onHistoryClick2,
    innerPadding = innerPadding,
)
