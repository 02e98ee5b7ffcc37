/*
 * Registers a dynamic-layout leaf component that renders an immersive home banner from values
 * bound to its layout node. At composition it reads the event router, the node id and three bound
 * state flows: maximum height, banners and category content. It observes each flow as Compose
 * state, builds an optional page-indicator slot from the node's properties, and passes everything
 * to the HomeBannerImmersive composable. Banner clicks go back through the router as HomeUiEvent
 * values tagged with this node's id.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import com.yy.myuko.shared.presentation.screen.main.home.component.RenderChildren
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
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
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import kotlinx.coroutines.flow.MutableStateFlow

val ComponentTypes.HomeBannerImmersive: ComponentType by componentType()

/**
 * The indicator builder receives the page count and the current page, and it is invoked inside
 * RenderChildren for each indicator render.
 */
fun ComponentRegistry.HomeBannerImmersive(indicator: ComponentRegistry.(Int, Int) -> Unit) {
    +buildDynamicComponent<HomeBannerImmersiveProperties>(
        type = ComponentTypes.HomeBannerImmersive,
        descriptor = ComponentDescriptor("HomeBannerImmersive",
        group = ComponentGroup.Other,
        category = ComponentCategory.Leaf,
        events = listOf(HomeUiEvent::class)),
    ) {
        val router = LocalEventRouter.current
        // A node without an id dispatches its events under an empty string.
        val id = LocalComponentNode.current.id ?: ""

        // Bound values are looked up by key in the node's value states and observed as state
        val maxHeightDpBinds = LocalBindsValue.current
        // The cast is unchecked, so a flow with the wrong value type is not caught here; only a
        // missing key throws.
        val maxHeightDpFlow =
            remember("maxHeightDp") { maxHeightDpBinds.valueStates["maxHeightDp"] as MutableStateFlow<Dp?>? }
                ?: throw IllegalStateException("No value found for key: maxHeightDp")
        val maxHeightDpState = maxHeightDpFlow.collectAsState()
        // A null height fails with a NullPointerException on every recomposition that reads it, so
        // the binding must supply a value before this renders.
        val maxHeightDp = remember("maxHeightDp") { derivedStateOf { maxHeightDpState.value } }.value!!

        val bannersBinds = LocalBindsValue.current
        val bannersFlow =
            remember("banners") { bannersBinds.valueStates["banners"] as MutableStateFlow<List<BannerUiModel>?>? }
                ?: throw IllegalStateException("No value found for key: banners")
        val bannersState = bannersFlow.collectAsState()
        val banners = remember("banners") { derivedStateOf { bannersState.value } }.value!!

        // The slot stays null unless the properties declare an indicator, so the banner can tell
        // whether to reserve indicator space.
        val indicatorContent: (@androidx.compose.runtime.Composable (Int, Int) -> Unit)? =
            if (properties.indicator == null) {
                null
            } else {
                { pageCount: Int, currentPage: Int ->
                    RenderChildren { indicator(pageCount, currentPage) }
                }
            }
        val fadeColor = properties.fadeColor

        val categoryContentBinds = LocalBindsValue.current
        val categoryContentFlow =
            remember("categoryContent") {
                categoryContentBinds.valueStates["categoryContent"] as MutableStateFlow<CategoryContentUiModel?>?
            } ?: throw IllegalStateException("No value found for key: categoryContent")
        val categoryContentState = categoryContentFlow.collectAsState()
        // Unlike height and banners, a null category content is allowed and passed through as is.
        val categoryContent = remember("categoryContent") { derivedStateOf { categoryContentState.value } }.value

        // Keyed on router and id, the same lambda survives recompositions, so clicks alone do not
        // force the banner to recompose.
        val onBannerClick = remember(router, id) { { event: HomeUiEvent -> router.dispatch(id, event) } }

        HomeBannerImmersive(
            bannerHeight = maxHeightDp,
            banners = banners,
            pageContent = indicatorContent,
            bgColor = fadeColor,
            category = categoryContent,
            onClicked = onBannerClick,
        )
    }
}
