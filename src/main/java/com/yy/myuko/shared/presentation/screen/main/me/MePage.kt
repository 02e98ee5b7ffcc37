/*
 * Builds the Me tab as a vertically scrolling page: a nav bar, then a padded column with the
 * profile header, the membership banner, an optional skin store card and a toolbox. The column
 * ends with either a combined records card or separate history and favorites sections. Both
 * sections go through FilmCardSection, which reads its available width, sizes cards with
 * meRecordCardWidth and lays HorizontalFilmCard items in a horizontally scrolling row. Item taps
 * use the caller's per-item callback when one is given, and otherwise call toEpisodePlay with the
 * item's anime id, episode index and source id. ToolboxLayout is a custom layout that spreads its
 * children across one row, or wraps them into centered two-column rows when they do not fit.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.times
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Collection1
import com.yy.myuko.shared.presentation.res.icon.Time2
import com.yy.myuko.shared.presentation.widget.film.resolveEpisodeStatusText
import com.yy.myuko.shared.presentation.widget.series.getUpdateText
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextOverflow
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.core.ui.foundation.widgets.CoverAsyncImage
import com.yy.myuko.core.ui.foundation.widgets.SkeletonColors
import com.yy.myuko.core.ui.foundation.widgets.isSkeletonDark
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.rememberLandscapeCoverChain
import com.yy.myuko.shared.presentation.widget.series.titleWithSeason
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.verticalScroll
import com.yy.myuko.business.skins.ui.LocalSkinsConfig
import com.yy.myuko.business.skins.ui.isSkinsApplicable
import com.yy.myuko.business.skins.ui.skinsBackground
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.layout.currentAppWindowAdaptiveInfo
import com.yy.myuko.feature.qrscan.isQrScanSupported
import com.yy.myuko.shared.presentation.membership.component.rememberCurrentMembership
import com.yy.myuko.shared.presentation.screen.skinstore.skinStoreEntryEnabled
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import com.yy.myuko.feature.textbubble.textBubbleTextCenterLine
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.model.isMember
import com.yy.myuko.shared.domain.user.model.UserTitle
import com.yy.myuko.shared.domain.user.model.nonMemberTitlesForDisplay
import com.yy.myuko.shared.presentation.membership.component.MemberBadge
import com.yy.myuko.shared.presentation.membership.component.MembershipGuideBanner
import com.yy.myuko.shared.presentation.res.icon.arrowRightSmall
import com.yy.myuko.shared.presentation.res.icon.edit
import com.yy.myuko.shared.presentation.widget.UserAvatar
import com.yy.myuko.shared.presentation.widget.UserTitleBadges

/**
 * Smallest horizontal gap between toolbox children. ToolboxLayout uses it to decide whether one
 * row fits, and again as the gap between the two columns once it wraps.
 */
private val TOOLBOX_MIN_GAP = 8.dp
/**
 * Upper bound for a history or favorites card width, so cards do not grow past this on wide
 * windows. For example, a computed width of 180dp is cut to 140dp.
 */
private val ME_RECORD_ITEM_MAX_WIDTH = 140.dp

/** 历史记录区块：为空时显示状态卡片，否则横向列出记录。 */
@Composable
private fun HistorySection(
    histories: List<PlayHistory>,
    load: MeSectionLoad,
    onRetry: () -> Unit,
    onMore: () -> Unit,
    onHistoryClick: (PlayHistory) -> Unit,
) {
    // The status content and the items are chosen as opposites on histories.isEmpty(), so exactly
    // one of the two rows appears under the header: state cards when the list is empty, cards when
    // it is not.
    FilmCardSection(
        imageVector = AppIcons.Time2,
        title = "\u5386\u53f2\u8bb0\u5f55",
        onMore = onMore,
        statusContent = if (histories.isEmpty()) {
            // Status cards are built from the load state, the retry callback and the empty-list
            // message, and only when there are no histories to show.
            sectionStatusCards(load, onRetry, "\u8fd8\u6ca1\u6709\u89c2\u770b\u8bb0\u5f55")
        } else {
            null
        },
        items = if (histories.isEmpty()) {
            // Passing null items makes FilmCardSection skip the scrolling row entirely, so the
            // "me-history-list" tag is absent while the list is empty.
            null
        } else {
            { itemWidth ->
                historySectionItems(histories, onHistoryClick, itemWidth)
            }
        },
        listTestTag = "me-history-list",
    )
}

