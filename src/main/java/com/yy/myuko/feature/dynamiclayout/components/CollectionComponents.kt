/*
 * Defines two container components, "List" and "Grid", that lay out a series of child nodes. Each
 * component decodes its JSON properties through its own cache and provides the result through
 * localProperties. It then gets its item nodes from rememberItemNodes. That function either uses
 * the node's children directly or expands itemTemplate against a literal array or a bound value
 * flow, and it drops items whose template has a problem. The list renders as a horizontal LazyRow
 * or a vertical Column. The grid splits items into rows of equal-width cells. Two small helpers
 * wrap nested-collection and out-of-range findings into PropertiesProblem values.
 */
package com.yy.myuko.feature.dynamiclayout.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.yy.myuko.feature.dynamiclayout.DynamicLayoutContent
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.composition.localBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.localComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.localComponentRegistry
import com.yy.myuko.feature.dynamiclayout.composition.localProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.currentNode
import com.yy.myuko.feature.dynamiclayout.support.ItemExpansion
import com.yy.myuko.feature.dynamiclayout.support.PropertiesProblem
import com.yy.myuko.feature.dynamiclayout.support.TemplateProblem
import com.yy.myuko.feature.dynamiclayout.support.findTemplateProblem

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

val ComponentTypes.ListBlock: ComponentType by componentType("List")

val ComponentTypes.GridBlock: ComponentType by componentType("Grid")

/** 容器：列表块。 */
val ListBlockComponent: DynamicComponent<ListBlockProperties> =
    object : DynamicComponent<ListBlockProperties> {
        override val type: ComponentType = ComponentTypes.ListBlock
        private val category: ComponentCategory = ComponentCategory.Container
        private val descriptor: ComponentDescriptor = ComponentDescriptor(
            displayName = "列表",
            description = "横滑 / 竖排列表，可按数组展开",
            icon = "view_list",
            group = ComponentGroup.Layout,
        )
        // Compared with ComponentProperties::class in several places below. Because it is fixed to
        // ListBlockProperties, those checks always take the parsing branch.
        val propertyType: KClass<ListBlockProperties> = ListBlockProperties::class

        // rememberProperties and decodeProperties both parse through this one cache instead of
        // decoding separately.
        private val propertiesCache = ParsedPropertiesCache()

        // Computed once, on first access. runCatching turns a failing serializer lookup into a
        // null descriptor instead of an exception.
        override val propertiesDescriptor: SerialDescriptor? by lazy {
            if (propertyType == ComponentProperties::class) null
            else runCatching { ListBlockProperties.serializer().descriptor }.getOrNull()
        }

        @Composable
        private fun rememberProperties(): ComponentProperties {
            val node = currentNode
            return if (propertyType == ComponentProperties::class) {
                ComponentProperties as ListBlockProperties
            } else remember(node.properties) {
                propertiesCache.getOrParse(node.properties) { json ->
                    Json.decodeFromJsonElement(ListBlockProperties.serializer(), json)
                }
            }
        }

        // Composable-free entry point that shares the same cache as rendering.
        override fun decodeProperties(properties: JsonObject): ComponentProperties =
            if (propertyType == ComponentProperties::class) {
                ComponentProperties as ListBlockProperties
            } else propertiesCache.getOrParse(properties) { json ->
                Json.decodeFromJsonElement(ListBlockProperties.serializer(), json)
            }

        override val properties: ComponentProperties
            // Returns a value already provided through localProperties when it has this
            // component's type. A different type fails the safe cast and falls through to parsing
            // the current node.
            @Composable get() {
                val provided = localProperties.current as? ListBlockProperties
                if (provided != null) return provided

                return rememberProperties()
            }

        @Composable
        override fun Render() {
            val props = rememberProperties()

            // Providing props before reading properties makes the getter return this same object
            // instead of parsing again. Descendant components of another type see a failed cast
            // and parse their own.
            CompositionLocalProvider(localProperties provides props) {
                val typedProps = properties as ListBlockProperties

                val itemNodes = rememberItemNodes(typedProps.items, typedProps.itemTemplate)

                // 渲染列表：horizontal 为横滑，其余竖排
                val gap = Dp(ItemExpansion.gapDpOf(typedProps.spacing))
                // Matches "horizontal" in any letter case. Every other value, including a missing
                // or unknown one, produces the vertical Column.
                if (typedProps.orientation.equals("horizontal", ignoreCase = true)) {
                    LazyRow(
                        modifier = modifier(typedProps),
                        contentPadding = PaddingValues(horizontal = Dp(ItemExpansion.gapDpOf(typedProps.contentPadding))),
                        horizontalArrangement = Arrangement.spacedBy(gap),
                    ) {
                        items(itemNodes) { itemNode ->
                            DynamicLayoutContent(itemNode)
                        }
                    }
                } else {
                    Column(
                        modifier = modifier(typedProps),
                        verticalArrangement = Arrangement.spacedBy(gap),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // key(index) ties each child's composition slot to its position in the
                        // filtered item list, not to the node itself.
                        itemNodes.forEachIndexed { index, itemNode ->
                            key(index) {
                                DynamicLayoutContent(itemNode)
                            }
                        }
                    }
                }
            }
        }
    }

