/*
 * Turns home-screen video modules into lazy-list content. renderableVideoModules filters,
 * de-duplicates and orders the modules, prepareVideoModuleSections sizes each one against the
 * available width and picks a strip, grid, waterfall or empty section, and videoModulesLazyItems
 * emits keyed lazy items for those sections. The sizing helpers derive column counts, card widths
 * and card heights from the width, padding, spacing and cover orientation, and cap widths at
 * per-cover maxima. Waterfall sections are placed by a custom MeasurePolicy that uses the
 * shortest-column packing from calculateVideoModuleWaterfallLayout. Lazy keys are built from
 * module and film ids, and lazy lists reject duplicate keys, so module ids must be unique across
 * the sections passed in; renderableVideoModules and videoModuleFilms drop repeated ids.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerPolicy
import com.yy.myuko.shared.domain.home.model.VideoModuleCover
import com.yy.myuko.shared.domain.home.model.VideoModuleLayout
import com.yy.myuko.shared.domain.home.model.VideoModuleSource
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleDisplayFieldsUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.isRenderable
import com.yy.myuko.shared.presentation.widget.RankTitle
import com.yy.myuko.shared.presentation.widget.film.FilmItemCard
import com.yy.myuko.shared.presentation.widget.film.FilmItemPlaceholder
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import com.yy.myuko.shared.presentation.widget.film.RankFlagBadge

/**
 * Counts how many cards fit across the content width for grid and waterfall layouts; Strip and
 * Unknown report 0, and prepareVideoModuleSections does not read columns for those. One spacing is
 * added to the usable width because n cards need only n - 1 gaps. Example: width 360, padding 16
 * and spacing 8 with a vertical cover give (328 + 8) / (104 + 8) = 3 columns, and a horizontal
 * cover gives 336 / 168 = 2. The result is truncated and never below 1, so a 100 dp width still
 * yields one column.
 */
fun calculateVideoModuleColumns(
    width: Dp,
    padding: Dp,
    spacing: Dp,
    cover: VideoModuleCover,
    layout: VideoModuleLayout,
): Int {
    return when (layout) {
        VideoModuleLayout.Strip -> 0
        VideoModuleLayout.Unknown -> 0
        VideoModuleLayout.Grid,
        VideoModuleLayout.Waterfall -> {
            val minWidth = if (cover == VideoModuleCover.Horizontal) {
                HorizontalGridItemMinWidth
            } else {
                VerticalGridItemMinWidth
            }
            (((width - padding * 2).coerceAtLeast(0.dp) + spacing) / (minWidth + spacing)).toInt().coerceAtLeast(1)
        }
    }
}

// Guess modules are always laid out as a grid.
fun calculateVideoModuleColumns(
    module: VideoModuleUiModel,
    width: Dp,
    padding: Dp,
    spacing: Dp,
): Int {
    // Passing the whole module lets a Guess module get a column count of at least 1 for the grid
    // that prepareVideoModuleSections builds for it, whatever layout the module declares.
    return calculateVideoModuleColumns(
        width = width,
        padding = padding,
        spacing = spacing,
        cover = module.cover,
        layout = if (module.source == VideoModuleSource.Guess) VideoModuleLayout.Grid else module.layout,
    )
}

/**
 * Splits the width left after padding and the columns - 1 gaps evenly. For 360 dp, 16 dp padding,
 * 8 dp spacing and 3 columns that is (360 - 32 - 16) / 3 = 104 dp. A width too small for the
 * padding and gaps yields 0 dp instead of a negative size, and a non-positive column count throws
 * IllegalArgumentException.
 */
fun calculateVideoModuleItemWidth(
    width: Dp,
    padding: Dp,
    spacing: Dp,
    columns: Int,
): Dp {
    require(columns > 0) { "columns must be greater than zero" }
    return (width - padding * 2 - spacing * (columns - 1)).coerceAtLeast(0.dp) / columns
}

/**
 * Sizes strip cards so that a fixed number fit across the screen at any width: two for horizontal
 * covers, three otherwise. With 360 dp, 16 dp padding and 8 dp spacing a horizontal strip card is
 * (328 - 8) / 2 = 160 dp and a vertical one is (328 - 16) / 3 = 104 dp. firstScreenVisibleFilms
 * uses the same counts, so the two must change together.
 */
