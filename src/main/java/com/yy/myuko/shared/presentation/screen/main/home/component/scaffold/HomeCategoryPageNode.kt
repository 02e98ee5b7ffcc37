package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.RenderComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel

/**
 * Renders [node], the content of one category page, with that page's [content] and [banners]
 * bound as "categoryContent" and "banners" over the home layout's values, which the page's
 * components (home content, banners, ranking) read.
 */
@Composable
internal fun RenderCategoryPageNode(
    node: ComponentNode?,
    register: ComponentRegistry.() -> Unit,
    content: CategoryContentUiModel,
    banners: List<BannerUiModel>,
) {
    val parent = LocalBindsValue.current
    val binds = remember(parent) { BindsValue(parent) }
    binds["categoryContent"] = content
    binds["banners"] = banners
    CompositionLocalProvider(LocalBindsValue provides binds) {
        RenderComponentNode(node, register)
    }
}
