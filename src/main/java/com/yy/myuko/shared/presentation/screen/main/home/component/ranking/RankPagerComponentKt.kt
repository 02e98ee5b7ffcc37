/*
 * Registers the RankPager leaf component type and a registry builder that adds it to a dynamic
 * layout. When it renders, the component reads the "rankPagerItems" binding as a flow, collects it
 * and treats the value as a list of films. It then hands that list to RankPager together with two
 * slots: one renders the tabs builder and the other renders the item builder as children. Both
 * event callbacks go through the event router, tagged with the current node's id.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import com.yy.myuko.shared.presentation.screen.main.home.component.RenderChildren
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

val ComponentTypes.RankPager by componentType()

/**
 * The tabs and item lambdas are not run here. They run later, when RenderChildren draws them
 * inside the pager's slots, and the slot arguments are ignored.
 */
fun ComponentRegistry.RankPager(
    initialPage: Int,
    tabs: ComponentRegistry.() -> Unit = {},
    item: ComponentRegistry.() -> Unit = {}
) {
    // The same Leaf category is used for both the component and its descriptor.
    val category = ComponentCategory.Leaf
    +buildDynamicComponent<RankPagerProperties>(
        type = ComponentTypes.RankPager,
        category = category,
        descriptor = ComponentDescriptor(
            "RankPager",
            group = ComponentGroup.Other,
            category = category,
            events = listOf(RankTabsEvent::class, RankPagerEvent::class),
        ),
    ) {
        val eventRouter = LocalEventRouter.current
        // A node without an id dispatches its events under an empty string.
        val componentId = LocalComponentNode.current.id ?: ""

        val binds = LocalBindsValue.current
        // The key is constant, so the lookup runs once for this spot in the composition. A missing
        // binding throws IllegalStateException during composition.
        val itemsFlow = remember("rankPagerItems") { binds.valueStates["rankPagerItems"] }
            ?: error("No value found for key: rankPagerItems")
        val itemsState = itemsFlow.collectAsState()
        // The cast checks only that the value is a List. Elements of the wrong type fail later,
        // when they are read.
        @Suppress("UNCHECKED_CAST")
        val items by remember("rankPagerItems") { derivedStateOf { itemsState.value as List<FilmUiModel> } }

        RankPager(
            initialPage,
            items,
            { _, _, _ -> RenderChildren(tabs) },
            { _ -> RenderChildren(item) },
            { eventRouter.dispatch(componentId, it) },
            { eventRouter.dispatch(componentId, it) },
        )
    }
}