fun calculateVideoModuleStripItemWidth(
    width: Dp,
    padding: Dp,
    spacing: Dp,
    cover: VideoModuleCover,
): Dp {
    val visibleItems = when (cover) {
        VideoModuleCover.Horizontal -> 2
        VideoModuleCover.Vertical -> 3
        VideoModuleCover.Unknown -> 3
    }
    return (width - padding * 2 - spacing * (visibleItems - 1)).coerceAtLeast(0.dp) / visibleItems
}

/**
 * Minimum card widths that drive the column count in calculateVideoModuleColumns; a smaller value
 * gives more columns on the same screen.
 */
private val HorizontalGridItemMinWidth = 160.dp
private val VerticalGridItemMinWidth = 104.dp
/**
 * Upper bounds applied in videoModuleItemSize, so cards stop growing past these widths on wide
 * screens. In a weighted grid row the extra width stays as empty space around each centered card.
 */
private val HorizontalItemMaxWidth = 220.dp
private val VerticalItemMaxWidth = 140.dp

/**
 * Defaults to false. When a caller provides true, every VideoModuleFilmCard below it draws
 * FilmItemPlaceholder with the same size and display flags instead of the clickable FilmItemCard.
 */
val LocalHomeFilmCardPlaceholder: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }

/**
 * Draws one film of a module and passes the module's display flags through. index is zero-based
 * within the module and the rank badge shows index + 1, so the first card reads 1. The badge
 * lambda is only built when displayFields.rank is set; otherwise null is passed.
 */
@Composable
fun VideoModuleFilmCard(
    displayFields: VideoModuleDisplayFieldsUiModel,
    itemSize: DpSize,
    film: FilmUiModel,
    index: Int,
    onFilmClicked: (FilmUiModel) -> Unit,
) {
    val rankBadge: (@Composable () -> Unit)? = if (displayFields.rank) {
        { RankFlagBadge(index + 1) }
    } else {
        null
    }
    if (LocalHomeFilmCardPlaceholder.current) {
        FilmItemPlaceholder(
            itemSize,
            film,
            displayFields.title,
            displayFields.episode,
            displayFields.badge,
            rankBadge,
        )
    } else {
        // Only the real card gets a click handler and the shimmer policy; onClick hands back the
        // same film instance that was drawn.
        FilmItemCard(
            itemSize,
            film,
            displayFields.title,
            displayFields.episode,
            displayFields.badge,
            rankBadge,
            imageShimmerPolicy = ImageShimmerPolicy.LimitedThenIntermittent,
            onClick = { onFilmClicked(film) },
        )
    }
}

/**
 * For horizontal covers the card image URL is replaced by posterUrl when that is not blank. For
 * any other cover, or a blank poster, the film is returned as is.
 */
fun FilmUiModel.forVideoModuleCover(cover: VideoModuleCover): FilmUiModel {
    if (cover != VideoModuleCover.Horizontal) return this
    val posterUrl = posterUrl.takeIf { it.isNotBlank() } ?: return this
    return copy(coverUrl = posterUrl)
}

/**
 * Vertical and Unknown covers share the narrower cap, in line with the aspect ratio and strip
 * count, which also treat Unknown as vertical.
 */
private fun videoModuleItemMaxWidth(cover: VideoModuleCover): Dp {
    return when (cover) {
        VideoModuleCover.Horizontal -> HorizontalItemMaxWidth
        VideoModuleCover.Vertical -> VerticalItemMaxWidth
        VideoModuleCover.Unknown -> VerticalItemMaxWidth
    }
}

/**
 * Caps the width for the cover, then derives the height from the cover's width-to-height ratio.
 * Example: a 104 dp vertical card stays 104 dp (cap 140) and is 104 / 0.75 ≈ 138.7 dp tall; a 300
 * dp horizontal card is cut to 220 dp and is 220 / (16/9) ≈ 123.8 dp tall.
 */
fun videoModuleItemSize(itemWidth: Dp, cover: VideoModuleCover): DpSize {
    val width = itemWidth.coerceAtMost(videoModuleItemMaxWidth(cover))
    val aspectRatio = videoModuleCoverAspectRatio(cover)
    return DpSize(width, width / aspectRatio)
}

/**
 * Ratios are width over height, so horizontal cards come out wider than tall and vertical ones
 * taller than wide.
 */
private fun videoModuleCoverAspectRatio(cover: VideoModuleCover): Float {
    return when (cover) {
        VideoModuleCover.Horizontal -> 16f / 9f
        VideoModuleCover.Vertical -> 3f / 4f
        VideoModuleCover.Unknown -> 3f / 4f
    }
}

