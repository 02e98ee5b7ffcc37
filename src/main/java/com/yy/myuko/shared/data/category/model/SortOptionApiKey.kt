package com.yy.myuko.shared.data.category.model

import com.yy.myuko.shared.domain.category.model.FilmSort

/** The sort values of the list request and their [FilmSort]. */
object SortOptionApiKey {
    const val COMPREHENSIVE = ""
    const val LATEST = "latest"
    const val HOTTEST = "hottest"
    const val SCORE = "score"
    const val DISCUSS = "discuss"

    /** Null for a key this app does not know. */
    fun toFilmSort(key: String): FilmSort? = when (key) {
        COMPREHENSIVE -> FilmSort.Comprehensive
        LATEST -> FilmSort.Newest
        HOTTEST -> FilmSort.Hottest
        SCORE -> FilmSort.TopRated
        DISCUSS -> FilmSort.MostDiscussed
        else -> null
    }
}
