/*
 * Adapts the navigator into a function that opens the film list for a category id and tag name,
 * passed straight through.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

/**
 * 按分类与标签跳转到影片列表页。
 */
internal class FilmsNavigation(
    private val navigator: MyukoNavigator
) : (String, String) -> Unit {
    override fun invoke(categoryId: String, tagName: String) {
        navigator.navigate(FilmsRouter(categoryId = categoryId, tagName = tagName))
    }
}