/** 容器：宫格块。 */
val GridBlockComponent: DynamicComponent<GridBlockProperties> =
    object : DynamicComponent<GridBlockProperties> {
        override val type: ComponentType = ComponentTypes.GridBlock
        private val category: ComponentCategory = ComponentCategory.Container
        private val descriptor: ComponentDescriptor = ComponentDescriptor(
            displayName = "宫格",
            description = "等宽多列宫格，可按数组展开",
            icon = "grid_view",
            group = ComponentGroup.Layout,
        )
        // Fixed to GridBlockProperties, so the ComponentProperties::class checks below always take
        // the parsing branch.
        val propertyType: KClass<GridBlockProperties> = GridBlockProperties::class

        private val propertiesCache = ParsedPropertiesCache()

        // Built lazily once. A serializer failure yields null rather than throwing.
        override val propertiesDescriptor: SerialDescriptor? by lazy {
            if (propertyType == ComponentProperties::class) null
            else runCatching { GridBlockProperties.serializer().descriptor }.getOrNull()
        }

        @Composable
        private fun rememberProperties(): ComponentProperties {
            val node = currentNode
            return if (propertyType == ComponentProperties::class) {
                ComponentProperties as GridBlockProperties
            } else remember(node.properties) {
                propertiesCache.getOrParse(node.properties) { json ->
                    Json.decodeFromJsonElement(GridBlockProperties.serializer(), json)
                }
            }
        }

        override fun decodeProperties(properties: JsonObject): ComponentProperties =
            if (propertyType == ComponentProperties::class) {
                ComponentProperties as GridBlockProperties
            } else propertiesCache.getOrParse(properties) { json ->
                Json.decodeFromJsonElement(GridBlockProperties.serializer(), json)
            }

        override val properties: ComponentProperties
            // Prefers already-provided GridBlockProperties and otherwise parses from the current
            // node, as in the list component.
            @Composable get() {
                val provided = localProperties.current as? GridBlockProperties
                if (provided != null) return provided

                return rememberProperties()
            }

        @Composable
        override fun Render() {
            val props = rememberProperties()

            // Provided before properties is read, so the cast on the next line reads back props.
            CompositionLocalProvider(localProperties provides props) {
                val typedProps = properties as GridBlockProperties

                // 条目按 columns 切成行，每项平分行宽，末行不足时补占位维持列宽；spacing 同时作行、列间距。
                val itemNodes = rememberItemNodes(typedProps.items, typedProps.itemTemplate)
                // Normalized by gridColumnsOf. The row split, the cell weights and the spacer
                // padding all rely on this one value.
                val columns = ItemExpansion.gridColumnsOf(typedProps.columns)
                val gap = Dp(ItemExpansion.gapDpOf(typedProps.spacing))
                Column(
                    modifier = modifier(typedProps),
                    verticalArrangement = Arrangement.spacedBy(gap),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each row is a list of indices into itemNodes. Rows are keyed by row
                    // position.
                    ItemExpansion.gridRows(itemNodes.size, columns).forEachIndexed { index, row ->
                        key(index) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(gap),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Every cell gets weight 1, so the cells of a row share its width
                                // equally.
                                row.forEach { itemIndex ->
                                    Box(
                                        modifier = Modifier.weight(1F),
                                        contentAlignment = Alignment.TopStart,
                                    ) {
                                        DynamicLayoutContent(itemNodes[itemIndex])
                                    }
                                }
                                // Fills the unused columns of a short last row. For example, with
                                // 3 columns and a last row of 1 item, 2 weighted Spacers keep that
                                // item at one third of the width. A count of zero or less adds
                                // nothing.
                                repeat(columns - row.size) {
                                    Spacer(Modifier.weight(1F))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

/** itemTemplate 里嵌套了集合时给出问题描述。 */
internal fun nestedProblem(node: ComponentNode): PropertiesProblem? =
    ItemExpansion.nestedCollectionIn(node)?.let {
        // Builds a NestedCollection problem whose message includes the value returned by
        // nestedCollectionIn.
        PropertiesProblem(TemplateProblem.Reason.NestedCollection, "itemTemplate 里套了 $it")
    }

/** 参数越界时给出问题描述。 */
internal fun rangeProblem(violation: String?): PropertiesProblem? =
    violation?.let { PropertiesProblem(TemplateProblem.Reason.ParamRange, it) }

/**
 * 列表/宫格共用：取每项的派生节点。
 *
 * 没有 itemTemplate 时直接取当前节点的 children；
 * 数据源是绑定时取绑定的当前值，否则按字面量数组展开。
 */
@Composable
internal fun rememberItemNodes(
    itemsElement: JsonElement?,
    itemTemplate: ComponentNode?,
): List<ComponentNode> {
    // Without a template, the current node's children are rendered as they are, and itemsElement
    // is ignored.
    if (itemTemplate == null) return localComponentNode.current.children

    val bindsValue = localBindsValue.current
    val registry = localComponentRegistry.current
    // A null key means itemsElement is treated as a literal array. The key is recomputed only when
    // itemsElement changes.
    val bindingKey = remember(itemsElement) { ItemExpansion.bindingKey(itemsElement) }
    val floatingValue = if (bindingKey != null && bindsValue.contains(bindingKey)) {
        val stateFlow = remember(bindingKey) {
            // Looked up once per key. If contains reports the key but valueStates has no flow for
            // it, this throws.
            bindsValue.valueStates[bindingKey] as MutableStateFlow<*>?
        } ?: error("No value found for key: $bindingKey")

        // Subscribes to the flow, so a new bound value recomposes this function and feeds the
        // expansion below.
        val value by stateFlow.collectAsState()

        // Remembered per key and read immediately to hand back the latest collected value.
        val state = remember(bindingKey) {
            derivedStateOf { value }
        }

        state.value
    } else {
        null
    }

    // 展开后丢弃模板有问题的项，其余项照常渲染。
    return remember(itemsElement, floatingValue, itemTemplate, registry) {
        // The expansion reruns when the items element, the bound value, the template or the
        // registry changes. Items for which findTemplateProblem returns anything are dropped, so
        // the result can be shorter than the source array.
        ItemExpansion.expand(itemTemplate, if (bindingKey != null) {
            ItemExpansion.toJsonArray(floatingValue)
        } else itemsElement)
            .filter { findTemplateProblem(registry, it) == null }
    }
}
