/*
 * Declares a home-header search-icon component type, registers it as a leaf with no descriptor,
 * and gives layout builders a way to place it. The registry extension renders by calling the
 * package-level composable. The builder extension creates a node of that same type.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.header

import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.componentTypeAny
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry

/**
 * The delegate builds the type key from the property, so both extensions below share one key.
 */
public val ComponentTypes.HomeSearchIcon by componentTypeAny()

/**
 * Unary plus hands the built leaf to the registry; passing null leaves it without name, group or
 * event metadata.
 */
public fun ComponentRegistry.HomeSearchIcon() {
    +buildDynamicComponent<ComponentProperties>(
        ComponentTypes.HomeSearchIcon,
        ComponentCategory.Leaf,
        null,
    ) {
        // Package-qualified so the composable from SearchRow.kt is called, not this registry extension.
        com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeSearchIcon()
    }
}

/**
 * Both the id and the child content are optional, and the content defaults to an empty block.
 */
public fun ComponentBuilder.HomeSearchIcon(
    id: String? = null,
    content: ComponentSpace.() -> Unit = {},
): ComponentNode = ComponentBuilder(ComponentTypes.HomeSearchIcon, id, content)