/** 收藏区块：为空时显示状态卡片，否则横向列出收藏。 */
@Composable
private fun FavoritesSection(
    favorites: List<FavoriteItem>,
    load: MeSectionLoad,
    onRetry: () -> Unit,
    onMore: () -> Unit,
    onFavoriteClick: (FavoriteItem) -> Unit,
) {
    // Follows the same empty/non-empty split as HistorySection. Each favorite card takes its title
    // from the series name, or videoName when there is no series. Its status comes from the series
    // update text, or is resolved from the favorite's own episode fields.
    FilmCardSection(
        imageVector = AppIcons.Collection1,
        title = "\u6211\u7684\u6536\u85cf",
        onMore = onMore,
        statusContent = if (favorites.isEmpty()) {
            // Only built when favorites is empty; the retry goes to the callback supplied by the
            // page.
            sectionStatusCards(
                load,
                onRetry,
                "\u8fd8\u6ca1\u6709\u6536\u85cf\uff0c\u53bb\u770b\u770b\u559c\u6b22\u7684\u5267\u5427",
            )
        } else {
            null
        },
        items = if (favorites.isEmpty()) {
            // With no favorites the scrolling row and its "me-favorites-list" tag are not
            // composed.
            null
        } else {
            { itemWidth ->
                favorites.forEach { item ->
                    HorizontalFilmCard(
                        modifier = Modifier.width(itemWidth),
                        title = item.series?.name ?: item.videoName,
                        updateStatus = item.series?.getUpdateText() ?: resolveEpisodeStatusText(
                            item.customText,
                            item.updateSchedule,
                            item.isFinished,
                            item.totalEpisodes,
                            item.currentEpisodes,
                        ),
                        coverUrl = item.coverUrl,
                        posterUrl = item.posterUrl,
                        onClick = { onFavoriteClick(item) },
                    )
                }
            }
        },
        listTestTag = "me-favorites-list",
    )
}

/** 带标题行的卡片区块，状态内容与横向滚动列表各占一行。 */
@Composable
private fun FilmCardSection(
    imageVector: ImageVector,
    title: String,
    onMore: () -> Unit,
    statusContent: (@Composable RowScope.() -> Unit)? = null,
    items: (@Composable RowScope.(itemWidth: Dp) -> Unit)? = null,
    listTestTag: String = "",
) {
    // This must match the side padding MePageContent puts around its content column, because it is
    // used to rebuild the full page width below.
    val horizontalPadding = MyukoTheme.paddings.huge
    val itemSpacing = MyukoTheme.paddings.medium
    // maxWidth here is the width the section receives, which is already inside the page's side
    // padding. Adding both paddings back yields the page width that meRecordCardWidth expects, and
    // it subtracts them again. Example: maxWidth 320dp, padding 16dp, spacing 8dp gives pageWidth
    // 352dp, and the card width is (352 − 32 − 16) / 3 ≈ 101.3dp, under the 140dp cap.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // 以页面内容宽度（加回两侧留白）计算卡片宽度
        val cardWidth = meRecordCardWidth(2 * horizontalPadding + maxWidth, horizontalPadding, itemSpacing)
        // Rounded container with large inner padding on three sides and a larger bottom padding.
        // Children are spaced by medium padding, so header, status row and list row are evenly
        // separated.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MyukoTheme.colorScheme.bgColorContainer, MyukoTheme.shapes.mediumSmall)
                .padding(
                    start = MyukoTheme.paddings.large,
                    top = MyukoTheme.paddings.large,
                    end = MyukoTheme.paddings.large,
                    bottom = MyukoTheme.paddings.huge,
                ),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        ) {
            // The header with icon, title and "more" action is always shown, whatever the content
            // state.
            SectionHeader(imageVector, title, onMore)
            // Status content and items are independent; both rows would show if a caller passed
            // both. The two sections on this page pass only one.
            if (statusContent != null) {
                Row(horizontalArrangement = Arrangement.spacedBy(itemSpacing)) {
                    statusContent()
                }
            }
            if (items != null) {
                // The row scrolls horizontally with its own remembered scroll state, so cards
                // wider than the container stay reachable. The test tag sits on the scrolling row
                // itself.
                Row(
                    modifier = Modifier
                        .testTag(listTestTag)
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(itemSpacing),
                ) {
                    // Every card in the row receives the same width computed above.
                    items(cardWidth)
                }
            }
        }
    }
}

