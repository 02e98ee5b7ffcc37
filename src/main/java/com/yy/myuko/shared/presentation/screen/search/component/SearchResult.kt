/*
 * Builds the search-result part of a lazy list and the cards inside it. `searchResultContent`
 * always adds a header. For a result state it splits the results at the index from
 * `searchVipBannerInsertIndex`, chunks each side into rows of `columns` cards, and places
 * `VipPromotionBanner` between the two halves. The no-result and error states each get a single
 * placeholder item instead. Each `ResultCard` picks its click route in this order: the season
 * launcher for series items, then detail navigation when a transform token exists, then the
 * `onPlay` callback. It also reports impression, click and skip events to a tracker looked up from
 * Koin.
 */
package com.yy.myuko.shared.presentation.screen.search.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.ui.foundation.animate.ContainerTransformRole
import com.yy.myuko.core.ui.foundation.animate.sharedContainerTransform
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.core.ui.navigation.rememberContainerTransformToken
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.presentation.membership.component.MemberBannerSurface
import com.yy.myuko.shared.presentation.membership.component.MemberForwardLabel
import com.yy.myuko.shared.presentation.membership.component.MemberPromoBanner
import com.yy.myuko.shared.presentation.membership.component.rememberCurrentMembership
import com.yy.myuko.shared.presentation.membership.component.titleColor
import com.yy.myuko.shared.presentation.membership.theme.MemberTintedIcon
import com.yy.myuko.shared.presentation.membership.theme.rememberMemberColors
import com.yy.myuko.shared.presentation.navigation.EpisodeRouter
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Crown3
import com.yy.myuko.shared.presentation.res.icon.EmptyPlaceholder2
import com.yy.myuko.shared.presentation.res.icon.PlayFeedback
import com.yy.myuko.shared.presentation.res.icon.PlayStart
import com.yy.myuko.shared.presentation.screen.episode.season.parseSeasonNoFromKeyword
import com.yy.myuko.shared.presentation.screen.episode.widget.formatRoutePreviewScore
import com.yy.myuko.shared.presentation.screen.search.SearchResultUiItem
import com.yy.myuko.shared.presentation.screen.search.SearchResultUiModel
import com.yy.myuko.shared.presentation.widget.EmptyHint
import com.yy.myuko.shared.presentation.widget.ListFooterRow
import com.yy.myuko.shared.presentation.widget.ListFooterState
import com.yy.myuko.shared.presentation.widget.SingleLineRow
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.button.AppButton
import com.yy.myuko.shared.presentation.widget.button.AppButtonStyles
import com.yy.myuko.shared.presentation.widget.button.mediumFilled
import com.yy.myuko.shared.presentation.widget.button.mediumSecondary
import com.yy.myuko.shared.presentation.widget.film.FilmItem
import com.yy.myuko.shared.presentation.widget.film.FilmStack
import com.yy.myuko.shared.presentation.widget.film.VideoBadge
import com.yy.myuko.shared.presentation.widget.series.SeasonCapsuleRow
import com.yy.myuko.shared.presentation.widget.series.SeriesCountTag
import com.yy.myuko.shared.presentation.widget.series.playButtonTextOrNull
import com.yy.myuko.shared.presentation.widget.series.rememberSeriesEntryLauncher

import org.koin.mp.KoinPlatform

/**
 * Minimum card width used by `calculateResultColumns`: the integer width is divided by 320 and
 * truncated, so 700 gives 2 columns, and 200 gives 0, which is raised to 1.
 */
private val RESULT_CARD_MIN_WIDTH = 320.dp
private val RESULT_COVER_SIZE = DpSize(width = 84.dp, height = 112.dp)

