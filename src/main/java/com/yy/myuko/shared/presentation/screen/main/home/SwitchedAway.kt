/*
 * Predicate that turns true once the error category is no longer categoryId.
 */
package com.yy.myuko.shared.presentation.screen.main.home

private fun switchedAway(categoryId: String): suspend (HomeState) -> Boolean =
    { state -> currentErrorCategoryId(state) != categoryId }
