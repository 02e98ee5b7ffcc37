/*
 * Registers a leaf dynamic-layout component under the RankTitle type, whose content renders a
 * ranking title from its decoded RankTitleProperties.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry

val ComponentTypes.RankTitle by componentType()

/**
 * The built component is added to the receiving ComponentRegistry through the unary plus operator.
 */
fun ComponentRegistry.RankTitle() {
    +buildDynamicComponent<RankTitleProperties>(
        type = ComponentTypes.RankTitle,
        category = ComponentCategory.Leaf,
        descriptor = null,
    ) {
        // This resolves to the same-package composable in RankTitle.kt, not this registry
        // function, because the argument types match that overload.
        RankTitle(properties.lineColor, properties.text, properties.icon)
    }
}