/** 搜索结果页预览列表。 */
internal val fakeSearchResultItems: List<SearchResultUiItem> = listOf(
    // 1. 电视剧，演员较多
    SearchResultUiItem(
        1000L,
        "长安的荔枝",
        "https://picsum.photos/300/400?random=0",
        listOf("内地", "电视剧", "2025"),
        8.5f,
        "4K",
        1,
        "陈一鸣",
        "范冰冰 李晨 邓超 田曦薇 张凌赫 孔雪儿",
        "长安",
        "已完结 共38集",
    ),
    // 2. 较长标题
    SearchResultUiItem(
        1001L,
        "这是一个长标题，最大限制两行这是一个长标题，最大限制两行",
        "https://picsum.photos/300/400?random=1",
        listOf("内地", "电视剧", "2025"),
        8.5f,
        "高清",
        1,
        "陈一鸣",
        "范冰冰 李晨 邓超",
        "长标题",
        "更新至12集",
    ),
    // 3. 电影
    SearchResultUiItem(
        1002L,
        "长安的荔枝（电影版）",
        "https://picsum.photos/300/400?random=2",
        listOf("内地", "电影", "2025"),
        8.5f,
        director = "陈一鸣",
        actors = "范冰冰 李晨 邓超",
        highlightMatch = "长安",
    ),
)

/**
 * 按容器宽度估算结果卡片列数。
 * 小屏 1 列；大屏随宽度增加展示更多结果卡片。
 */
internal fun calculateResultColumns(widthPx: Int): Int = (widthPx.dp / RESULT_CARD_MIN_WIDTH)
    .toInt()
    .coerceAtLeast(1)

/**
 * 会员 banner 的插入位置：第一行结果之后（不超过结果总数）。
 */
internal fun searchVipBannerInsertIndex(itemCount: Int, columns: Int): Int {
    // A column count below 1 is treated as 1, and the result never exceeds the item count.
    // Examples: 5 items with 3 columns gives 3, so the banner follows the first full row; 2 items
    // with 3 columns gives 2, so it follows all items; a negative item count gives 0.
    val targetIndex = columns.coerceAtLeast(1)
    return targetIndex.coerceAtMost(itemCount.coerceAtLeast(0))
}

// ======== ResultCard Composable ========

/**
 * 结果卡片 composable。
 *
 * 有容器变换 token 时，点击通过 [LocalNavigator] 打开 [EpisodeRouter] 详情页，并以该 token 做共享容器过渡；
 * 有 series 时，点击或选季经 [rememberSeriesEntryLauncher] 打开对应的季。
 *
 * @param item 卡片数据项
 * @param searchText 搜索关键字（item 无高亮词时用于高亮匹配；空串则原样显示）
 * @param withMargin 是否加水平外边距（多列模式外层 Row 已自带水平内边距，需置 false）
 * @param onPlay 既无 series 也无详情跳转时的播放回调
 * @param onPlayId 按视频 id 播放的回调（无导航器时选季使用）
 * @param onDownload 下载回调
 */