// Centers a row that has fewer items than the section has columns.
fun calculateVideoModuleWaterfallColumnOffset(
    sectionColumns: Int,
    rowColumns: Int,
): Int {
    // Integer division rounds the offset down: 3 columns with 1 item give 1, and 3 columns with 2
    // items give 0. More items than columns clamp to 0, so nothing shifts.
    return (sectionColumns - rowColumns).coerceAtLeast(0) / 2
}

// Places each item in the currently shortest column, the leftmost one on ties.
fun calculateVideoModuleWaterfallLayout(
    itemHeights: List<Int>,
    columns: Int,
    verticalSpacing: Int,
): VideoModuleWaterfallLayout {
    // Both checks throw IllegalArgumentException; a negative gap would make items in a column
    // overlap.
    require(columns > 0) { "columns must be greater than zero" }
    require(verticalSpacing >= 0) { "verticalSpacing must not be negative" }
    // Running bottom edge of each column in pixels; 0 marks a column that has nothing placed yet.
    val columnHeights = IntArray(columns)
    val placements = itemHeights.map { itemHeight ->
        val column = columnHeights.indices.minBy { columnHeights[it] }
        val columnHeight = columnHeights[column]
        // The gap is only added below an existing item, so the first item in each column starts at
        // 0. A zero-height item also leaves its column at 0, so the next item in that column is
        // placed at 0 with no gap.
        val top = if (columnHeight == 0) 0 else columnHeight + verticalSpacing
        // Negative heights count as 0. Example with heights 100, 50 and 80, two columns and a 10
        // px gap: the first item goes to column 0 at 0 and the second to column 1 at 0. The third
        // goes to column 1, because 50 is shorter, at 60, which ends that column at 140.
        columnHeights[column] = itemHeight.coerceAtLeast(0) + top
        VideoModuleWaterfallPlacement(column, top)
    }
    // The section height is the tallest column, 140 in the example above. With no items every
    // column stays 0, so the height is 0.
    return VideoModuleWaterfallLayout(placements, columnHeights.maxOrNull() ?: 0)
}

/**
 * Lazy keys for the parts of one module share the module-id prefix and differ only by suffix, so
 * the same module id in two sections would produce duplicate keys.
 */
fun videoModuleSectionSpacingKey(
    moduleId: String,
): String {
    return "video-module-$moduleId-section-spacing"
}

fun videoModuleTitleKey(
    moduleId: String,
): String {
    return "video-module-$moduleId-title"
}

fun videoModuleTitleContentSpacingKey(
    moduleId: String,
): String {
    return "video-module-$moduleId-title-content-spacing"
}

fun videoModuleStripKey(
    moduleId: String,
): String {
    return "video-module-$moduleId-strip"
}

fun videoModuleWaterfallKey(
    moduleId: String,
): String {
    return "video-module-$moduleId-waterfall"
}

/**
 * Keys a grid row by its first film's id, so the key stays the same as long as the row begins with
 * the same film. first() throws on an empty list, but chunked never produces empty rows.
 */
fun videoModuleRowKey(
    moduleId: String,
    films: List<FilmUiModel>,
): String {
    return "video-module-$moduleId-row-${films.first().id}"
}

/**
 * Used for strip cards inside the nested LazyRow. Those films come through videoModuleFilms, which
 * drops repeated ids, so the keys are unique within the row.
 */
fun videoModuleFilmKey(
    moduleId: String,
    filmId: String,
): String {
    return "video-module-$moduleId-film-$filmId"
}

// Guess modules are moved behind all other modules.
fun List<VideoModuleUiModel>.renderableVideoModules(): List<VideoModuleUiModel> {
    // filter runs before distinctBy, so when several modules share an id, the first renderable one
    // is kept.
    return filter { it.isRenderable }
        .distinctBy { it.id }
        .let { modules ->
            val regularModules = mutableListOf<VideoModuleUiModel>()
            // A single pass splits the modules into two groups and keeps their original order
            // inside each group.
            val guessModules = mutableListOf<VideoModuleUiModel>()
            modules.forEach { module ->
                if (module.source == VideoModuleSource.Guess) {
                    guessModules += module
                } else {
                    regularModules += module
                }
            }
            regularModules + guessModules
        }
}

