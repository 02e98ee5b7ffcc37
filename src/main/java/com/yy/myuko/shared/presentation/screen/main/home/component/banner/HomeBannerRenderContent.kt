/*
 * Renders the banner in Compose. It reads three bound values from the current binds, observes each
 * one as state and passes them to the HomeBanner composable along with an optional indicator and
 * an event handler. Indicator content is made only when the node's parsed properties carry an
 * indicator node.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import kotlinx.coroutines.flow.MutableStateFlow

class HomeBannerRenderContent(
    private val component: HomeBannerComponentEntry,
    private val indicator: ComponentRegistry.(Int, Int) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val router = LocalEventRouter.current
        // A node without an id falls back to an empty string for the route handler.
        val id = LocalComponentNode.current.id ?: ""

        // Each bound value is looked up by key and observed through its state flow
        val maxHeightBinds = LocalBindsValue.current
        // This is keyed on a constant, so the flow is looked up once and kept across
        // recompositions.
        val maxHeightFlow = remember("maxHeightDp") {
            maxHeightBinds.valueStates["maxHeightDp"] as MutableStateFlow<*>?
        } ?: error("No value found for key: maxHeightDp")
        val maxHeightState = maxHeightFlow.collectAsState()
        // The value must be a non-null Dp: null throws on the !! and any other type fails the
        // cast.
        val maxHeightDp = remember("maxHeightDp") { derivedStateOf { maxHeightState.value } }.value!! as Dp

        val bannersBinds = LocalBindsValue.current
        val bannersFlow = remember("banners") {
            bannersBinds.valueStates["banners"] as MutableStateFlow<*>?
        } ?: error("No value found for key: banners")
        val bannersState = bannersFlow.collectAsState()
        @Suppress("UNCHECKED_CAST")
        val banners = remember("banners") { derivedStateOf { bannersState.value } }.value!! as List<Nothing>

        // The indicator is worked out again on every recomposition from the entry's properties.
        val bannerIndicator = setIndicator(component.properties)

        val categoryContentBinds = LocalBindsValue.current
        val categoryContentFlow = remember("categoryContent") {
            categoryContentBinds.valueStates["categoryContent"] as MutableStateFlow<*>?
        } ?: error("No value found for key: categoryContent")
        val categoryContentState = categoryContentFlow.collectAsState()
        // Unlike the other two values, category content may be null and is passed on as null.
        val categoryContent = remember("categoryContent") {
            derivedStateOf { categoryContentState.value }
        }.value as CategoryContentUiModel?

        HomeBanner(
            maxHeightDp,
            banners,
            bannerIndicator,
            categoryContent,
            remember(router, id) { HomeBannerRouteHandler(router, id) }
        )
    }

    /**
     * This casts to HomeBannerProperties, so any other properties type throws. A null indicator
     * means no indicator content.
     */
    private fun setIndicator(componentProperties: ComponentProperties): HomeBannerIndicatorContent? {
        return when ((componentProperties as HomeBannerProperties).indicator) {
            null -> {
                null
            }

            else -> {
                HomeBannerIndicatorContent(component, indicator)
            }
        }
    }
}