@Composable
fun ResultCard(
    item: SearchResultUiItem,
    searchText: String = "",
    withMargin: Boolean = true,
    onPlay: () -> Unit,
    onPlayId: (seasonVideoId: Long) -> Unit = { onPlay() },
    onDownload: () -> Unit,
) {
    // The token may be null. The navigator is read only when a token exists, so a card without a
    // token never navigates by itself and falls back to `onPlay` / `onPlayId`.
    val token = rememberContainerTransformToken(item.id)
    val navigator = if (token != null) LocalNavigator.current else null
    // 有导航器和 token 时，点击直接打开详情页
    val openDetail: (() -> Unit)? = if (navigator != null && token != null) {
        {
            // Preview data travels with the route: the cover, the title only when it is not blank,
            // and the score formatted for the route. A blank name becomes a null preview title.
            navigator.navigate(
                EpisodeRouter(
                    videoId = item.id.toString(),
                    transformToken = token,
                    previewCover = item.imageUrl,
                    previewTitle = item.name.takeIf { !it.isBlank() },
                    previewScore = item.score?.let { formatRoutePreviewScore(it.toDouble()) },
                ),
            )
        }
    } else {
        // A null here makes `onClick` call `onPlay` for items without a series.
        null
    }
    // `series` decides most of the layout below: a single-line title with a count tag, the season
    // capsule row, launcher-based clicks and the play-button label.
    val series = item.series
    // series 模式下，从关键词解析搜索命中的季号
    val targetSeasonNo = remember(series, searchText) {
        // Remembered against both series and keyword, so it is parsed again only when either
        // changes. It is always null for items without a series.
        if (series != null) parseSeasonNoFromKeyword(searchText) else null
    }
    // Finds the video id of the season the keyword points at. Example: target season 2 with
    // seasons numbered 1, 2 and 3 yields the `videoId` of season 2. A null season list or no
    // matching number yields null, and then no capsule is preselected.
    val targetSeasonId = remember(series, targetSeasonNo) {
        if (targetSeasonNo == null || series == null) {
            null
        } else {
            series.seasons
                ?.firstOrNull { it.seasonNo == targetSeasonNo }
                ?.videoId
        }
    }
    // The launcher is remembered by the composable and used only on the series click path below.
    val launcher = rememberSeriesEntryLauncher()
    // 按视频 id 打开：有导航器时进详情页，否则经 onPlayId 上抛
    val openVideo: (String) -> Unit = { videoId ->
        if (navigator != null && token != null) {
            // Season navigation reuses this card's token and cover but sends no title or score
            // preview, because the target video differs from the card item.
            navigator.navigate(
                EpisodeRouter(
                    videoId = videoId,
                    transformToken = token,
                    previewCover = item.imageUrl,
                ),
            )
        } else {
            // A video id that does not parse as a `Long` falls back to the card's own id. For
            // example, "12" gives 12, while "abc" gives `item.id`. `ResultCardRow` then plays a
            // copy of the item carrying that id.
            onPlayId(videoId.toLongOrNull() ?: item.id)
        }
    }

    // Marks this card as the source end of the shared container transition. Without a token the
    // card gets a plain `Modifier` and no transition.
    val sourceModifier = if (token != null) {
        Modifier.sharedContainerTransform(token, ContainerTransformRole.Source)
    } else {
        Modifier
    }

    // ==== 用户行为上报：卡片展示时上报 impression, 点击上报 click ====
    // BehaviorTracker 从 Koin root scope 取，Koin 未启动时为 null
    val tracker = remember { KoinPlatform.getKoinOrNull()?.scopeRegistry?.rootScope?.getOrNull<BehaviorTracker>() }
    // 是否已点击过该卡片
    var hasClicked by remember(item.id) { mutableStateOf(false) }
    // 卡片展示时刻
    val shownAtMillis = remember(item.id) {
        // Captured once per item id at first composition; the skip event below measures its
        // duration from this moment.
        currentTimeMillis()
    }
    // Keyed on the item id, so the impression is sent once per item and sent again if the card is
    // reused for another id. A null tracker (Koin not started) sends nothing.
    LaunchedEffect(item.id) {
        tracker?.track("impression", item.id.toString(), source = "search_result")
    }
    // The dispose block runs when the card leaves composition or its item id changes. It reports
    // "skip" only if no click was recorded. Example: shown at 10000 ms and disposed at 13500 ms
    // gives a duration of 3500.
    DisposableEffect(item.id) {
        onDispose {
            // `hasClicked` is remembered per item id, so a new item starts unclicked. Pressing
            // download does not set it, so a card that was only downloaded still reports a skip.
            if (!hasClicked) {
                tracker?.track(
                    "skip",
                    item.id.toString(),
                    duration = currentTimeMillis() - shownAtMillis,
                    source = "search_result",
                )
            }
        }
    }

    // 点击：上报 click；有 series 走选季入口，否则打开详情页或播放
    val onClick: () -> Unit = {
        hasClicked = true
        tracker?.track("click", item.id.toString(), source = "search_result")
        if (series != null) {
            // For series items the launcher receives the keyword's season number, and the chosen
            // season's video id is opened through `openVideo`. Because the card, the cover and the
            // play button all share this handler, any of them records a click.
            launcher.launch(series, targetSeasonNo) { season -> openVideo(season.videoId) }
        } else {
            (openDetail ?: onPlay)()
        }
    }

    // The outer padding comes before the shared-transform modifier and the background, so the
    // margin sits outside the transition bounds and the tap area. The inner padding comes after
    // `clickable`, so the padded area still responds to taps. A null indication means taps show no
    // ripple.
    Column(
        modifier = Modifier
            .padding(
                horizontal = if (withMargin) MyukoTheme.paddings.huge else 0.dp,
                vertical = MyukoTheme.paddings.small,
            )
            .then(sourceModifier)
            .background(
                color = MyukoTheme.colorScheme.bgColorContainer,
                shape = MyukoTheme.shapes.medium,
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(MyukoTheme.paddings.large),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
    ) {
        // Top part of the card: the cover on the left and the text details on the right.
        Row {
            // The cover uses the same `onClick` as the card, so tapping the cover follows the same
            // routing and tracking.
            FilmItem(
                modifier = Modifier.size(RESULT_COVER_SIZE),
                imageUrl = item.imageUrl,
                shape = MyukoTheme.shapes.smallMedium,
                onClick = onClick,
            ) {
                // The badge goes on top. The episode status is drawn at the bottom end only when
                // it is not blank.
                FilmStack(
                    topContent = {
                        VideoBadge(item.badgeTag)
                    },
                    bottomArrangement = Arrangement.End,
                    bottomContent = {
                        if (item.episodeStatus.isNotBlank()) {
                            SingleText(
                                text = item.episodeStatus,
                                color = MyukoTheme.colorScheme.textAndIconColorAnti,
                                modifier = Modifier.padding(end = MyukoTheme.paddings.medium, bottom = MyukoTheme.paddings.medium),
                                overflow = TextOverflow.Ellipsis,
                                style = MyukoTheme.typography.labelSmall,
                            )
                        }
                    },
                )
            }
            // Text column beside the cover holding the title, tags and people lines, each shown
            // only when it has content.
            Column(
                modifier = Modifier.padding(start = MyukoTheme.paddings.large),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            ) {
                // 高亮关键词
                val effectiveKeyword = item.highlightMatch.ifEmpty { searchText }
                // The item's own highlight word takes priority, and the search text is used only
                // when that is empty. Only the first case-insensitive match is coloured.
                val annotatedTitle = buildAnnotatedString {
                    val idx = if (effectiveKeyword.isNotEmpty()) {
                        // Example: name "Lychee Road" with keyword "road" gives idx 7.
                        item.name.indexOf(effectiveKeyword, ignoreCase = true)
                    } else {
                        -1
                    }
                    // An empty keyword or no match leaves the whole title unstyled.
                    if (effectiveKeyword.isNotEmpty() && idx >= 0) {
                        // Continuing the example: "Lychee " is appended plain, "Road" in the brand
                        // colour, and an empty remainder after it.
                        append(item.name.substring(0, idx))
                        withStyle(
                            SpanStyle(
                                color = MyukoTheme.colorScheme.brandColor,
                            ),
                        ) {
                            append(item.name.substring(idx, idx + effectiveKeyword.length))
                        }
                        append(item.name.substring(idx + effectiveKeyword.length))
                    } else {
                        append(item.name)
                    }
                }
                // 标题 + 集数角标同排
                if (series != null) {
                    // The title gets weight with `fill = false`, so it takes only the width it
                    // needs and is shortened with an ellipsis only when the count tag would
                    // otherwise be pushed out.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = annotatedTitle,
                            overflow = TextOverflow.Ellipsis,
                            // series 模式单行，给集数角标留位；无 series 最多两行
                            maxLines = 1,
                            style = MyukoTheme.typography.bodyLarge,
                            modifier = Modifier.weight(1f, fill = false),
                        )
                        SeriesCountTag(
                            series = series,
                            modifier = Modifier.padding(start = MyukoTheme.paddings.small),
                        )
                    }
                } else {
                    // Without a series there is no tag beside the title, so it may use up to two
                    // lines.
                    Text(
                        text = annotatedTitle,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MyukoTheme.typography.bodyLarge,
                    )
                }
                // The tag strip is skipped entirely for an empty tag list, so it leaves no spacing
                // gap.
                if (item.tags.isNotEmpty()) {
                    SingleLineRow(
                        horizontalSpacing = MyukoTheme.paddings.medium,
                    ) {
                        item.tags.forEach { tag ->
                            Text(
                                text = tag,
                                color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                                modifier = Modifier
                                    .background(
                                        color = MyukoTheme.colorScheme.bgColorSecondaryPage,
                                        shape = MyukoTheme.shapes.small,
                                    )
                                    .padding(
                                        horizontal = MyukoTheme.paddings.small,
                                        vertical = MyukoTheme.paddings.extraSmall / 2,
                                    ),
                                style = MyukoTheme.typography.labelLarge,
                            )
                        }
                    }
                }
                // The people block appears when either value is present, and each line inside it
                // is checked on its own.
                if (item.director.isNotBlank() || item.actors.isNotBlank()) {
                    Column(verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)) {
                        if (item.director.isNotBlank()) {
                            Text(
                                text = "导演：${item.director}",
                                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MyukoTheme.typography.labelLarge,
                            )
                        }
                        if (item.actors.isNotBlank()) {
                            Text(
                                text = "主演：${item.actors}",
                                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MyukoTheme.typography.labelLarge,
                            )
                        }
                    }
                }
            }
        }

        // Selecting a capsule counts as a click on the card, but the click event carries the
        // season's video id rather than the card's item id. It then opens that season directly,
        // bypassing the launcher.
        if (series != null) {
            // ==== 多季胶囊行 ====
            SeasonCapsuleRow(
                series = series,
                selectedVideoId = targetSeasonId,
                onSelectSeason = { season ->
                    hasClicked = true
                    tracker?.track("click", season.videoId, source = "search_result")
                    openVideo(season.videoId)
                },
            )
        }
        // ==== 动作行：立即播放 + 下载 ====
        Row(horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)) {
            // The play button shares the card handler, so it follows the same series, detail or
            // play routing and records the same click.
            AppButton(
                onClick = onClick,
                modifier = Modifier.weight(1f),
                style = AppButtonStyles.mediumFilled,
                content = {
                    Icon(AppIcons.PlayStart, null, modifier = Modifier.padding(end = MyukoTheme.paddings.extraSmall))
                    // series 卡片优先用季/集文案，无值兜底「立即播放」
                    val text = if (series == null) "立即播放" else (series.playButtonTextOrNull(targetSeasonNo) ?: "立即播放")
                    SingleText(text)
                },
            )
            // Download only calls `onDownload`. It sends no tracker event and does not mark the
            // card as clicked.
            AppButton(
                onClick = onDownload,
                modifier = Modifier.weight(1f),
                style = AppButtonStyles.mediumSecondary,
                content = {
                    SingleText("下载")
                },
            )
        }
    }
}