/**
 * Builds one section per module, in input order. The when checks Guess first, so a Guess module
 * always becomes a guess grid; other modules go by layout. columns is computed for every module
 * but only read by the grid and waterfall branches.
 */
fun prepareVideoModuleSections(
    modules: List<VideoModuleUiModel>,
    width: Dp,
    padding: Dp,
    spacing: Dp,
): List<VideoModuleSection> {
    return modules.map { module ->
        val columns = calculateVideoModuleColumns(module, width, padding, spacing)
        when {
            // Guess grids take every film with no displayRows limit, chunked into rows of columns
            // films.
            module.source == VideoModuleSource.Guess -> {
                VideoModuleSection.Grid(
                    module = module,
                    columns = columns,
                    rows = module.videoModuleFilms().chunked(columns),
                    itemSize = videoModuleItemSize(
                        itemWidth = calculateVideoModuleItemWidth(
                            width = width,
                            padding = padding,
                            spacing = spacing,
                            columns = columns,
                        ),
                        cover = module.cover,
                    ),
                    isGuess = true,
                )
            }
            // Strip cards are sized by the fixed visible count rather than by columns, which is 0
            // for strips.
            module.layout == VideoModuleLayout.Strip -> {
                VideoModuleSection.Strip(
                    module = module,
                    films = module.toVideoModuleStripFilms(),
                    itemSize = videoModuleItemSize(
                        itemWidth = calculateVideoModuleStripItemWidth(
                            width = width,
                            padding = padding,
                            spacing = spacing,
                            cover = module.cover,
                        ),
                        cover = module.cover,
                    ),
                )
            }
            // Regular grids keep only displayRows * columns films when displayRows is positive;
            // for example, displayRows 2 with 3 columns shows at most 6 films in 2 rows.
            module.layout == VideoModuleLayout.Grid -> {
                VideoModuleSection.Grid(
                    module = module,
                    columns = columns,
                    rows = module.toVideoModuleRows(
                        columns = columns,
                        applyDisplayRows = true,
                    ),
                    itemSize = videoModuleItemSize(
                        itemWidth = calculateVideoModuleItemWidth(
                            width = width,
                            padding = padding,
                            spacing = spacing,
                            columns = columns,
                        ),
                        cover = module.cover,
                    ),
                    isGuess = false,
                )
            }
            // Waterfall sections keep the flat film list; the MeasurePolicy in
            // videoModuleWaterfallItem distributes the films into columns at measure time.
            module.layout == VideoModuleLayout.Waterfall -> {
                VideoModuleSection.Waterfall(
                    module = module,
                    columns = columns,
                    films = module.videoModuleFilms(),
                    itemSize = videoModuleItemSize(
                        itemWidth = calculateVideoModuleItemWidth(
                            width = width,
                            padding = padding,
                            spacing = spacing,
                            columns = columns,
                        ),
                        cover = module.cover,
                    ),
                )
            }
            else -> {
                // Reached only for a non-Guess module with VideoModuleLayout.Unknown, because
                // every other layout is matched above.
                VideoModuleSection.Empty(module)
            }
        }
    }
}

/**
 * Emits lazy items for each section in order: a spacer before every section except the first, a
 * title and title spacer when the module has a non-blank name, then the section body. The shared
 * contentType strings group spacers and titles, so the lazy list can reuse their compositions
 * across modules.
 */
