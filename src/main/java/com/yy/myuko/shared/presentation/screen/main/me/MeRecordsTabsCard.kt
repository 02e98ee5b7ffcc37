/*
 * Draws the profile page's records card, which has a history/favorites tab row, a "全部" pill, and a
 * body below it. When logged out the body shows a login prompt. When the list is empty it shows
 * load, failure or empty status. Otherwise it shows a poster grid of at most two rows.
 * MeRecordsTabsCard owns the selected tab and turns each PlayHistory or FavoriteItem into
 * RecordPosterCard arguments inside a lambda handed to RecordsBody. RecordsBody measures its
 * width, asks meRecordsGridColumns for a column count and calls that lambda once per shown index
 * with the computed cell width. The tab labels and the history subtitle come from small plain
 * functions that hold no Compose state.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.core.ui.foundation.widgets.CoverAsyncImage
import com.yy.myuko.core.ui.foundation.widgets.SkeletonColors
import com.yy.myuko.core.ui.foundation.widgets.isSkeletonDark
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.arrowRightSmall
import com.yy.myuko.shared.presentation.res.icon.emptyItem2
import com.yy.myuko.shared.presentation.screen.history.HistoryEpisodeLabel
import com.yy.myuko.shared.presentation.screen.history.historyEpisodeLabel
import com.yy.myuko.shared.presentation.widget.EmptyHint
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.film.resolveEpisodeStatusText

// 记录卡海报目标宽度（Dp）：按此目标宽推算每行列数（≥3），实际格宽由父容器均分。
private val ME_RECORDS_POSTER_TARGET_WIDTH: Dp = 110.dp

/**
 * 「我的」页「我的记录」卡：白卡 + 两个文字 tab（历史 / 收藏，选中加粗）+ 右侧点「全部」进对应子页的胶囊；
 * 选哪个 tab 用 [rememberSaveable] 记忆。列表为空时经 [meSectionStatusText] 显示加载 / 失败文案，失败时点击重试本 tab。
 *
 * 未登录（[loggedIn] false）：tab 不拼条数，内容区显示「登录后查看更多内容」占位，带一颗「去登录」入口。
 */