/**
 * Row content of the history section: one card per play history entry, each [cardWidth] wide.
 */
@Composable private fun RowScope.historySectionItems(
  histories: List<PlayHistory>,
  onNavigate: (PlayHistory) -> Unit,
  cardWidth: Dp,
) {
  // Emits one card per history entry, in list order. An empty list emits nothing, though
  // HistorySection never calls this with an empty list.
  for (history in histories) {
    // Prefers the series title with season, keyed by the entry's videoId. It falls back to the
    // plain videoTitle when the entry has no series.
    val displayTitle = history.series?.titleWithSeason(history.videoId) ?: history.videoTitle
    // The card title combines the display title with the episode name and episode number via
    // meHistoryCardTitle.
    val cardTitle =
      meHistoryCardTitle(
        displayTitle,
        history.episodeName,
        history.episodeNum,
      )
    // Series update text wins when a series is attached. Otherwise the status is resolved from the
    // entry's custom text, schedule, finished flag and episode counts.
    val statusText = history.series?.getUpdateText()
      ?: resolveEpisodeStatusText(
        customText = history.customText,
        updateSchedule = history.updateSchedule,
        finished = history.isFinished,
        maxEpisodeNumber = history.totalEpisodes,
        totalEpisodes = history.currentEpisodes,
      )
    // Copied to a local so the nullable value can be smart-cast in the comparison below.
    val videoStatus = history.videoStatus
    // Offline only when a status is present and not positive. For example, 0 or −1 marks the card
    // offline, while 1 or null does not.
    val isOffline = videoStatus != null && videoStatus <= 0
    // Width comes from the section's shared card width; progress and offline state only change the
    // cover overlay.
    HorizontalFilmCard(
      modifier = Modifier.width(cardWidth),
      title = cardTitle,
      updateStatus = statusText,
      isOffline = isOffline,
      watchProgress = history.playProgress,
      coverUrl = history.coverUrl,
      posterUrl = history.posterUrl,
      onClick = { onNavigate(history) },
    )
  }
}

/**
 * Horizontal film card with a landscape 16:9 cover and a gradient overlay.
 */