fun LazyListScope.videoModulesLazyItems(
    sections: List<VideoModuleSection>,
    padding: Dp,
    spacing: Dp,
    lineSpacing: Dp,
    titleSpacing: Dp,
    sectionSpacing: Dp,
    onFilmClicked: (FilmUiModel) -> Unit,
) {
    sections.forEachIndexed { sectionIndex, section ->
        val module = section.module
        if (sectionIndex > 0) {
            item(
                key = videoModuleSectionSpacingKey(module.id),
                contentType = "video-module-spacer",
            ) {
                Spacer(Modifier.height(sectionSpacing))
            }
        }
        // A blank name skips both the title and its spacer, so the body follows the previous
        // section's spacer directly.
        if (module.name.isNotBlank()) {
            item(
                key = videoModuleTitleKey(module.id),
                contentType = "video-module-title",
            ) {
                RankTitle(
                    module.name,
                    Modifier.padding(horizontal = padding),
                    Color.Unspecified,
                )
            }
            item(
                key = videoModuleTitleContentSpacingKey(module.id),
                contentType = "video-module-spacer",
            ) {
                Spacer(Modifier.height(titleSpacing))
            }
        }
        when (section) {
            is VideoModuleSection.Strip -> {
                videoModuleStripItem(
                    section = section,
                    horizontalPadding = padding,
                    horizontalFilmSpacing = spacing,
                    onFilmClicked = onFilmClicked,
                )
            }
            is VideoModuleSection.Grid -> {
                // Guess grids use fixed-width cards and their own content type, while other grids
                // stretch cells by weight.
                if (section.isGuess) {
                    videoModuleGuessGridItems(
                        section = section,
                        horizontalPadding = padding,
                        horizontalFilmSpacing = spacing,
                        verticalFilmSpacing = lineSpacing,
                        onFilmClicked = onFilmClicked,
                    )
                } else {
                    videoModuleGridItems(
                        section = section,
                        horizontalPadding = padding,
                        horizontalFilmSpacing = spacing,
                        verticalFilmSpacing = lineSpacing,
                        onFilmClicked = onFilmClicked,
                    )
                }
            }
            is VideoModuleSection.Waterfall -> {
                videoModuleWaterfallItem(
                    section = section,
                    horizontalPadding = padding,
                    horizontalFilmSpacing = spacing,
                    verticalFilmSpacing = lineSpacing,
                    onFilmClicked = onFilmClicked,
                )
            }
            is VideoModuleSection.Empty -> {
                // An Empty section contributes only its leading spacer and its title, if it has
                // one.
                Unit
            }
        }
    }
}

/**
 * Puts the whole strip into a single outer lazy item holding a nested LazyRow, so horizontal
 * scrolling happens inside that one item. The content type is derived from the cover.
 */
private fun LazyListScope.videoModuleStripItem(
    section: VideoModuleSection.Strip,
    horizontalPadding: Dp,
    horizontalFilmSpacing: Dp,
    onFilmClicked: (FilmUiModel) -> Unit,
) {
    val module = section.module
    val films = section.films
    val itemSize = section.itemSize
    item(
        key = videoModuleStripKey(module.id),
        contentType = VideoModuleContentType.strip(module.cover),
    ) {
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(horizontalFilmSpacing),
        ) {
            // Each card box is pinned to itemSize.width so that the visible count set in
            // calculateVideoModuleStripItemWidth holds. The index passed to the card is the
            // position in the strip and feeds the rank badge.
            itemsIndexed(
                items = films,
                key = { _, film -> videoModuleFilmKey(module.id, film.id) },
                contentType = { _, _ -> VideoModuleContentType.strip(module.cover) },
            ) { index, film ->
                Box(Modifier.width(itemSize.width)) {
                    VideoModuleFilmCard(
                        displayFields = module.displayFields,
                        itemSize = itemSize,
                        film = film,
                        index = index,
                        onFilmClicked = onFilmClicked,
                    )
                }
            }
        }
    }
}

/**
 * Emits one lazy item per row, so long grids are composed lazily row by row.
 */
