/*
 * Registers a leaf dynamic-layout component that draws rank tabs from two bound values and reports
 * tab taps as events. The content lambda reads the event router, node id and bound values from
 * composition locals. Each bound value is a state flow collected into Compose state, so a new
 * emission recomposes the tabs. A tap is only routed as an event here; this code never writes the
 * index flow.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composer.componentTypeAny
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Delegated property that yields the component type shared by the registration and the builder
 * below.
 */
val ComponentTypes.RankTabs by componentTypeAny()

/**
 * The unary plus adds the built component to this registry; the same Leaf category is used for the
 * type and its descriptor.
 */
fun ComponentRegistry.RankTabs() {
    val category = ComponentCategory.Leaf
    +buildDynamicComponent<ComponentProperties>(
        type = ComponentTypes.RankTabs,
        category = category,
        descriptor = ComponentDescriptor(
            name = "RankTabs",
            group = ComponentGroup.Other,
            category = category,
            events = listOf(RankTabsEvent::class),
        ),
    ) {
        val router = LocalEventRouter.current
        // A node without an id still yields a non-null string, so events always carry some id.
        val nodeId = LocalComponentNode.current.id ?: ""

        // Bound values are looked up once per key and read through a derived state
        val rankTabsIndexBinds = LocalBindsValue.current
        val rankTabsIndexDataFlow = remember("rankTabsIndex") {
            rankTabsIndexBinds.valueStates["rankTabsIndex"] as MutableStateFlow<*>?
        } ?: error("No value found for key: rankTabsIndex")
        val rankTabsIndexState = rankTabsIndexDataFlow.collectAsState()
        val rankTabsIndex = remember("rankTabsIndex") {
            derivedStateOf { rankTabsIndexState.value as Int? }
        }.value!!

        val rankTabsItemsBinds = LocalBindsValue.current
        val rankTabsItemsDataFlow = remember("rankTabsItems") {
            rankTabsItemsBinds.valueStates["rankTabsItems"] as MutableStateFlow<*>?
        } ?: error("No value found for key: rankTabsItems")
        val rankTabsItemsState = rankTabsItemsDataFlow.collectAsState()
        val rankTabsItems = remember("rankTabsItems") {
            // Only the outer type is checked; element types stay unchecked until RankTabs reads
            // them.
            derivedStateOf { rankTabsItemsState.value as List<*>? }
        }.value!!

        RankTabs(
            rankTabsIndex,
            rankTabsItems,
            remember(router, nodeId) {
                { index: Int -> router.route(RankTabsEvent.TabSelected(nodeId, index)) }
            },
        )
    }
}