/**
 * Renders one chunk of results. With one column the cards stack at full width with their own
 * margins; with more columns they share one `Row`.
 */
@Composable
private fun ResultCardRow(
    items: List<SearchResultUiItem>,
    columns: Int,
    searchText: String = "",
    onPlay: (SearchResultUiItem) -> Unit,
    onDownload: (SearchResultUiItem) -> Unit,
) {
    // Every card in a single-column chunk is emitted inside the same lazy item. `onPlayId` maps a
    // season's id onto a copy of the item, so `onPlay` receives the season's video id.
    if (columns <= 1) {
        items.forEach { item ->
            ResultCard(
                item = item,
                searchText = searchText,
                onPlay = { onPlay(item) },
                onPlayId = { onPlay(item.copy(id = it)) },
                onDownload = { onDownload(item) },
            )
        }
    } else {
        // The `Row` supplies the horizontal padding here, which is why the cards below are built
        // with `withMargin = false`.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = MyukoTheme.paddings.huge),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        ) {
            // Equal weights give every card the same share of the row width.
            items.forEach { item ->
                Box(modifier = Modifier.weight(1f)) {
                    ResultCard(
                        item = item,
                        searchText = searchText,
                        withMargin = false,
                        onPlay = { onPlay(item) },
                        onPlayId = { onPlay(item.copy(id = it)) },
                        onDownload = { onDownload(item) },
                    )
                }
            }
            // 末行不足列数时用空位补齐
            repeat(columns - items.size) {
                // Pads a short last row. For example, 3 columns with 2 items adds 1 empty box, so
                // the cards keep the same width as in full rows. A count of 0 or less adds
                // nothing.
                Box(modifier = Modifier.weight(1f))
            }
        }
    }
}

