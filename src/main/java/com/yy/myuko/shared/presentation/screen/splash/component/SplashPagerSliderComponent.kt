/*
 * Registers a leaf dynamic-layout component that draws the splash page indicator, and provides a
 * builder that places that component in a layout. At render time the registered block finds the
 * flow the host bound under "pageState" and collects it as Compose state. It then hands the
 * current PagerState to the SplashPagerSlider composable. The host must bind a MutableStateFlow
 * holding a non-null PagerState under that key before this component composes.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentTypeAny
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry

import kotlinx.coroutines.flow.MutableStateFlow

val ComponentTypes.SplashPagerSlider: ComponentType by componentTypeAny()

fun ComponentRegistry.SplashPagerSlider() {
    +buildDynamicComponent<ComponentProperties>(ComponentTypes.SplashPagerSlider, ComponentCategory.Leaf) {
        // The pager state is bound by the host under the "pageState" key.
        val bindsValue = LocalBindsValue.current
        // The lookup is remembered, so it runs once for this slot. A missing key, or a value that
        // is not a MutableStateFlow, fails during composition.
        val pageStateFlow = remember("pageState") {
            bindsValue.valueStates["pageState"] as MutableStateFlow<*>?
        } ?: error("No value found for key: pageState")
        // Collecting the flow means that when the host emits a new PagerState, the indicator
        // recomposes against it.
        val pageStateValue = pageStateFlow.collectAsState()
        val pageState = remember("pageState") {
            derivedStateOf { pageStateValue.value as PagerState? }
        }
        // If the flow currently holds null, the `!!` throws a NullPointerException.
        SplashPagerSlider(pageState.value!!)
    }
}

/**
 * The id is optional and the content defaults to empty. The node carries the SplashPagerSlider
 * type that the registry maps to the render block above.
 */
fun ComponentBuilder.SplashPagerSlider(
    id: String? = null,
    content: ComponentSpace.() -> Unit = {},
): ComponentNode = ComponentBuilder(ComponentTypes.SplashPagerSlider, id, content)
