/*
 * Declares a rank-list-cell component type and registers it as a leaf with a descriptor. The
 * descriptor names it, puts it in the Other group and lists HomeUiEvent as the event it raises.
 * Rendering reads RankListCellProperties and a caller-supplied icon block.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.header

import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent

public val ComponentTypes.RankListCell by componentType()

public fun ComponentRegistry.RankListCell(
    icon: ComponentRegistry.() -> Unit = {},
) {
    // Held once so the category passed to the builder and the one recorded in the descriptor
    // always agree.
    val category = ComponentCategory.Leaf
    +buildDynamicComponent<RankListCellProperties>(
        ComponentTypes.RankListCell,
        category,
        ComponentDescriptor(
            name = "RankListCell",
            group = ComponentGroup.Other,
            category = category,
            events = listOf(
                HomeUiEvent::class,
            ),
        ),
    ) {
        // Forwards the parsed properties and the icon block unchanged; an empty default icon block
        // is passed through as is.
        RankListCell(properties, icon)
    }
}
