/*
 * Renders the home scaffold. It reads the navigation padding from the bound value states. Each
 * child node in the component's HomeScaffoldProperties goes to the HomeScaffold composable,
 * wrapped in RenderComponentNode with the matching registry lambda. Actions raised by the scaffold
 * are dispatched through the event router under this node's id.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.composition.RenderComponentNode
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.coroutines.flow.MutableStateFlow

class HomeScaffoldRenderContent(
  private val component: DynamicComponent<*>,
  private val backgroundBox: (ComponentRegistry.() -> Unit),
  private val header: (ComponentRegistry.(Content: List<String>, OnTabSelected: (Int) -> Unit) -> Unit),
  private val contents: (ComponentRegistry.() -> Unit),
  private val defaultContent: (ComponentRegistry.() -> Unit)
) {
  @Composable
  fun Render() {
    val eventRouter = LocalEventRouter.current
    val id = LocalComponentNode.current.id ?: ""
    // The navigation bar padding is supplied by the host through the bound value states.
    val bindsValue = LocalBindsValue.current
    // Keyed on a constant, so the lookup runs once for this call site; a missing key yields null
    // and rendering stops with an error.
    val navPaddingFlow = remember("navPadding") {
      bindsValue.valueStates["navPadding"] as MutableStateFlow<*>?
    } ?: error("No value found for key: navPadding")
    val navPaddingState = navPaddingFlow.collectAsState()
    // The flow's current value must be a non-null PaddingValues, or the non-null assertion or the
    // cast throws.
    val navPadding = remember("navPadding") {
      derivedStateOf { navPaddingState.value }
    }.value!! as PaddingValues
    HomeScaffold(
      backgroundBox = {
        RenderComponentNode((component.properties as HomeScaffoldProperties).backgroundBox, backgroundBox)
      },
      header = { titles, onTabSelected ->
        RenderComponentNode((component.properties as HomeScaffoldProperties).header) {
          // Calls the header registry lambda with this registry as receiver, passing on the titles
          // and tab callback that the scaffold supplies.
          header(this, titles, onTabSelected)
        }
      },
      contents = (component.properties as HomeScaffoldProperties).contents.mapValues { (key, v) ->
        @Composable { content, banners -> RenderCategoryPageNode(v, contents, content, banners) }
      },
      defaultContent = { content, banners ->
        RenderCategoryPageNode((component.properties as HomeScaffoldProperties).defaultContent, defaultContent, content, banners)
      },
      contentPadding = navPadding,
      onEvent = remember(eventRouter, id) {
        { action -> eventRouter.dispatch(id, action) }
      }
    )
  }
}