@Composable
fun MeRecordsTabsCard(
    loggedIn: Boolean,
    histories: List<PlayHistory>,
    historyLoad: MeSectionLoad,
    historyCount: Int?,
    favorites: List<FavoriteItem>,
    favoritesLoad: MeSectionLoad,
    favoritesCount: Int?,
    onRetryHistory: () -> Unit,
    onRetryFavorites: () -> Unit,
    onHistoryAllClick: () -> Unit,
    onFavoritesAllClick: () -> Unit,
    onHistoryClick: (PlayHistory) -> Unit,
    onFavoriteClick: (FavoriteItem) -> Unit,
    onLoginClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // 选哪个 tab 暂存：切页保留，不入跨会话偏好。
    val selectedTab = rememberSaveable { mutableStateOf(MeRecordsTab.History) }
    // The background is painted with the card shape before padding is applied, so the padding sits
    // inside the painted card. The bottom padding uses a larger step than the other three sides.
    Column(
        modifier =
            modifier.fillMaxWidth()
                .testTag("me-records-card")
                .background(MyukoTheme.colorScheme.bgColorContainer, MyukoTheme.shapes.mediumSmall)
                .padding(
                    start = MyukoTheme.paddings.large,
                    end = MyukoTheme.paddings.large,
                    top = MyukoTheme.paddings.large,
                    bottom = MyukoTheme.paddings.huge,
                ),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        horizontalAlignment = Alignment.Start,
    ) {
        // tab 行：历史 / 收藏 + 右侧「全部」进对应子页。
        // 已登录：tab 显「历史 N」/「收藏 N」；未登录：不拼条数。
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When logged out this passes null, so meRecordsTabLabel returns the bare name
            // whatever historyCount holds. When logged in, a count of null or 0 also gives the
            // bare name.
            RecordsTab(
                title = meRecordsTabLabel("历史", if (loggedIn) historyCount else null),
                selected = selectedTab.value == MeRecordsTab.History,
                testTag = "me-records-tab-history",
                onClick = { selectedTab.value = MeRecordsTab.History },
            )
            // Fixed gap between the two tabs. Switching tabs only changes text weight and color,
            // so this gap keeps the pill position stable.
            Spacer(modifier = Modifier.width(MyukoTheme.paddings.huge))
            // Same pattern as the history tab. Its click writes to the same saved state, so
            // exactly one tab is selected at any time.
            RecordsTab(
                title = meRecordsTabLabel("收藏", if (loggedIn) favoritesCount else null),
                selected = selectedTab.value == MeRecordsTab.Favorites,
                testTag = "me-records-tab-favorites",
                onClick = { selectedTab.value = MeRecordsTab.Favorites },
            )
            // The weighted spacer takes all width the tabs leave over, which pushes AllCapsule to
            // the right edge of the row.
            Spacer(modifier = Modifier.weight(1f))
            // 「全部」随当前 tab 走：历史 tab → 历史列表、收藏 tab → 收藏列表。
            AllCapsule(
                onClick =
                    if (selectedTab.value == MeRecordsTab.History) onHistoryAllClick
                    else onFavoritesAllClick
            )
        }

        // The logged-out check comes first, so neither list nor its load state is read when logged
        // out. The tab row and the "全部" pill stay interactive, though.
        if (!loggedIn) {
            // 未登录：占位 icon + 提示 + 一颗「去登录」。
            StatusPlaceholder(
                state =
                    StatusState.Empty(
                        icon = AppIcons.emptyItem2,
                        text = "登录后查看更多内容",
                        hint = EmptyHint.Button("去登录", onLoginClick),
                    ),
                modifier = Modifier.fillMaxWidth().testTag("me-records-logged-out"),
            )
        } else if (selectedTab.value == MeRecordsTab.History) {
            // The lambda indexes histories directly. That is in range because count is
            // histories.size and RecordsBody only passes indices below min(count, columns * 2).
            RecordsBody(
                load = historyLoad,
                isEmpty = histories.isEmpty(),
                onRetry = onRetryHistory,
                gridTag = "me-records-grid-history",
                count = histories.size,
            ) { index, cellWidth ->
                val history = histories[index]
                // The subtitle may be null when meHistoryWatchedTo finds no usable episode, and
                // then no subtitle line is drawn. For off-shelf, a videoStatus of 0 or -3 gives
                // true, and null or 5 gives false.
                RecordPosterCard(
                    modifier = Modifier.width(cellWidth),
                    title = history.videoTitle,
                    subtitle = meHistoryWatchedTo(history.episodeName, history.episodeNum),
                    statusText =
                        resolveEpisodeStatusText(
                            customText = history.customText,
                            updateSchedule = history.updateSchedule,
                            finished = history.isFinished,
                            maxEpisodeNumber = history.totalEpisodes,
                            totalEpisodes = history.currentEpisodes,
                        ),
                    // videoStatus <= 0 = 已下架；null / 正值 = 正常。
                    isOffShelf = history.videoStatus?.let { it <= 0 } == true,
                    coverUrl = history.coverUrl,
                    onClick = { onHistoryClick(history) },
                )
            }
        } else {
            // 收藏：副标题显示非空白的 typeItemName。
            RecordsBody(
                load = favoritesLoad,
                isEmpty = favorites.isEmpty(),
                onRetry = onRetryFavorites,
                gridTag = "me-records-grid-favorites",
                count = favorites.size,
            ) { index, cellWidth ->
                val item = favorites[index]
                // A blank typeItemName such as "  " becomes a null subtitle, and only the Plain
                // variant is ever produced here. Off-shelf depends only on isOnline, unlike
                // history, which reads videoStatus.
                RecordPosterCard(
                    modifier = Modifier.width(cellWidth),
                    title = item.videoName,
                    subtitle = item.typeItemName.takeIf { it.isNotBlank() }?.let { RecordSubtitle.Plain(it) },
                    statusText =
                        resolveEpisodeStatusText(
                            customText = item.customText,
                            updateSchedule = item.updateSchedule,
                            finished = item.isFinished,
                            maxEpisodeNumber = item.totalEpisodes,
                            totalEpisodes = item.currentEpisodes,
                        ),
                    // 不在线即标「已下架」。
                    isOffShelf = !item.isOnline,
                    coverUrl = item.coverUrl,
                    onClick = { onFavoriteClick(item) },
                )
            }
        }
    }
}

