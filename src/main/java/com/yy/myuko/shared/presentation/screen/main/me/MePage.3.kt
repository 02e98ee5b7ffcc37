package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.business.skins.ui.LocalSkinsConfig
import com.yy.myuko.business.skins.ui.isSkinsApplicable
import com.yy.myuko.business.skins.ui.skinsBackground
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.layout.currentAppWindowAdaptiveInfo
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.qrscan.isQrScanSupported
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.presentation.membership.component.rememberCurrentMembership
import com.yy.myuko.shared.presentation.screen.skinstore.skinStoreEntryEnabled

/**
 * 我的 Tab 根节点。
 *
 * 导航、用户信息、功能卡片位于可滚动列表顶部；其后为记录区，
 * 或在记录区关闭时依次为历史、收藏两个区块。
 */
@Composable
fun MePageContent(
    state: MeUiState,
    toSetting: () -> Unit,
    toFeedback: () -> Unit,
    toFavoriteList: () -> Unit,
    toHistory: () -> Unit,
    toProfileEdit: () -> Unit,
    toCacheList: () -> Unit,
    toMemberCenter: () -> Unit,
    toSkinStore: () -> Unit,
    toCardRedeem: () -> Unit,
    toMsgCenter: () -> Unit,
    showBindEmailDialog: () -> Unit,
    toScan: () -> Unit = {},
    toLogin: () -> Unit = {},
    toSearch: () -> Unit = {},
    showScanButton: Boolean = ScanEntrySwitch.enabled && isQrScanSupported(),
    toCustomerService: () -> Unit = {},
    bottomInset: Dp = 0.dp,
    scrollState: ScrollState = rememberScrollState(),
    toEpisodePlay: (animeId: String, episodeIndex: Int, sourceId: String) -> Unit,
    onHistoryItemClick: ((PlayHistory) -> Unit)? = null,
    onFavoriteItemClick: ((FavoriteItem) -> Unit)? = null,
    onFavoritesMore: () -> Unit = {},
    onHistoryMore: () -> Unit = {},
    // 记录区开关：开启时以记录区替代历史/收藏两个区块。
    recordsTabsEnabled: Boolean = state.recordsTabsEnabled,
) {
    val isSkins = isSkinsApplicable(LocalSkinsConfig.current)
    // True only for windows at least 840 dp wide. ToolboxCard is the only consumer of this flag.
    val isMediumWidth = currentAppWindowAdaptiveInfo().windowSizeClass.isWidthAtLeastBreakpoint(840)
    // Membership is read once here and shared by UserProfileSection and VipPromoCard, so both
    // cards always show the same value.
    val membership = rememberCurrentMembership()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .skinsBackground(
                MyukoTheme.colorScheme.bgColorPage,
                ContentScale.Crop,
                alignment = { Alignment.TopCenter },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // MeBackground is drawn only when no skin applies. The skinsBackground modifier on this
        // Box stays underneath in both cases.
        if (!isSkins) {
            MeBackground()
        }

        // The status-bar inset is applied before verticalScroll, so the scroll viewport starts
        // below the status bar. Content never scrolls up under it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(MyukoWindowInsets.statusBars)
                .testTag("me-content-scroll")
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The nav bar sits inside the scroll column, so it scrolls away with the content. It
            // sits outside the padded inner column, so it does not get the huge horizontal
            // padding.
            MeNavBar(
                showBindEmailBtn = state.showBindEmailBtn,
                unreadMessageCount = state.unreadMessageCount,
                onMsg = toMsgCenter,
                onScan = toScan,
                showScanButton = showScanButton,
                onSearch = toSearch,
                onCustomerService = toCustomerService,
            )

            // 内容区在导航下方，按全局横向内边距对齐。
            Column(
                modifier = Modifier
                    .padding(horizontal = MyukoTheme.paddings.huge)
                    .padding(bottom = MyukoTheme.paddings.huge + bottomInset),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
                horizontalAlignment = Alignment.Start,
            ) {
                UserProfileSection(
                    isLoggedIn = state.isLoggedIn,
                    userId = state.userId,
                    userName = state.userName,
                    avatarUrl = state.userAvatar,
                    titles = state.userTitles,
                    membership = membership,
                    onProfile = toProfileEdit,
                    onRequireLogin = toLogin,
                    showBindEmailBtn = state.showBindEmailBtn,
                    showBindEmailDialog = showBindEmailDialog,
                )
                VipPromoCard(
                    membership = membership,
                    onMemberCenter = toMemberCenter,
                )
                // 皮肤商店入口关闭时不渲染皮肤商店卡片；开关只在首次组合时读取。
                if (remember { skinStoreEntryEnabled() }) {
                    SkinStoreCard(onSkinStore = toSkinStore)
                }
                ToolboxCard(
                    onCacheList = toCacheList,
                    onCardRedeem = toCardRedeem,
                    onFeedback = toFeedback,
                    onSetting = toSetting,
                    isMediumWidth = isMediumWidth,
                )
                if (recordsTabsEnabled) {
                    // 记录区是本页最后一个区块：给子树加稳定 tag 锚点，
                    // 便于 UI 自动化直接滑到底部区块。
                    // 未登录/空数据也照常渲染，tag 始终存在。
                    Box(modifier = Modifier.testTag("me-content-last-section")) {
                        // Retry here does not reload in place. It opens the full history or
                        // favorites page.
                        MeRecordsTabsCard(
                            isLoggedIn = state.isLoggedIn,
                            histories = state.recentHistories,
                            historyLoad = state.historyLoad,
                            historyTotal = state.historyTotal,
                            favorites = state.recentFavorites,
                            favoritesLoad = state.favoritesLoad,
                            favoritesTotal = state.favoritesTotal,
                            onHistoryMore = onHistoryMore,
                            onFavoritesMore = onFavoritesMore,
                            onHistoryRetry = toHistory,
                            onFavoritesRetry = toFavoriteList,
                            onHistoryItemClick = remember(onHistoryItemClick, toEpisodePlay) {
                                { item ->
                                    if (onHistoryItemClick != null) {
                                        // When the caller supplies a handler, it fully replaces
                                        // the default. Only a null handler falls through to
                                        // episode play.
                                        onHistoryItemClick(item)
                                    } else {
                                        // The default opens the item's saved episode, using its
                                        // animeId, episodeIndex and sourceId. The surrounding
                                        // remember is keyed on both callbacks, so a new lambda is
                                        // built whenever either one changes.
                                        toEpisodePlay(item.animeId, item.episodeIndex, item.sourceId)
                                    }
                                }
                            },
                            onFavoriteItemClick = remember(onFavoriteItemClick, toEpisodePlay) {
                                { item ->
                                    if (onFavoriteItemClick != null) {
                                        onFavoriteItemClick(item)
                                    } else {
                                        toEpisodePlay(item.animeId, item.episodeIndex, item.sourceId)
                                    }
                                }
                            },
                            onRequireLogin = toLogin,
                        )
                    }
                } else {
                    // History is never the last section, so it gets no tag. In each branch exactly
                    // one "me-content-last-section" Box exists.
                    HistorySection(
                        items = state.recentHistories,
                        load = state.historyLoad,
                        onMore = onHistoryMore,
                        onRetry = toHistory,
                        onItemClick = remember(toEpisodePlay, onHistoryItemClick) {
                            { item ->
                                if (onHistoryItemClick != null) {
                                    onHistoryItemClick(item)
                                } else {
                                    toEpisodePlay(item.animeId, item.episodeIndex, item.sourceId)
                                }
                            }
                        },
                    )
                    // 关闭态时“收藏”是本页最后一个区块，同样加 tag 锚点
                    // （见上方记录区说明）。
                    Box(modifier = Modifier.testTag("me-content-last-section")) {
                        // Favorites and history share one item-click rule: a caller handler wins,
                        // and without one the click goes to episode play.
                        FavoritesSection(
                            items = state.recentFavorites,
                            load = state.favoritesLoad,
                            onMore = onFavoritesMore,
                            onRetry = toFavoriteList,
                            onItemClick = remember(onFavoriteItemClick, toEpisodePlay) {
                                { item ->
                                    if (onFavoriteItemClick != null) {
                                        onFavoriteItemClick(item)
                                    } else {
                                        toEpisodePlay(item.animeId, item.episodeIndex, item.sourceId)
                                    }
                                }
                            },
                        )
                    }
                }
            }

        }

    }
}