// ======== ResultHeader ========

@Composable
fun ResultHeader(onFeedback: () -> Unit) {
    // The "全部" label takes all spare width, which pushes the feedback entry to the end of the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.large),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = "全部",
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.Medium,
            style = MyukoTheme.typography.titleSmall,
        )
        // Only the icon and the text form the tap target for feedback, and a tap shows no ripple.
        Row(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onFeedback,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(AppIcons.PlayFeedback, null, Modifier.size(16.dp), MyukoTheme.colorScheme.textAndIconColorAverage)
            Text(
                "求片反馈",
                modifier = Modifier.padding(start = MyukoTheme.paddings.extraSmall),
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.bodyMedium,
            )
        }
    }
}

// ======== VipPromotionBanner ========

/**
 * 搜索结果中的会员入口 banner，按用户当前身份自适应：
 * - 未开通 → 「免费兑换会员权益」，引导最低付费等级
 * - 已开通 → 「免费升级会员权益」，引导下一付费等级
 * - 会员目录未拉到或无可用付费等级 → 整条不渲染。
 */
@Composable
fun VipPromotionBanner(
    onClick: () -> Unit,
) {
    // Fetched once per composition lifetime. Unlike the tracker lookup, this one has no null
    // fallback if Koin is not running.
    val repository = remember { KoinPlatform.getKoin().get<MembershipRepository>() }
    // Collected in a lifecycle-aware way. The catalog can be null, and the null-safe calls below
    // handle that.
    val catalog by repository.catalog.collectAsStateWithLifecycle()
    val current = rememberCurrentMembership()
    // Non-null only for an active membership; every other state is treated as not subscribed.
    val active = current as? CurrentMembership.Active

    // An active member is offered the next paid level above their rank, and anyone else the first
    // paid level. If no level is found, the composable returns before emitting anything, so its
    // lazy item stays empty.
    val level = if (active != null) {
        catalog?.nextPaidLevel(active.level.rank)
    } else {
        // 未开通用户 → 引导开通最低付费等级。
        catalog?.paidLevels()?.firstOrNull()
    } ?: return
    // The banner's colours follow the offered level, so the same banner looks different for
    // different targets.
    val colors = rememberMemberColors(level)
    // The title and the forward label both read their colour from this surface, so they stay
    // consistent with its tonal style.
    val surface = MemberBannerSurface.Tonal(colors)

    MemberPromoBanner(
        surface = surface,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = MyukoTheme.paddings.huge,
                vertical = MyukoTheme.paddings.small,
            ),
        shape = MyukoTheme.shapes.smallMedium,
        onClick = onClick,
    ) {
        // Crown icon tinted with the level's icon colour.
        MemberTintedIcon(
            imageVector = AppIcons.Crown3,
            tint = colors.textIcon,
            modifier = Modifier.size(18.dp),
        )
        Spacer(modifier = Modifier.width(MyukoTheme.paddings.medium))
        // 未开通用户强调免费兑换会员权益，已开通用户强调免费升级会员权益。
        SingleText(
            text = if (active != null) "免费升级会员权益" else "免费兑换会员权益",
            color = surface.titleColor(),
            fontWeight = FontWeight.Medium,
            style = MyukoTheme.typography.bodyMedium,
        )
        // The weighted spacer pushes the forward label to the far end of the banner.
        Spacer(modifier = Modifier.weight(1f))
        MemberForwardLabel(
            color = surface.titleColor(),
        )
    }
}