private fun LazyListScope.videoModuleGridItems(
    section: VideoModuleSection.Grid,
    horizontalPadding: Dp,
    horizontalFilmSpacing: Dp,
    verticalFilmSpacing: Dp,
    onFilmClicked: (FilmUiModel) -> Unit,
) {
    val module = section.module
    val columns = section.columns
    val itemSize = section.itemSize
    val rows = section.rows

    items(
        count = rows.size,
        key = { index -> videoModuleRowKey(module.id, rows[index]) },
        contentType = { VideoModuleContentType.gridRow(module.cover, columns) },
    ) { index ->
        val row = rows[index]
        // The first row gets no top padding, so the gap after the title comes only from the title
        // spacer; later rows get verticalFilmSpacing.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = horizontalPadding,
                    top = if (index == 0) 0.dp else verticalFilmSpacing,
                    end = horizontalPadding,
                ),
            horizontalArrangement = Arrangement.spacedBy(horizontalFilmSpacing),
            verticalAlignment = Alignment.Top,
        ) {
            // Each cell takes an equal weight and centers its card at the top, so a card narrower
            // than its cell because of the cap in videoModuleItemSize sits in the middle.
            row.forEachIndexed { offset, film ->
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    // index * columns + offset is the film's position in the whole module; with 3
                    // columns, the second card of row 2 is 1 * 3 + 1 = 4 and shows rank 5.
                    VideoModuleFilmCard(
                        displayFields = module.displayFields,
                        itemSize = itemSize,
                        film = film,
                        index = index * columns + offset,
                        onFilmClicked = onFilmClicked,
                    )
                }
            }
            // Weighted spacers fill the missing cells of a short last row, so its cards keep the
            // same width and alignment as in full rows; with 3 columns and 1 film, two spacers are
            // added.
            repeat(columns - row.size) {
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

/**
 * Same row-per-item structure as videoModuleGridItems, but cards are not wrapped in weighted
 * boxes: each card takes its own size and the row places them from the start with the spacing
 * between them.
 */
private fun LazyListScope.videoModuleGuessGridItems(
    section: VideoModuleSection.Grid,
    horizontalPadding: Dp,
    horizontalFilmSpacing: Dp,
    verticalFilmSpacing: Dp,
    onFilmClicked: (FilmUiModel) -> Unit,
) {
    val module = section.module
    val columns = section.columns
    val itemSize = section.itemSize
    val rows = section.rows

    items(
        count = rows.size,
        key = { index -> videoModuleRowKey(module.id, rows[index]) },
        contentType = { "video-module-guess-row" },
    ) { index ->
        val row = rows[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = horizontalPadding,
                    top = if (index == 0) 0.dp else verticalFilmSpacing,
                    end = horizontalPadding,
                ),
            horizontalArrangement = Arrangement.spacedBy(horizontalFilmSpacing),
            verticalAlignment = Alignment.Top,
        ) {
            row.forEachIndexed { offset, film ->
                VideoModuleFilmCard(
                    displayFields = module.displayFields,
                    itemSize = itemSize,
                    film = film,
                    index = index * columns + offset,
                    onFilmClicked = onFilmClicked,
                )
            }
            // Fixed-width spacers stand in for the missing cards of a short last row, so that row
            // holds the same number of slots as a full row.
            repeat(columns - row.size) {
                Spacer(Modifier.width(itemSize.width))
            }
        }
    }
}

/**
 * Lays out the whole waterfall as one lazy item, so all its cards are composed and measured
 * together; each card's position depends on the heights of the cards before it.
 */
