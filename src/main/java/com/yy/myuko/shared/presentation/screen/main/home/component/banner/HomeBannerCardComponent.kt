/*
 * Registers the home banner card as a leaf component in the dynamic layout registry, with a
 * descriptor that declares it emits HomeUiEvent. At render time the block reads three bound values
 * from the node's value-state flows: max height, banners and category content. It wraps the
 * optional indicator child as a composable slot and builds an event callback that sends events
 * through the router, tagged with the node id. It then hands all of these to the HomeBannerCard
 * composable.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import com.yy.myuko.shared.presentation.screen.main.home.component.RenderChild
import androidx.compose.runtime.Composable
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
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerItemUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import kotlinx.coroutines.flow.MutableStateFlow

val ComponentTypes.HomeBannerCard: ComponentType by componentType()

/**
 * The indicator function is called inside the rendered indicator child, with the registry as
 * receiver and then the page count and current page as the two integers.
 */
fun ComponentRegistry.HomeBannerCard(
    indicator: (registry: ComponentRegistry, action: Int, component: Int) -> Unit,
) {
    val type = ComponentTypes.HomeBannerCard
    val category = ComponentCategory.Leaf
    val descriptor = ComponentDescriptor(
        "HomeBannerCard",
        group = ComponentGroup.Other,
        category = category,
        events = listOf(HomeUiEvent::class),
    )
    +buildDynamicComponent<HomeBannerCardProperties>(type, category, descriptor) {
        val router = LocalEventRouter.current
        val id = LocalComponentNode.current.id ?: ""

        // Each bound value is read from the node's value states and exposed as derived state.
        val maxHeightBinds = LocalBindsValue.current
        // Keying remember on a constant string means the map lookup and cast run once for this
        // slot. A missing key or a missing flow fails at once through error.
        val maxHeightFlow = remember("maxHeightDp") {
            maxHeightBinds.valueStates["maxHeightDp"] as MutableStateFlow<Dp?>?
        } ?: error("No value found for key: maxHeightDp")
        val maxHeightState = maxHeightFlow.collectAsState()
        // The trailing !! makes a null max height throw during composition. Banners get the same
        // treatment below.
        val maxHeightDp = remember("maxHeightDp") {
            derivedStateOf { maxHeightState.value }
        }.value!!

        val bannersBinds = LocalBindsValue.current
        val bannersFlow = remember("banners") {
            bannersBinds.valueStates["banners"] as MutableStateFlow<List<BannerItemUiModel>?>?
        } ?: error("No value found for key: banners")
        val bannersState = bannersFlow.collectAsState()
        val banners = remember("banners") {
            derivedStateOf { bannersState.value }
        }.value!!

        // The slot is only built when the properties name an indicator child. Otherwise
        // HomeBannerCard receives null.
        val indicatorContent: (@Composable (Int, Int) -> Unit)? =
            if (properties.indicator == null) {
                null
            } else {
                { pageCount: Int, currentPage: Int ->
                    RenderChild(properties.indicator) { indicator(this, pageCount, currentPage) }
                }
            }

        val categoryContentBinds = LocalBindsValue.current
        val categoryContentFlow = remember("categoryContent") {
            categoryContentBinds.valueStates["categoryContent"] as MutableStateFlow<CategoryContentUiModel?>?
        } ?: error("No value found for key: categoryContent")
        val categoryContentState = categoryContentFlow.collectAsState()
        // Unlike the two values above, category content has no !!, so a null value passes straight
        // through to HomeBannerCard.
        val categoryContent = remember("categoryContent") {
            derivedStateOf { categoryContentState.value }
        }.value

        // Keying on router and id keeps the same callback instance across recompositions until
        // either of them changes.
        val onEvent = remember(router, id) {
            { event: HomeUiEvent -> router.send(id, event) }
        }
        HomeBannerCard(maxHeightDp, banners, indicatorContent, categoryContent, onEvent)
    }
}
