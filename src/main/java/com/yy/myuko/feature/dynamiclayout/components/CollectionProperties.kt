package com.yy.myuko.feature.dynamiclayout.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.support.ItemExpansion
import com.yy.myuko.feature.dynamiclayout.support.PropertiesProblem
import com.yy.myuko.feature.dynamiclayout.support.ValidatedProperties
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** Layout properties every block may carry. */
interface ModifierProperties {
    val padding: Int?
    val fillMaxWidth: Boolean
}

/** The modifier [properties] ask for. */
fun modifier(properties: ModifierProperties): Modifier {
    var result: Modifier = Modifier
    if (properties.fillMaxWidth) result = result.fillMaxWidth()
    properties.padding?.let { result = result.padding(it.coerceIn(0, 64).dp) }
    return result
}

/**
 * "List": [items] is a literal array or a binding ("${key}" or {"bind": "key"}) expanded through
 * [itemTemplate]; without a template the node's children are the items.
 */
@Serializable
data class ListBlockProperties(
    val items: JsonElement? = null,
    val itemTemplate: ComponentNode? = null,
    val orientation: String = "vertical",
    val spacing: Int? = null,
    val contentPadding: Int? = null,
    override val padding: Int? = null,
    override val fillMaxWidth: Boolean = true,
) : ComponentProperties, ModifierProperties, ValidatedProperties {
    override fun problem(): PropertiesProblem? =
        itemTemplate?.let { nestedProblem(it) }
            ?: rangeProblem(ItemExpansion.gapViolation("spacing", spacing) ?: ItemExpansion.gapViolation("contentPadding", contentPadding))
}

/** "Grid": like "List", laid out in rows of [columns] equal cells. */
@Serializable
data class GridBlockProperties(
    val items: JsonElement? = null,
    val itemTemplate: ComponentNode? = null,
    val columns: Int? = null,
    val spacing: Int? = null,
    override val padding: Int? = null,
    override val fillMaxWidth: Boolean = true,
) : ComponentProperties, ModifierProperties, ValidatedProperties {
    override fun problem(): PropertiesProblem? =
        itemTemplate?.let { nestedProblem(it) }
            ?: rangeProblem(ItemExpansion.columnsViolation(columns) ?: ItemExpansion.gapViolation("spacing", spacing))
}