/** 记录卡 tab 行头部「全部」胶囊：点进对应子页（历史 / 收藏列表）。 */
@Composable
private fun AllCapsule(onClick: () -> Unit) {
    // The same full shape is used for clipping, so both the background and the tap area follow the
    // pill outline.
    val shape = MyukoTheme.shapes.full
    // Remembered so the same interaction source survives recomposition. With indication = null the
    // pill shows no press feedback.
    val interaction = remember { MutableInteractionSource() }
    // Modifier order matters here. clip comes before background so the fill is pill-shaped, and
    // clickable comes before padding so the whole padded pill responds to taps.
    Row(
        modifier =
            Modifier.testTag("me-records-all")
                .clip(shape)
                .background(MyukoTheme.colorScheme.bgColorSecondaryContainer)
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                    onClick = onClick,
                )
                .padding(
                    horizontal = MyukoTheme.paddings.medium,
                    vertical = MyukoTheme.paddings.extraSmall,
                ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Text and arrow share the secondary color so they read as one control.
        SingleText(text = "全部", color = MyukoTheme.colorScheme.textAndIconColorSecondary, style = MyukoTheme.typography.labelLarge)
        // A null contentDescription makes the arrow decorative, so only the "全部" text describes
        // the pill.
        Icon(
            imageVector = AppIcons.arrowRightSmall,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = MyukoTheme.colorScheme.textAndIconColorSecondary,
        )
    }
}

/**
 * 记录卡内容区：
 *  · 列表为空 → [meSectionStatusText] 的加载 / 失败文案（失败时点击重试）；已加载且为空 → 空状态占位。
 *  · 有数据 → 按宽度推算每行列数的封面网格，最多展示两行。
 */
@Composable
private fun RecordsBody(
    load: MeSectionLoad,
    isEmpty: Boolean,
    onRetry: () -> Unit,
    gridTag: String,
    count: Int,
    content: @Composable (index: Int, cellWidth: Dp) -> Unit,
) {
    // Status text only appears for an empty list. A non-empty list always shows the grid, even
    // while load is loading again or has failed.
    if (isEmpty) {
        // A non-null status text takes priority over the empty placeholder below.
        val status = meSectionStatusText(load)
        if (status != null) {
            // 失败时可点击重试。
            val retryable = load == MeSectionLoad.Failed
            // The test tag and the click handler both depend on retryable. When the load has not
            // failed, `then(Modifier)` adds nothing, so the text cannot be tapped.
            SingleText(
                text = status,
                modifier =
                    Modifier.fillMaxWidth()
                        .testTag(if (retryable) "me-section-retry" else "me-section-loading")
                        .then(
                            if (retryable)
                                Modifier.clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = onRetry,
                                )
                            else Modifier
                        )
                        .padding(vertical = MyukoTheme.paddings.medium),
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                textAlign = TextAlign.Center,
                style = MyukoTheme.typography.bodyMedium,
            )
        } else if (load == MeSectionLoad.Loaded) {
            // Reached only when the status text is null and the load is Loaded. Any other state
            // with a null status text renders nothing at all.
            StatusPlaceholder(
                state = StatusState.Empty(icon = AppIcons.emptyItem2, text = "这里空空如也～"),
                modifier = Modifier.fillMaxWidth().testTag("me-records-empty"),
            )
        }
    } else {
        // The same gap is used between cells and inside the column formula, so the computed cell
        // widths plus gaps fill the row exactly.
        val gap = MyukoTheme.paddings.medium
        // BoxWithConstraints exposes the measured maxWidth, which the column count and cell width
        // are derived from.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth().testTag(gridTag)) {
            // 列数由实测宽度推算，格宽 = (maxWidth - 列间距总和) / 列数；最多展示两行。
            val columns = meRecordsGridColumns(maxWidth, gap)
            // Example with maxWidth 360dp and a 12dp gap. Columns are ⌊372 / 122⌋ = 3, so
            // cellWidth = (360 − 24) / 3 = 112dp.
            val cellWidth = (maxWidth - gap * (columns - 1)) / columns
            // The count is capped at two full rows. With 3 columns, 10 items show only indices 0
            // to 5, and 4 items show all 4.
            val shown = count.coerceAtMost(columns * 2)
            // The vertical spacing between rows is a larger padding step than the horizontal cell
            // gap.
            Column(verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large)) {
                // chunked splits the shown indices into rows. For 5 items in 3 columns that gives
                // [0, 1, 2] and [3, 4]. The last row may be shorter and stays left-aligned.
                for (row in (0..<shown).chunked(columns)) {
                    // The Row wraps its content. With explicit cell widths and spacedBy(gap), a
                    // full row spans exactly maxWidth.
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(gap),
                    ) {
                        // The caller's content gets each index with the shared cellWidth and must
                        // apply that width itself, as both callers do through Modifier.width.
                        for (index in row) content(index, cellWidth)
                    }
                }
            }
        }
    }
}

