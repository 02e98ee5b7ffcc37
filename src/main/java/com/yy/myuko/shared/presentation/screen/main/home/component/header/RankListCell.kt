/*
 * Draws the header entry that opens the rank list: the node's children (its icon) are drawn with a
 * registry that has the caller's components added, and the title follows in the same row. A tap
 * anywhere on the row dispatches RankListClicked through the event router under the node's id, or
 * under an empty id when the node has none. The node, the router and the registry all come from
 * composition locals, so this composable only works inside a dynamic-layout tree that provides
 * them.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.header

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.dynamiclayout.DynamicLayoutContent
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentRegistry
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent
import kotlinx.serialization.Serializable

/** The rank-list entry of the header: its title. */
@Serializable
data class RankListCellProperties(val text: String = "") : ComponentProperties

/**
 * The rank-list entry: the node's children (its icon, drawn with [icon]'s components added) and
 * the title; a click raises [HomeUiEvent.RankListClicked].
 */
@Composable
fun RankListCell(properties: ComponentProperties, icon: ComponentRegistry.() -> Unit) {
    val node = LocalComponentNode.current
    val router = LocalEventRouter.current
    val parent = LocalComponentRegistry.current
    // Registering into a copy keeps the parent registry, which other components share, unchanged.
    // The copy is remembered by parent and icon, so a caller that passes a new lambda on every
    // recomposition gets a rebuilt registry each time.
    val registry = remember(parent, icon) { parent.copy().apply(icon) }
    Row(
        modifier = Modifier.clickable { router.dispatch(node.id ?: "", HomeUiEvent.RankListClicked) },
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the children see the extended registry; the title below is drawn outside it.
        CompositionLocalProvider(LocalComponentRegistry provides registry) {
            node.children.forEach { DynamicLayoutContent(it) }
        }
        // Properties of any other type give an empty title, because the cast yields null and
        // orEmpty turns that into "".
        Text(
            text = (properties as? RankListCellProperties)?.text.orEmpty(),
            style = MyukoTheme.typography.bodyMedium,
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
        )
    }
}
