package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import kotlinx.serialization.Serializable

/** All-films list of the category [categoryId], opened on the tag [initialTagName] if given. */
@Serializable
data class FilmsRouter(
    val categoryId: String = "",
    val initialTagName: String? = null,
) : NavRouter

/** [FilmsRouter] opened on the tag [tagName]. */
fun FilmsRouter(categoryId: String, tagName: String): FilmsRouter =
    FilmsRouter(categoryId = categoryId, initialTagName = tagName)