/** 单个封面卡：封面（3:4，可叠「已下架」遮罩或底部状态文字）+ 标题 + 副标题。点 = [onClick]。 */
@Composable
private fun RecordPosterCard(
    modifier: Modifier,
    title: String,
    subtitle: RecordSubtitle?,
    statusText: String,
    isOffShelf: Boolean,
    coverUrl: String,
    onClick: () -> Unit,
) {
    // Remembered per card so the click source is stable across recompositions. No ripple is shown.
    val interaction = remember { MutableInteractionSource() }
    // The caller's width modifier comes first, so the clickable area covers the poster, title and
    // subtitle together within that width.
    Column(
        modifier =
            modifier.clickable(
                interactionSource = interaction,
                indication = null,
                onClick = onClick,
            ),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        horizontalAlignment = Alignment.Start,
    ) {
        // An aspect ratio of 0.75 means width over height is 3:4. For a 112dp cell the poster is
        // about 149.3dp tall. The skeleton color fills the box until an image draws over it.
        Box(
            modifier =
                Modifier.fillMaxWidth()
                    .aspectRatio(0.75f)
                    .testTag("me-record-poster")
                    .clip(MyukoTheme.shapes.mediumSmall)
                    .background(SkeletonColors.block(isSkeletonDark())),
        ) {
            // 无封面地址时用默认封面图。
            if (!LocalInspectionMode.current && coverUrl.isEmpty()) {
                // In inspection mode neither image branch runs, so previews show only the skeleton
                // block. The two conditions exclude each other, so at most one image is composed.
                CoverAsyncImage("", null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
            // A non-empty URL goes to AsyncImage, cropped to fill the 3:4 box.
            if (!LocalInspectionMode.current && coverUrl.isNotEmpty()) {
                AsyncImage(coverUrl, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
            // The off-shelf mask takes precedence. When it applies, statusText is not shown even
            // if it is non-blank.
            if (isOffShelf) {
                // The mask covers the whole poster and centers its label.
                Box(
                    modifier = Modifier.fillMaxSize().background(MyukoTheme.colorScheme.bgColorMask),
                    contentAlignment = Alignment.Center,
                ) {
                    // The label uses the contrast text color to stand out on the mask.
                    SingleText(
                        text = "已下架",
                        color = MyukoTheme.colorScheme.textAndIconColorAnti,
                        style = MyukoTheme.typography.bodyMedium,
                    )
                }
            } else if (statusText.isNotBlank()) {
                // 底部渐变衬底上的更新状态文字。
                Box(
                    modifier =
                        Modifier.align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .background(
                                Brush.verticalGradient(
                                    0f to Color.Transparent,
                                    1f to Color.Black.copy(alpha = 0.6f),
                                )
                            ),
                ) {
                    // The large top padding sets how tall the gradient strip is above the text.
                    // The text sits at the bottom-right corner.
                    SingleText(
                        text = statusText,
                        modifier =
                            Modifier.align(Alignment.BottomEnd)
                                .padding(
                                    top = MyukoTheme.paddings.large,
                                    end = MyukoTheme.paddings.small,
                                    bottom = MyukoTheme.paddings.small,
                                ),
                        color = MyukoTheme.colorScheme.textAndIconColorAnti,
                        style = MyukoTheme.typography.labelSmall,
                    )
                }
            }
        }
        // Title is one line and cut with an ellipsis, so all cards in a row keep the same title
        // height.
        SingleText(
            text = title,
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            overflow = TextOverflow.Ellipsis,
            style = MyukoTheme.typography.labelLarge,
        )
        // The subtitle variant picks the formatting. Only the numbered form adds the " 集" suffix.
        when (subtitle) {
            is RecordSubtitle.WatchedTo -> {
                // Example: an episode of "12" renders as "观看至 12 集", with "12" in the brand color.
                val text = buildAnnotatedString {
                    append("观看至 ")
                    withStyle(SpanStyle(color = MyukoTheme.colorScheme.brandColor)) { append(subtitle.episode) }
                    append(" 集")
                }
                // No overflow is set here, unlike the named branch, because the numbered text is
                // short.
                SingleText(
                    text = text,
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                    style = MyukoTheme.typography.labelSmall,
                )
            }
            is RecordSubtitle.WatchedName -> {
                // A named episode shows "观看至 " followed by the name in the brand color, with no
                // suffix.
                val text = buildAnnotatedString {
                    append("观看至 ")
                    withStyle(SpanStyle(color = MyukoTheme.colorScheme.brandColor)) { append(subtitle.name) }
                }
                // Names can be long, so this line is cut with an ellipsis.
                SingleText(
                    text = text,
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                    overflow = TextOverflow.Ellipsis,
                    style = MyukoTheme.typography.labelSmall,
                )
            }
            is RecordSubtitle.Plain -> {
                // Plain text uses the average color with no highlight. Favorites use it for the
                // type name.
                SingleText(
                    text = subtitle.text,
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                    overflow = TextOverflow.Ellipsis,
                    style = MyukoTheme.typography.labelSmall,
                )
            }
            // Null draws nothing, so that card has only poster and title.
            null -> {}
        }
    }
}

/** 记录卡 tab 文字：选中加粗。 */
@Composable
private fun RecordsTab(
    title: String,
    selected: Boolean,
    testTag: String,
    onClick: () -> Unit,
) {
    // Remembered so each tab keeps one interaction source. Tab taps show no ripple.
    val interaction = remember { MutableInteractionSource() }
    // Selection is shown only by color and weight: primary color and SemiBold when selected,
    // average color and Normal weight otherwise.
    SingleText(
        text = title,
        modifier =
            Modifier.testTag(testTag)
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                    onClick = onClick,
                ),
        color =
            if (selected) MyukoTheme.colorScheme.textAndIconColorPrimary
            else MyukoTheme.colorScheme.textAndIconColorAverage,
        style = if (selected) MyukoTheme.typography.bodyLarge else MyukoTheme.typography.bodyLarge,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
    )
}

/**
 * 历史条目 [episodeName] / [episodeNum] → 记录卡副标题：数字集号返 [RecordSubtitle.WatchedTo]、
 * 命名集返 [RecordSubtitle.WatchedName]、否则 null。解析复用 [historyEpisodeLabel]。
 */
internal fun meHistoryWatchedTo(episodeName: String, episodeNum: Int): RecordSubtitle? =
    when (val label = historyEpisodeLabel(episodeName, episodeNum)) {
        is HistoryEpisodeLabel.Numbered -> RecordSubtitle.WatchedTo(label.number)
        is HistoryEpisodeLabel.Named -> RecordSubtitle.WatchedName(label.name)
        // When historyEpisodeLabel returns null, the card gets no subtitle line.
        null -> null
    }

/**
 * 由内容区 [maxWidth] 与列间距 [spacing] 推算「我的记录」每行列数：
 * 列数 = ⌊(maxWidth + spacing) / ([ME_RECORDS_POSTER_TARGET_WIDTH] + spacing)⌋，至少 3。
 */
internal fun meRecordsGridColumns(maxWidth: Dp, spacing: Dp): Int =
    ((maxWidth + spacing) / (ME_RECORDS_POSTER_TARGET_WIDTH + spacing)).toInt().coerceAtLeast(3)

/** 记录区 tab 文案：条数为正时走「名 N」，否则（null / 零）只显名。 */
internal fun meRecordsTabLabel(name: String, count: Int?): String =
    if (count != null && count > 0) "$name $count" else name
