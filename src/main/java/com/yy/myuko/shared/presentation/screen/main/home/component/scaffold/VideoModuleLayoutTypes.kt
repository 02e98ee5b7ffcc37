/*
 * The waterfall layout result, the lazy-list content types of the video module items, and the
 * named-argument forms that the module preview data is written in.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.runtime.Immutable
import com.yy.myuko.shared.domain.home.model.VideoModuleCover
import com.yy.myuko.shared.domain.home.model.VideoModuleLayout
import com.yy.myuko.shared.domain.home.model.VideoModuleSource
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleDisplayFieldsUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/** One placement per measured item, in item order; [height] is the tallest column. */
@Immutable
data class VideoModuleWaterfallLayout(
    val placements: List<VideoModuleWaterfallPlacement>,
    val height: Int,
)

/** The item's top edge inside the waterfall, in px. */
val VideoModuleWaterfallPlacement.y: Int
    get() = top

/**
 * Lazy-list content types: items of one type share compositions when reused, so strips are told
 * apart by cover and grid rows by cover and column count, whose cells measure differently.
 */
object VideoModuleContentType {
    fun strip(cover: VideoModuleCover): String = "video-module-strip-${cover.name}"

    fun gridRow(cover: VideoModuleCover, columns: Int): String =
        "video-module-grid-row-${cover.name}-$columns"
}

/** The display flags by name. */
internal fun VideoModuleDisplayFieldsUiModel(
    title: Boolean,
    episode: Boolean,
    badge: Boolean,
    rank: Boolean,
): VideoModuleDisplayFieldsUiModel = VideoModuleDisplayFieldsUiModel(title, episode, badge, rank)

/**
 * The preview form: [displayLimit] is the module's return limit and [genreOptions] its board tabs.
 * An infinitely scrolling module is one whose films keep growing by load-more, which only the
 * Guess source does; the flag itself has no field in the UI model.
 */
internal fun VideoModuleUiModel(
    id: String,
    name: String,
    source: VideoModuleSource,
    cover: VideoModuleCover,
    layout: VideoModuleLayout,
    displayCount: Int,
    displayRows: Int,
    displayLimit: Int,
    @Suppress("UNUSED_PARAMETER") isInfiniteScroll: Boolean,
    displayFields: VideoModuleDisplayFieldsUiModel,
    genreOptions: List<String>,
    films: List<FilmUiModel>,
): VideoModuleUiModel = VideoModuleUiModel(
    id = id,
    name = name,
    source = source,
    cover = cover,
    layout = layout,
    displayCount = displayCount,
    displayRows = displayRows,
    returnLimit = displayLimit,
    builtin = false,
    displayFields = displayFields,
    boardTabs = genreOptions,
    films = films,
)

/**
 * The films each lazy item of [sections] shows, by the item's key: a strip or a waterfall is one
 * item with all its films, a grid one item per row.
 */
fun filmExposureGroups(sections: List<VideoModuleSection>): Map<Any, List<String>> = buildMap {
    sections.forEach { section ->
        val moduleId = section.module.id
        when (section) {
            is VideoModuleSection.Strip -> put(videoModuleStripKey(moduleId), section.films.map { it.id })
            is VideoModuleSection.Waterfall -> put(videoModuleWaterfallKey(moduleId), section.films.map { it.id })
            is VideoModuleSection.Grid -> section.rows.forEach { row ->
                put(videoModuleRowKey(moduleId, row), row.map { it.id })
            }
            is VideoModuleSection.Empty -> Unit
        }
    }
}