@Composable private fun HorizontalFilmCard(
  modifier: Modifier = Modifier,
  title: String,
  updateStatus: String,
  isOffline: Boolean = false,
  watchProgress: Float = 0f,
  coverUrl: String = "",
  posterUrl: String = "",
  onClick: () -> Unit = {},
) {
  // The whole column, cover plus title, is one tap target. It has its own interaction source and
  // no ripple indication.
  Column(
    modifier = modifier.clickable(
      interactionSource = remember { MutableInteractionSource() },
      indication = null,
      enabled = true,
      onClick = onClick,
    ),
    verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
    horizontalAlignment = Alignment.Start,
  ) {
    // 16:9 cover
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(16f / 9f)
        .testTag("me-record-cover")
        .clipSmallMedium()
        .background(SkeletonColors.block(isSkeletonDark())),
    ) {
      // The chain picks a landscape URL from the poster and cover URLs. It also reports whether
      // another candidate remains (hasFallback) and advances on onLoadFailed.
      val landscapeCoverChain = rememberLandscapeCoverChain(posterUrl, coverUrl)
      // In inspection mode no image is composed, so previews show only the skeleton background.
      // With no usable URL, the cover image widget is composed with an empty model.
      if (!LocalInspectionMode.current && landscapeCoverChain.url.isEmpty()) {
        CoverAsyncImage(
          model = "",
          contentDescription = null,
          modifier = Modifier.fillMaxSize(),
          contentScale = ContentScale.Crop,
        )
      }
      // Mutually exclusive with the branch above: only one image composable exists at a time,
      // chosen by whether the chain's URL is empty.
      if (!LocalInspectionMode.current && landscapeCoverChain.url.isNotEmpty()) {
        AsyncImage(
          model = landscapeCoverChain.url,
          contentDescription = null,
          modifier = Modifier.fillMaxSize(),
          contentScale = ContentScale.Crop,
          onError = if (landscapeCoverChain.hasFallback) {
            { landscapeCoverChain.onLoadFailed() }
          } else {
            // With no fallback left, no error handler is passed, so a failed load does not change
            // the chain.
            null
          },
        )
      }
      // Bottom gradient overlay
      Box(
        modifier = Modifier
          .fillMaxSize()
          .background(
            Brush.verticalGradient(
              0f to Color.Transparent,
              0.6f to Color.Transparent,
              1f to Color.Black.copy(alpha = 0.8f),
            ),
          ),
      )
      // When offline, a mask fills the cover with a centered label. Both the status text and the
      // progress bar are omitted, while the gradient stays underneath.
      if (isOffline) {
        Box(
          modifier = Modifier.fillMaxSize().background(MyukoTheme.colorScheme.bgColorMask),
          contentAlignment = Alignment.Center,
        ) {
          // Uses the anti text color so the label reads on top of the mask color.
          SingleText(
            text = "已下架",
            color = MyukoTheme.colorScheme.textAndIconColorAnti,
            textStyle = MyukoTheme.typography.bodyMedium,
          )
        }
      } else {
        // Update status at bottom-end
        SingleText(
          text = updateStatus,
          textStyle = MyukoTheme.typography.labelSmall,
          color = MyukoTheme.colorScheme.textAndIconColorAnti,
          modifier = Modifier.align(Alignment.BottomEnd)
            .padding(end = MyukoTheme.paddings.small, bottom = MyukoTheme.paddings.small),
        )
        // Progress bar at bottom-start
        if (watchProgress > 0f) {
          // The track is drawn only for positive progress, so entries with 0 show no bar. It is a
          // 2dp translucent strip pinned to the bottom edge across the full width.
          Box(
            modifier = Modifier.align(Alignment.BottomStart)
              .fillMaxWidth()
              .height(2.dp)
              .background(Color.White.copy(alpha = 0.16f)),
            contentAlignment = Alignment.TopStart,
          ) {
            // The fill fraction is clamped to 0..1. For example, 0.35 fills 35% of the track, and
            // an out-of-range 1.4 fills it completely.
            Box(
              modifier = Modifier.testTag("me-record-progress")
                .fillMaxWidth(watchProgress.coerceIn(0f, 1f))
                .fillMaxHeight()
                .background(MyukoTheme.colorScheme.brandColor),
            )
          }
        }
      }
    }
    // Title below
    SingleText(
      text = title,
      textStyle = MyukoTheme.typography.labelLarge,
      color = MyukoTheme.colorScheme.textAndIconColorPrimary,
      overFlow = TextOverflow.Ellipsis,
    )
  }
}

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
    showScanButton: Boolean = ScanEntrySwitch.INSTANCE.enabled && isQrScanSupported(),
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
    // When a skin applies, the default MeBackground is skipped. The skinsBackground modifier on
    // the root box supplies the page background instead.
    val isSkins = isSkinsApplicable(LocalSkinsConfig.current)
    // At 840 or wider, the toolbox is told to render in its isSub form.
    val isMediumWidth = currentAppWindowAdaptiveInfo().windowSizeClass.isWidthAtLeastBreakpoint(840)
    // Read once here and shared by the profile header's member badge and the VIP banner, so both
    // reflect the same membership value.
    val membership = rememberCurrentMembership()
    // The root box stacks the background layer underneath the scrolling column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .skinsBackground(
                MyukoTheme.colorScheme.bgColorPage,
                ContentScale.Crop,
                getUrl = { it.skinsBackground() },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn before the column, so it sits behind all content.
        if (!isSkins) {
            MeBackground()
        }

        // Status bar insets are applied before the scroll, so content starts below the status bar.
        // The hoisted scrollState lets callers observe or drive the scroll position; the nav bar
        // scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(MyukoWindowInsets.statusBars)
                .testTag("me-content-scroll")
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Message unread count, scan visibility and bind-email visibility all come from state
            // or parameters. The theme toggle is created by rememberDarkModeToggle.
            MeNavBar(
                showBindEmail = state.showBindEmailBtn,
                unreadCount = state.unreadMessageCount,
                onMessageClick = toMsgCenter,
                onScanClick = toScan,
                showScan = showScanButton,
                onBindEmailClick = showBindEmailDialog,
                onToggleTheme = rememberDarkModeToggle(),
            )

            // 内容区在导航下方，按全局横向内边距对齐。
            Column(
                modifier = Modifier
                    .padding(horizontal = MyukoTheme.paddings.huge)
                    .padding(bottom = MyukoTheme.paddings.huge + bottomInset),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
                horizontalAlignment = Alignment.Start,
            ) {
                // The logged-in flag drives the header's display name, tap target and edit icon.
                // toLogin is wired as the tap action for the logged-out header.
                UserProfileSection(
                    loggedIn = state.isLoggedIn,
                    userId = state.userId,
                    nickname = state.userName,
                    avatarUrl = state.userAvatar,
                    titles = state.userTitles,
                    membership = membership,
                    onEditClick = toProfileEdit,
                    onUserClick = toLogin,
                    showEmailBind = state.showBindEmailBtn,
                    onEmailBindClick = showBindEmailDialog,
                )
                // The membership read above decides what the banner shows.
                VipPromoCard(
                    membership = membership,
                    onClick = toMemberCenter,
                )
                // 皮肤商店入口关闭时不渲染皮肤商店卡片；开关只在首次组合时读取。
                if (remember { skinStoreEntryEnabled() }) {
                    // Shown only when the remembered switch was true on first composition. A later
                    // change of the switch does not add or remove the card.
                    SkinStoreCard(onClick = toSkinStore)
                }
                // Toolbox actions map one-to-one onto the navigation callbacks.
                ToolboxCard(
                    onCacheQueue = toCacheList,
                    onCardExchange = toCardRedeem,
                    onFeedback = toFeedback,
                    onSettings = toSetting,
                    isSub = isMediumWidth,
                )
                // The default comes from state.recordsTabsEnabled. A caller can override it, in
                // which case the records card replaces both separate sections.
                if (recordsTabsEnabled) {
                    // 记录区是本页最后一个区块：给子树加稳定 tag 锚点，
                    // 便于 UI 自动化直接滑到底部区块。
                    // 未登录/空数据也照常渲染，tag 始终存在。
                    Box(modifier = Modifier.testTag("me-content-last-section")) {
                        // Here the retry actions are the full history and favorites navigation
                        // callbacks. The "all" buttons use the separate "more" callbacks.
                        MeRecordsTabsCard(
                            loggedIn = state.isLoggedIn,
                            histories = state.recentHistories,
                            historyLoad = state.historyLoad,
                            historyCount = state.historyTotal,
                            favorites = state.recentFavorites,
                            favoritesLoad = state.favoritesLoad,
                            favoritesCount = state.favoritesTotal,
                            onHistoryAllClick = onHistoryMore,
                            onFavoritesAllClick = onFavoritesMore,
                            onRetryHistory = toHistory,
                            onRetryFavorites = toFavoriteList,
                            onHistoryClick = remember(onHistoryItemClick, toEpisodePlay) {
                                { item ->
                                    if (onHistoryItemClick != null) {
                                        // Remembered with the two callbacks as keys, so a new
                                        // lambda is created only when either callback changes. A
                                        // supplied item callback takes precedence over direct
                                        // playback.
                                        onHistoryItemClick(item)
                                    } else {
                                        // Without an item callback, playback starts from the
                                        // entry's anime id, episode index and source id.
                                        toEpisodePlay(item.animeId, item.episodeIndex, item.sourceId)
                                    }
                                }
                            },
                            onFavoriteClick = remember(onFavoriteItemClick, toEpisodePlay) {
                                { item ->
                                    if (onFavoriteItemClick != null) {
                                        onFavoriteItemClick(item)
                                    } else {
                                        toEpisodePlay(item.animeId, item.episodeIndex, item.sourceId)
                                    }
                                }
                            },
                            onLoginClick = toLogin,
                        )
                    }
                } else {
                    // History sits outside the tagged box, because in this branch the favorites
                    // section is the last block on the page.
                    HistorySection(
                        histories = state.recentHistories,
                        load = state.historyLoad,
                        onMore = onHistoryMore,
                        onRetry = toHistory,
                        onHistoryClick = remember(toEpisodePlay, onHistoryItemClick) {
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
                        // Favorites uses the same precedence as history: the item callback if
                        // given, else direct playback of the item.
                        FavoritesSection(
                            favorites = state.recentFavorites,
                            load = state.favoritesLoad,
                            onMore = onFavoritesMore,
                            onRetry = toFavoriteList,
                            onFavoriteClick = remember(onFavoriteItemClick, toEpisodePlay) {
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

/**
 * Custom single-row toolbox layout. If the children's max intrinsic widths plus minimum gaps fit
 * the bounded width, they sit in one row with leftover space spread evenly between them. Otherwise
 * they wrap into rows of two equal columns, each child centered in its column and rows separated
 * by rowGap.
 */
@Composable
internal fun ToolboxLayout(
    modifier: Modifier = Modifier,
    rowGap: Dp,
    content: @Composable () -> Unit,
) {
    // The policy is rebuilt only when rowGap changes; TOOLBOX_MIN_GAP is a constant and needs no
    // key.
    val measurePolicy = remember(rowGap) {
        MeasurePolicy { measurables, constraints ->
            val minGap = TOOLBOX_MIN_GAP.roundToPx()
            // Dropping the minimums lets each child measure smaller than the parent's minimum size
            // instead of being stretched to it.
            val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            // Intrinsic widths are queried before measuring, to decide which of the two layouts to
            // use.
            val intrinsicWidths = measurables.map { it.maxIntrinsicWidth(constraints.maxHeight) }
            // Sum of widths plus one minimum gap between each pair. The coercion keeps an empty
            // child list at 0 instead of −gap, so zero children never trigger wrapping.
            val minimumTotalWidth = intrinsicWidths.sum() +
                (measurables.size - 1).coerceAtLeast(0) * minGap
            // Wrapping happens only under a bounded width; unbounded width always takes the
            // single-row path. Example: four children of 80dp with an 8dp gap need 344dp, so in
            // 320dp they wrap.
            val shouldWrapToFixedColumns = constraints.hasBoundedWidth &&
                minimumTotalWidth > constraints.maxWidth
            if (shouldWrapToFixedColumns) {
                // Not enough room for a single row: lay items out in rows of two centered columns.
                val columnWidth = ((constraints.maxWidth - minGap) / 2).coerceAtLeast(0)
                // Each child is measured with at most the column width. For example, 320dp with an
                // 8dp gap gives 156dp columns.
                val placeables = measurables.map {
                    it.measure(looseConstraints.copy(maxWidth = columnWidth))
                }
                // Pairs children in order. With an odd count the last row holds one child, placed
                // in the left column.
                val rows = placeables.chunked(2)
                // Each row is as tall as its taller child.
                val rowHeights = rows.map { row -> row.maxOf(Placeable::height) }
                val rowGapPx = rowGap.roundToPx()
                // Total height is the row heights plus rowGap between rows, clamped into the
                // incoming height constraints.
                val height = (
                    rowHeights.sum() +
                        (rows.size - 1) * rowGapPx
                    ).coerceIn(constraints.minHeight, constraints.maxHeight)
                // The wrapped layout always takes the full available width.
                layout(constraints.maxWidth, height) {
                    var y = 0
                    // A child's x is its column start plus half the unused column space. For
                    // example, a 100px child in a 156px column with an 8px gap lands at 28px on
                    // the left and 192px on the right.
                    rows.forEachIndexed { rowIndex, row ->
                        row.forEachIndexed { columnIndex, placeable ->
                            placeable.placeRelative(
                                x = columnIndex * (columnWidth + minGap) +
                                    (columnWidth - placeable.width) / 2,
                                y = y,
                            )
                        }
                        // Moves down by this row's height plus the row gap before placing the next
                        // pair.
                        y += rowHeights[rowIndex] + rowGapPx
                    }
                }
            } else {
                // Children fit in one row, so each keeps its natural size.
                val placeables = measurables.map { it.measure(looseConstraints) }
                // Under a bounded width the row fills it; unbounded, it is just the sum of the
                // children's widths.
                val width = if (constraints.hasBoundedWidth) {
                    constraints.maxWidth
                } else {
                    placeables.sumOf(Placeable::width)
                }
                // Height is the tallest child, or 0 with no children, clamped to the constraints.
                val height = (placeables.maxOfOrNull(Placeable::height) ?: 0)
                    .coerceIn(constraints.minHeight, constraints.maxHeight)
                val itemWidth = placeables.sumOf(Placeable::width)
                // Leftover width is split evenly across the n−1 gaps, with the first child at the
                // start and the last near the end. For example, 1000px wide with children
                // totalling 880px across four children gives gaps of 40px. Integer division leaves
                // any remainder after the last child.
                val gap = if (placeables.size > 1) {
                    (width - itemWidth).coerceAtLeast(0) /
                        (placeables.size - 1)
                } else {
                    // A lone child gets no gap and stays at the start edge.
                    0
                }
                layout(width, height) {
                    var x = 0
                    placeables.forEach { placeable ->
                        placeable.placeRelative(x = x, y = 0)
                        // Each next child starts after the previous one's width plus the shared
                        // gap.
                        x += placeable.width + gap
                    }
                }
            }
        }
    }
    // The remembered policy is passed with the caller's content and modifier.
    Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
}

/** 用户信息头部：头像 + 昵称 + 会员角标 + 称号徽章 + 改个人资料图标 + 邮箱绑定提示。 */
@Composable
private fun UserProfileSection(
    loggedIn: Boolean,
    userId: String,
    nickname: String,
    avatarUrl: String,
    titles: List<UserTitle>,
    membership: CurrentMembership,
    onEditClick: () -> Unit,
    onUserClick: () -> Unit,
    showEmailBind: Boolean,
    onEmailBindClick: () -> Unit,
) {
    // 未登录：显示"未登录"；已登录但没有昵称：显示 "用户xxxxxx"（userId 后 6 位）
    val displayName = if (!loggedIn) "未登录"
    else if (nickname.isNotEmpty()) nickname
    else if (userId.isNotEmpty()) "用户" + userId.takeLast(6)
    else "用户"
    // 只展示非会员称号
    val nonMemberTitles = remember(titles) { nonMemberTitlesForDisplay(titles) }

    // When the display name falls back to the user id, takeLast keeps shorter ids whole; for
    // example, id "42" is appended as "42".
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = MyukoTheme.paddings.large, end = 0.dp, bottom = MyukoTheme.paddings.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The row's click is enabled only when logged out, so a logged-in header does not react to
        // taps outside the edit icon and the bind prompt.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    // 仅未登录时整行可点击
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = !loggedIn,
                        onClick = onUserClick,
                    ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        ) {
            // 头像
            UserAvatar(name = avatarUrl, size = 60)

            // 昵称 + 会员角标/称号徽章 + 邮箱绑定提示
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                horizontalAlignment = Alignment.Start,
            ) {
                // 昵称 · 会员角标 · 称号徽章 · 编辑图标
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                    verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                    itemVerticalAlignment = Alignment.CenterVertically,
                ) {
                    // 昵称：单行，超长省略
                    SingleText(
                        text = displayName,
                        modifier = Modifier.weight(1f, fill = false).alignBy { it.measuredHeight / 2 },
                        overflow = TextOverflow.Ellipsis,
                        style = MyukoTheme.typography.titleMedium,
                    )

                    // 会员角标（有效身份才显示），放昵称后、称号前
                    if (membership is CurrentMembership.Active && membership.level.isMember()) {
                        // The badge shows only for an Active membership whose level counts as a
                        // member. It is aligned by half its measured height, like the nickname and
                        // edit icon, so they share a center line.
                        MemberBadge(membership.level, Modifier.alignBy { it.measuredHeight / 2 })
                    }

                    // 称号徽章：放会员角标后面
                    UserTitleBadges(
                        titles = nonMemberTitles,
                        modifier = Modifier.alignBy(textBubbleTextCenterLine),
                        useSameLevelForDuanwei = true,
                    )

                    // 改个人资料图标（未登录不显示）
                    if (loggedIn) {
                        // The edit icon has its own 14dp click target with no indication, so it
                        // works even though the row's click is disabled when logged in.
                        Icon(
                            modifier =
                                Modifier
                                    .alignBy { it.measuredHeight / 2 }
                                    .size(14.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = onEditClick,
                                    ),
                            imageVector = AppIcons.edit,
                            contentDescription = "修改资料",
                            tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
                        )
                    }
                }
                // 邮箱绑定提示，点击进绑定页
                if (showEmailBind) {
                    // The bind prompt is a separate tappable row under the name line, calling the
                    // bind-email callback.
                    Row(
                        modifier =
                            Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onEmailBindClick,
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                    ) {
                        // Uses the secondary text color and small body style so the prompt reads
                        // as a hint.
                        SingleText(
                            text = "未绑定邮箱，去绑定",
                            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                            style = MyukoTheme.typography.bodySmall,
                        )
                        // A 16dp arrow tinted like the hint text marks the row as tappable.
                        Icon(
                            imageVector = AppIcons.arrowRightSmall,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = MyukoTheme.colorScheme.textAndIconColorSecondary,
                        )
                    }
                }
            }
        }
    }
}

/**
 * VIP 引导卡：交给 MembershipGuideBanner 按当前会员状态展示。
 */
@Composable
private fun VipPromoCard(
    membership: CurrentMembership,
    onClick: () -> Unit,
) {
    // All membership-dependent content and the tap action are handled by MembershipGuideBanner.
    MembershipGuideBanner(membership = membership, onClick = onClick)
}

/**
 * Width of one history or favorites card: three cards and their two gaps fill the page width less
 * its [horizontalPadding] on both sides, capped at [ME_RECORD_ITEM_MAX_WIDTH].
 */
internal fun meRecordCardWidth(pageWidth: Dp, horizontalPadding: Dp, itemSpacing: Dp): Dp =
    min((pageWidth - 2 * horizontalPadding - 2 * itemSpacing) / 3, ME_RECORD_ITEM_MAX_WIDTH)
