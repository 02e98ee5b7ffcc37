/*
 * The home header's trailing shortcuts (history, downloads): a leaf component type, its registry
 * entry, its layout builder and the composables that draw one icon cell per shortcut. A click
 * dispatches the shortcut's HomeUiEvent through the event router under the node's id.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.header

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Clock
import com.yy.myuko.shared.presentation.res.icon.DownloadList
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent

/** One shortcut of the header: its icon, its label and the event a click raises. */
enum class HomeHeaderShortcut(val label: String, val event: HomeUiEvent) {
    /**
     * Cells follow the declaration order of the entries, so History is drawn first. The label also
     * serves as the icon's content description.
     */
    History("历史", HomeUiEvent.HistoryClick),
    /**
     * The entry is named Download, but a click raises CacheListClick.
     */
    Download("缓存", HomeUiEvent.CacheListClick);

    /**
     * The when covers both entries with no else branch, so any new entry fails to compile until it
     * is given an icon here.
     */
    val icon: ImageVector
        get() = when (this) {
            History -> AppIcons.Clock
            Download -> AppIcons.DownloadList
        }
}

/**
 * The registry entry and the builder below both use this one type key, so the nodes the builder
 * makes match what the registry renders.
 */
val ComponentTypes.HomeHeaderShortcuts by componentType()

/**
 * The category value is used for both the build call and the descriptor, so the two always agree.
 * The base ComponentProperties type is used because the shortcuts read no properties of their own.
 */
fun ComponentRegistry.HomeHeaderShortcuts() {
    val category = ComponentCategory.Leaf
    +buildDynamicComponent<ComponentProperties>(
        ComponentTypes.HomeHeaderShortcuts,
        category,
        ComponentDescriptor(
            name = "HomeHeaderShortcuts",
            group = ComponentGroup.Other,
            category = category,
            events = listOf(HomeUiEvent::class),
        ),
    ) {
        val router = LocalEventRouter.current
        // A node without an id dispatches under "".
        val componentId = LocalComponentNode.current.id ?: ""
        // The dispatching lambda is remembered by router and id, so recompositions reuse it and it
        // is rebuilt only when either of them changes.
        HomeHeaderShortcuts(remember(router, componentId) { { event -> router.dispatch(componentId, event) } })
    }
}

/**
 * The id may be null, and the drawn shortcuts then dispatch under an empty id.
 */
fun ComponentBuilder.HomeHeaderShortcuts(
    id: String? = null,
    content: ComponentSpace.() -> Unit = {},
): ComponentNode = ComponentBuilder(ComponentTypes.HomeHeaderShortcuts, id, content)

@Composable
fun HomeHeaderShortcuts(onEvent: (HomeUiEvent) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Every entry gets exactly one cell.
        HomeHeaderShortcut.entries.forEach { shortcut ->
            HomeHeaderShortcutCell(shortcut, shortcut.label) { onEvent(shortcut.event) }
        }
    }
}

@Composable
fun HomeHeaderShortcutCell(shortcut: HomeHeaderShortcut, label: String, onClick: () -> Unit) {
    // Clickable comes before padding, so the tap target is 26dp: the 22dp icon plus 2dp of padding
    // on each side.
    Icon(
        shortcut.icon,
        contentDescription = label,
        tint = MyukoTheme.colorScheme.textAndIconColorAverage,
        modifier = Modifier.clickable(onClick = onClick).padding(2.dp).size(22.dp),
    )
}
