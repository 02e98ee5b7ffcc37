/*
 * Text lines that the calendar's film card derives from a FilmUiModel: the meta line under the
 * title and the text of the green update tag.
 */
package com.yy.myuko.shared.presentation.screen.calendar

/**
 * Year, area and the type names (or the category when there are none), blank parts left out and
 * joined with " · "; empty when the film carries none of them.
 */
fun categoryMetaLine(film: FilmUiModel): String {
    val types = film.typeNames.ifEmpty { listOf(film.categoryName) }
    return (listOf(film.year.takeIf { it > 0 }?.toString().orEmpty(), film.area) + types)
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinct()
        .joinToString(" · ")
}

/** The update schedule when the film has one, else its episode status; empty hides the tag. */
fun updateTagText(film: FilmUiModel): String =
    film.updateDesc.trim().ifEmpty { film.episodeNum.trim() }
