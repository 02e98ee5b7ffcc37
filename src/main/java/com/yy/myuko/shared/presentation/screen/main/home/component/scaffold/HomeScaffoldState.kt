/*
 * Immutable snapshot the home scaffold draws from: the category list's load state, a category
 * index, per-category content keyed by string, and an optional guide.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.runtime.Immutable
import com.yy.myuko.shared.presentation.screen.main.home.CategoriesLoadState
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState
import com.yy.myuko.shared.presentation.screen.main.home.model.GuideUiModel

@Immutable
data class HomeScaffoldState(
    val categoriesLoadState: CategoriesLoadState,
    val categoryIndex: Int,
    val categoryContents: Map<String, CategoryContentState>,
    val guide: GuideUiModel?
)