/** 列表到底的结束行。 */
@Composable
fun BottomEndDivider(modifier: Modifier = Modifier) {
    // Shows the footer row in its end state.
    ListFooterRow(ListFooterState.End, modifier)
}

/**
 * 按搜索结果状态（结果 / 无结果 / 失败）向列表追加条目：表头、结果行（第一行之后插入会员 banner）、
 * 加载更多中与加载更多失败的尾项。
 */
internal fun LazyListScope.searchResultContent(
    result: SearchResultUiModel,
    /** 当前搜索关键字，用于标题高亮。 */
    currentKeyword: String,
    columns: Int,
    /** 加载更多中 — 展示 loading 尾项。 */
    isLoadingMore: Boolean,
    /** 加载更多失败 — 展示失败状态 + 重试入口。 */
    hasError: Boolean,
    // 搜索失败/无结果占位的 CTA 回调。
    onRetry: () -> Unit,
    onFeedback: () -> Unit,
    // 点击会员入口 banner 的回调
    onVipPromotionClick: () -> Unit,
    onPlay: (SearchResultUiItem) -> Unit,
    onDownload: (SearchResultUiItem) -> Unit,
    onLoadMore: () -> Unit,
) {
    val retryAction = onRetry
    val feedbackAction = onFeedback
    // The header is added first in every state, with a fixed key, so it stays in place while the
    // state changes.
    item(key = "search_result_header") { ResultHeader(onFeedback = feedbackAction) }
    when (result) {
        is SearchResultUiModel.Result -> result.apply {
            // Example: 7 results with 3 columns gives index 3, so `beforeBanner` holds items 0–2
            // and `afterBanner` holds items 3–6.
            val bannerIndex = searchVipBannerInsertIndex(results.size, columns)
            // `subList` returns views of `results`. The index never exceeds `results.size`, so
            // both ranges are valid.
            val beforeBanner = results.subList(0, bannerIndex)
            val afterBanner = results.subList(bannerIndex, results.size)
            if (beforeBanner.isNotEmpty()) {
                // `chunked` requires a positive size, so `columns` must be at least 1, as
                // `calculateResultColumns` ensures.
                val rows = beforeBanner.chunked(columns)
                // Keys use the row index with a prefix for each half, so the rows before and after
                // the banner never share a key.
                items(rows.size, key = { "result_row_before_banner_$it" }) { index ->
                    ResultCardRow(
                        items = rows[index],
                        columns = columns,
                        searchText = currentKeyword,
                        onPlay = onPlay,
                        onDownload = onDownload,
                    )
                }
            }
            // With fewer results than columns the split index equals the size, so the banner ends
            // up after all results. It is never shown for an empty list.
            if (results.isNotEmpty()) {
                item(key = "vip_promotion_banner") { VipPromotionBanner(onClick = onVipPromotionClick) }
            }
            if (afterBanner.isNotEmpty()) {
                // Continuing the example: items 3–6 chunk into one row of three and one row of
                // one, and the last row is padded with empty slots by `ResultCardRow`.
                val rows = afterBanner.chunked(columns)
                items(rows.size, key = { "result_row_after_banner_$it" }) { index ->
                    ResultCardRow(
                        items = rows[index],
                        columns = columns,
                        searchText = currentKeyword,
                        onPlay = onPlay,
                        onDownload = onDownload,
                    )
                }
            }
            // The loading and error footers are checked independently, so both can appear together
            // if both flags are true.
            if (isLoadingMore) {
                item(key = "loading_more") {
                    // ==== 加载更多中 ====
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = MyukoTheme.paddings.large),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
            // Retrying this footer calls `onLoadMore` to fetch the next page again, not `onRetry`,
            // which restarts the whole search.
            if (hasError) {
                item(key = "load_more_error") {
                    // ==== 加载更多失败：列表底部统一失败行 ====
                    ListFooterRow(state = ListFooterState.Failed, onInternalRetry = onLoadMore)
                }
            }
        }

        // Empty-result placeholder. Its link routes to the same feedback action as the header.
        SearchResultUiModel.NoResult -> item(key = "search_no_result") {
            // ==== 无结果 ====
            StatusPlaceholder(
                state = StatusState.Empty(
                    icon = AppIcons.EmptyPlaceholder2,
                    description = "未找到相关内容，换个关键词试试",
                    hint = EmptyHint.Link(
                        linkText = "找不到想看的？",
                        actionText = "去反馈",
                        onAction = feedbackAction,
                    ),
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = MyukoTheme.paddings.extraColossal * 2),
            )
        }

        // Whole-search failure. Its retry uses `onRetry`, unlike the load-more failure footer.
        SearchResultUiModel.Error -> item(key = "search_error") {
            // ==== 搜索失败 ====
            StatusPlaceholder(
                state = StatusState.Error(onRetry = retryAction),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = MyukoTheme.paddings.mediumLarge + MyukoTheme.paddings.extraColossal),
            )
        }
    }
}