private fun LazyListScope.videoModuleWaterfallItem(
    section: VideoModuleSection.Waterfall,
    horizontalPadding: Dp,
    horizontalFilmSpacing: Dp,
    verticalFilmSpacing: Dp,
    onFilmClicked: (FilmUiModel) -> Unit,
) {
    val module = section.module
    val films = section.films
    val columns = section.columns
    val itemSize = section.itemSize

    item(
        key = videoModuleWaterfallKey(module.id),
        contentType = "video-module-waterfall",
    ) {
        // The policy is remembered with the values it reads as keys, so a change in spacing or
        // columns builds a new policy and leads to a new measurement.
        val measurePolicy = remember(horizontalFilmSpacing, verticalFilmSpacing, columns) {
            object : MeasurePolicy {
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints,
                ): MeasureResult {
                    // Spacing is converted to whole pixels once per measure pass, so the widths
                    // and offsets below are integer pixels.
                    val horizontalSpacingPx = horizontalFilmSpacing.roundToPx()
                    val verticalSpacingPx = verticalFilmSpacing.roundToPx()
                    // Pixel counterpart of calculateVideoModuleItemWidth over the already padded
                    // width; integer division drops the remainder. For example, 328 px, 8 px
                    // spacing and 3 columns give (328 - 16) / 3 = 104 px.
                    val itemWidth =
                        ((constraints.maxWidth - horizontalSpacingPx * (columns - 1)) / columns).coerceAtLeast(0)
                    // Only the maximum width is fixed: the minimum width is 0 and the height is
                    // unbounded, so each card reports its natural height, and those heights drive
                    // the column packing.
                    val placeables = measurables.map { measurable ->
                        measurable.measure(Constraints(maxWidth = itemWidth))
                    }
                    val waterfallLayout = calculateVideoModuleWaterfallLayout(
                        itemHeights = placeables.map { it.height },
                        columns = columns,
                        verticalSpacing = verticalSpacingPx,
                    )
                    // Passing the item count as the row width centers a waterfall that has fewer
                    // films than columns; with at least as many films as columns the offset is 0.
                    val columnOffset = calculateVideoModuleWaterfallColumnOffset(
                        sectionColumns = columns,
                        rowColumns = placeables.size,
                    )
                    // The layout takes the full available width and the height of the tallest
                    // column.
                    return layout(constraints.maxWidth, waterfallLayout.height) {
                        placeables.forEachIndexed { index, placeable ->
                            val placement = waterfallLayout.placements[index]
                            // x steps by one item width plus one gap per column; for example,
                            // column 2 with 104 px items and 8 px gaps starts at 224 px.
                            placeable.place(
                                x = (placement.column + columnOffset) * (itemWidth + horizontalSpacingPx),
                                y = placement.y,
                            )
                        }
                    }
                }
            }
        }
        // Children are emitted in film order, which sets the order of the measurables and
        // therefore of the placements.
        Layout(
            content = {
                films.forEachIndexed { index, film ->
                    VideoModuleFilmCard(
                        displayFields = module.displayFields,
                        itemSize = itemSize,
                        film = film,
                        index = index,
                        onFilmClicked = onFilmClicked,
                    )
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            measurePolicy = measurePolicy,
        )
    }
}

/**
 * Returns the films expected on screen before any scrolling. Strips take one card beyond the
 * visible count used in calculateVideoModuleStripItemWidth: 3 for horizontal covers and 4
 * otherwise. Grid, Waterfall and Unknown return all de-duplicated films and ignore displayRows.
 */
fun VideoModuleUiModel.firstScreenVisibleFilms(): List<FilmUiModel> {
    return when (layout) {
        VideoModuleLayout.Strip -> {
            val visibleItems = when (cover) {
                VideoModuleCover.Horizontal -> 2
                VideoModuleCover.Vertical,
                VideoModuleCover.Unknown -> 3
            }
            toVideoModuleStripFilms().take(visibleItems + 1)
        }
        VideoModuleLayout.Grid,
        VideoModuleLayout.Waterfall,
        VideoModuleLayout.Unknown -> videoModuleFilms()
    }
}

/**
 * Treats a zero or negative count as no limit, so a displayCount or displayRows of 0 shows every
 * film.
 */
private fun <T> List<T>.takePositive(count: Int): List<T> {
    return if (count > 0) take(count) else this
}

/**
 * With applyDisplayRows false every film is kept; with true, displayRows * columns films are kept
 * when displayRows is positive. Example: 7 films, 3 columns and displayRows 2 give rows of 3 and
 * 3, while displayRows 0 gives 3, 3 and 1.
 */
fun VideoModuleUiModel.toVideoModuleRows(
    columns: Int,
    applyDisplayRows: Boolean = true,
): List<List<FilmUiModel>> {
    require(columns > 0) { "columns must be greater than zero" }
    val films = videoModuleFilms()
    return (if (applyDisplayRows) films.takePositive(displayRows * columns) else films).chunked(columns)
}

/**
 * Drops films with a repeated id, keeping the first, and applies the cover's image choice. Every
 * film list this file renders starts here, so film-based keys stay unique within a module.
 */
fun VideoModuleUiModel.videoModuleFilms(): List<FilmUiModel> {
    return films
        .distinctBy { it.id }
        .map { film -> film.forVideoModuleCover(cover) }
}

/**
 * A displayCount of 0 or less keeps all films.
 */
fun VideoModuleUiModel.toVideoModuleStripFilms(): List<FilmUiModel> {
    return videoModuleFilms().takePositive(displayCount)
}

/**
 * Sample films for previews, with distinct ids and both image URLs set, so horizontal-cover
 * modules switch to the poster URL through forVideoModuleCover.
 */
private val fakeVideoModulesPreviewFilms = listOf(
    FilmUiModel(
        id = "preview-film-1",
        title = "风起长林",
        episode = "山河入梦",
        coverUrl = "https://picsum.photos/seed/video-module-1/640/360",
        posterUrl = "https://picsum.photos/seed/video-module-poster-1/480/640",
        ranking = 36,
        episodeCount = 12,
        broadcastCompleted = false,
        viewCount = 126_800,
        score = 9.1,
        description = "剧情 古装",
    ),
    FilmUiModel(
        id = "preview-film-2",
        title = "星海回声",
        episode = "穿越群星的约定",
        coverUrl = "https://picsum.photos/seed/video-module-2/640/360",
        posterUrl = "https://picsum.photos/seed/video-module-poster-2/480/640",
        ranking = 24,
        episodeCount = 24,
        broadcastCompleted = true,
        viewCount = 98_500,
        score = 8.8,
        description = "科幻 冒险",
    ),
    FilmUiModel(
        id = "preview-film-3",
        title = "旧城来信",
        episode = "一封迟到十年的信",
        coverUrl = "https://picsum.photos/seed/video-module-3/640/360",
        posterUrl = "https://picsum.photos/seed/video-module-poster-3/480/640",
        ranking = 18,
        episodeCount = 8,
        broadcastCompleted = false,
        viewCount = 75_600,
        score = 8.6,
        description = "悬疑 都市",
    ),
    FilmUiModel(
        id = "preview-film-4",
        title = "盛夏晴空",
        episode = "青春正好",
        coverUrl = "https://picsum.photos/seed/video-module-4/640/360",
        posterUrl = "https://picsum.photos/seed/video-module-poster-4/480/640",
        ranking = 20,
        episodeCount = 16,
        broadcastCompleted = false,
        viewCount = 64_300,
        score = 8.3,
        description = "青春 校园",
    ),
    FilmUiModel(
        id = "preview-film-5",
        title = "无声航线",
        episode = "迷雾中的真相",
        coverUrl = "https://picsum.photos/seed/video-module-5/640/360",
        posterUrl = "https://picsum.photos/seed/video-module-poster-5/480/640",
        ranking = 12,
        episodeCount = 12,
        broadcastCompleted = true,
        viewCount = 51_200,
        score = 8.9,
        description = "犯罪 悬疑",
    ),
    FilmUiModel(
        id = "preview-film-6",
        title = "向山而行",
        episode = "记录旷野与远方",
        coverUrl = "https://picsum.photos/seed/video-module-6/640/360",
        posterUrl = "https://picsum.photos/seed/video-module-poster-6/480/640",
        ranking = 10,
        episodeCount = 6,
        broadcastCompleted = false,
        viewCount = 43_800,
        score = 9.3,
        description = "纪录片 自然",
    ),
)

/**
 * One preview module per section kind: a strip, a grid limited to two rows, a waterfall with five
 * films, and a Guess module whose Waterfall layout prepareVideoModuleSections replaces with a
 * grid.
 */
private val fakeVideoModulesPreviewData = listOf(
    VideoModuleUiModel(
        id = "preview-strip",
        name = "正在热播",
        source = VideoModuleSource.Hot,
        cover = VideoModuleCover.Horizontal,
        layout = VideoModuleLayout.Strip,
        displayCount = 6,
        displayRows = 0,
        displayLimit = 6,
        isInfiniteScroll = true,
        displayFields = VideoModuleDisplayFieldsUiModel(
            title = true,
            episode = true,
            badge = false,
            rank = true,
        ),
        genreOptions = emptyList(),
        films = fakeVideoModulesPreviewFilms,
    ),
    VideoModuleUiModel(
        id = "preview-grid",
        name = "本周新剧",
        source = VideoModuleSource.New,
        cover = VideoModuleCover.Vertical,
        layout = VideoModuleLayout.Grid,
        displayCount = 0,
        displayRows = 2,
        displayLimit = 6,
        isInfiniteScroll = false,
        displayFields = VideoModuleDisplayFieldsUiModel(
            title = true,
            episode = true,
            badge = true,
            rank = false,
        ),
        genreOptions = emptyList(),
        films = fakeVideoModulesPreviewFilms,
    ),
    VideoModuleUiModel(
        id = "preview-waterfall",
        name = "编辑精选",
        source = VideoModuleSource.Manual,
        cover = VideoModuleCover.Horizontal,
        layout = VideoModuleLayout.Waterfall,
        displayCount = 0,
        displayRows = 0,
        displayLimit = 5,
        isInfiniteScroll = false,
        displayFields = VideoModuleDisplayFieldsUiModel(
            title = true,
            episode = false,
            badge = false,
            rank = false,
        ),
        genreOptions = emptyList(),
        films = fakeVideoModulesPreviewFilms.take(5),
    ),
    VideoModuleUiModel(
        id = "preview-guess-grid",
        name = "猜你喜欢",
        source = VideoModuleSource.Guess,
        cover = VideoModuleCover.Vertical,
        layout = VideoModuleLayout.Waterfall,
        displayCount = 0,
        displayRows = 0,
        displayLimit = 6,
        isInfiniteScroll = true,
        displayFields = VideoModuleDisplayFieldsUiModel(
            title = true,
            episode = true,
            badge = true,
            rank = false,
        ),
        genreOptions = emptyList(),
        films = fakeVideoModulesPreviewFilms,
    ),
)
