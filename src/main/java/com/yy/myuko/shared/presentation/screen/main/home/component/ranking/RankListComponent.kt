/*
 * Registers the RankList leaf component with the dynamic layout registry and supplies the block
 * that renders it. At render time the block reads three bound values by key, then hands them to
 * the RankList composable with a child renderer and an event callback. The callback sends each
 * event to the event router, tagged with this node's id. All three keys must be bound before
 * rendering, or rendering stops with an error.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import com.yy.myuko.shared.presentation.screen.main.home.component.RenderChildren
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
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
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The item lambda is captured here and passed to RenderChildren from the child-content lambda
 * below, which ignores its three arguments.
 */
fun ComponentRegistry.RankList(item: ComponentRegistry.() -> Unit) {
    +buildDynamicComponent<RankListProperties>(
        type = ComponentTypes.RankList,
        category = ComponentCategory.Leaf,
        descriptor = ComponentDescriptor(
            "RankList",
            group = ComponentGroup.Other,
            category = ComponentCategory.Leaf,
            events = listOf(RankListEvent::class)
        )
    ) {
        val eventRouter = LocalEventRouter.current
        val id = LocalComponentNode.current.id ?: ""

        // Bound values are looked up by key and observed as Compose state
        val categoryIdBinds = LocalBindsValue.current
        // The remember key is a constant, so the lookup runs once and is not repeated if the binds
        // change later. Only the generic argument is unchecked: a value that is not a
        // MutableStateFlow throws here, while a wrong element type fails later, where it is used.
        @Suppress("UNCHECKED_CAST")
        val categoryIdFlow = remember("currentCategoryId") {
            categoryIdBinds.valueStates["currentCategoryId"] as MutableStateFlow<String?>?
        } ?: error("No value found for key: currentCategoryId")
        // For a StateFlow, the current value becomes the initial state, so the first frame already
        // sees the bound value.
        val categoryIdState = categoryIdFlow.collectAsState()
        // currentCategoryId must be non-null; a null value throws at the !! assertion.
        val currentCategoryId = remember("currentCategoryId") {
            derivedStateOf { categoryIdState.value }
        }.value!!

        val categoryContentBinds = LocalBindsValue.current
        @Suppress("UNCHECKED_CAST")
        val categoryContentFlow = remember("categoryContent") {
            categoryContentBinds.valueStates["categoryContent"] as MutableStateFlow<CategoryContentUiModel?>?
        } ?: error("No value found for key: categoryContent")
        val categoryContentState = categoryContentFlow.collectAsState()
        // Unlike the other two values, categoryContent may be null and is passed on as it is.
        val categoryContent = remember("categoryContent") {
            derivedStateOf { categoryContentState.value }
        }.value

        val rankItemsBinds = LocalBindsValue.current
        @Suppress("UNCHECKED_CAST")
        val rankItemsFlow = remember("rankItems") {
            rankItemsBinds.valueStates["rankItems"] as MutableStateFlow<List<*>?>?
        } ?: error("No value found for key: rankItems")
        val rankItemsState = rankItemsFlow.collectAsState()
        // rankItems is an untyped list and, like the category id, must not be null.
        val rankItems = remember("rankItems") {
            derivedStateOf { rankItemsState.value }
        }.value!!

        // The arguments are positional: category id, content, items, child renderer and event
        // callback.
        RankList(
            currentCategoryId,
            categoryContent,
            @Suppress("UNCHECKED_CAST") (rankItems as List<FilmUiModel>),
            { _, _, _ -> RenderChildren(item) },
            { event -> eventRouter.dispatch(id, event) }
        )
    }
}

/**
 * Declares the component type that buildDynamicComponent above registers under.
 */
val ComponentTypes.RankList: ComponentType by componentType()
