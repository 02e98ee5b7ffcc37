/*
 * Defines a leaf dynamic-layout component that draws a film card from the value bound under the
 * "film" key. At composition time the builder reads the router, node and bindings from composition
 * locals. It turns the bound flow into state and passes the film and the component's properties to
 * the FilmItem composable. Clicks go back to the router as FilmItemEvent.Clicked.
 */
package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.DpSize

import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.composition.RenderComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * size is passed unchanged to the card; startBadge and bottom are slot builders that run against
 * this registry.
 */
fun ComponentRegistry.FilmItem(
    size: DpSize,
    startBadge: (ComponentRegistry.() -> Unit)? = null,
    bottom: (ComponentRegistry.() -> Unit)? = null
) {
    val category = ComponentCategory.Leaf
    +buildDynamicComponent<FilmItemProperties>(
        type = ComponentTypes.FilmItem,
        category = category,
        descriptor = ComponentDescriptor(
            "FilmItem",
            group = ComponentGroup.Other,
            category = category,
            events = listOf(FilmItemEvent::class)
        )
    ) { val component = this
        val router = LocalEventRouter.current
        val componentId = LocalComponentNode.current.id ?: ""
        val bindsValue = LocalBindsValue.current
        // The film is bound by the layout under the "film" key and must be present.
        val filmFlow = remember("film") {
            // The lookup is remembered under a constant key, so it runs once at this position; a
            // missing key gives null, which the elvis turns into an error.
            bindsValue.valueStates["film"] as MutableStateFlow<*>?
        } ?: error("No value found for key: film")
        val filmState = filmFlow.collectAsState()
        // Reading filmState inside derivedStateOf tracks each emission; the !! and the cast fail
        // if the flow holds null or a value that is not a FilmUiModel.
        val film = remember("film") {
            derivedStateOf { filmState.value }
        }.value!! as FilmUiModel
        FilmItem(
            size = size,
            film = film,
            showTitle = component.properties.showTitle,
            showSubtitle = component.properties.showEpisodes,
            showBadge = component.properties.showBadge,
            startSlot = if (component.properties.startBadge == null) null else {
                { RenderComponentNode(component.properties.startBadge, startBadge ?: {}) }
            },
            endSlot = if (component.properties.bottom == null) null else {
                { RenderComponentNode(component.properties.bottom, bottom ?: {}) }
            },
            onEvent = { event ->
                router.postEvent(componentId, event)
            }
        )
    }
}

/**
 * Delegated type key used by the build call above.
 */
val ComponentTypes.FilmItem: ComponentType by componentType()
