/*
 * Registers a leaf component in the dynamic layout registry. Its content reads the bound "guide"
 * flow from the current binds, collects it as Compose state and passes the value to HomeVipRow.
 * Clicks go back through the event router tagged with the node id.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.vip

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
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent
import com.yy.myuko.shared.presentation.screen.main.home.model.GuideUiModel

/**
 * Registers the HomeVipRow leaf component, which renders the bound "guide" value.
 */
@Suppress("FunctionNaming")
public fun ComponentRegistry.HomeVipRow() {
    +buildDynamicComponent<ComponentProperties>(
            type = ComponentTypes.HomeVipRow,
            category = ComponentCategory.Leaf,
            descriptor = ComponentDescriptor(
                displayName = "HomeVipRow",
                group = ComponentGroup.Other,
                category = ComponentCategory.Leaf,
                supportedEvents = listOf(HomeUiEvent::class)
            )
    ) {
        val router = LocalEventRouter.current
        // A node without an id falls back to "", so its events are dispatched under an empty id.
        val id = LocalComponentNode.current.id ?: ""
        val binds = LocalBindsValue.current
        // The lookup is keyed on the constant "guide", so it runs once and later changes to binds
        // are not re-read; a missing key throws during composition.
        val guideFlow = remember("guide") { binds.valueStates["guide"] }
            ?: error("No value found for key: guide")
        val guideState = guideFlow.collectAsState()
        // A null value passes the cast, but a non-null value of another type throws.
        val guide = remember("guide") { derivedStateOf { guideState.value as GuideUiModel? } }.value
        // The lambda is rebuilt only when router or id change, so HomeVipRow keeps a stable
        // callback.
        val onClick = remember(router, id) { { event: HomeUiEvent -> router.dispatch(id, event) } }
        HomeVipRow(
            model = guide,
            onClick = onClick
        )
    }
}

public val ComponentTypes.HomeVipRow by componentTypeAny()
