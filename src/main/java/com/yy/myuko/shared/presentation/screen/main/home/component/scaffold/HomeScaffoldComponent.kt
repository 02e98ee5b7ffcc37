/*
 * Defines a home scaffold component for the dynamic layout system in two halves. The
 * ComponentBuilder function describes an instance as a ComponentNode whose properties are the
 * serialized child nodes. The ComponentRegistry function registers a component that supplies the
 * registry lambdas used to draw those children. At render time the component hands its lambdas to
 * HomeScaffoldRenderContent, which pairs each with the child node for the same slot.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.runtime.Composable
import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.support.ComponentDefinition
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.screen.main.home.HomeAction
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Holds one registry lambda per scaffold slot; the header lambda also receives tab titles and a
 * tab-selection callback from the scaffold.
 */
class HomeScaffoldDynamicComponent(
  type: ComponentType,
  category: ComponentCategory,
  descriptor: ComponentDescriptor,
  private val backgroundBox: (ComponentRegistry.() -> Unit),
  private val header: (ComponentRegistry.(Content: List<String>, OnTabSelected: (Int) -> Unit) -> Unit),
  private val contents: (ComponentRegistry.() -> Unit),
  private val defaultContent: (ComponentRegistry.() -> Unit),
) : ComponentDefinition(type, category, descriptor) {
  // HomeScaffoldRenderContent reads the properties as HomeScaffoldProperties.
  override val propertiesDecoder = HomeScaffoldPropertiesDecoder()
  override val fallbackPropertiesDecoder = HomeScaffoldFallbackPropertiesDecoder()

  @Composable
  override fun Render() {
    // A new renderer is built on each composition and given this component so it can read its
    // decoded properties.
    HomeScaffoldRenderContent(
      component = this,
      backgroundBox = backgroundBox,
      header = header,
      contents = contents,
      defaultContent = defaultContent,
    ).Render()
  }
}

val ComponentTypes.HomeScaffold: ComponentType by componentType()

/**
 * Adds the component to the registry with a descriptor naming HomeAction as its action type; every
 * slot lambda defaults to doing nothing.
 */
fun ComponentRegistry.HomeScaffold(
  backgroundBox: (ComponentRegistry.() -> Unit) = { },
  header: (ComponentRegistry.(Content: List<String>, OnTabSelected: (Int) -> Unit) -> Unit) = { _, _ -> },
  contents: (ComponentRegistry.() -> Unit) = { },
  defaultContent: (ComponentRegistry.() -> Unit) = { },
) {
  +HomeScaffoldDynamicComponent(
    ComponentTypes.HomeScaffold,
    ComponentCategory.Leaf,
    ComponentDescriptor(
      name = "HomeScaffold",
      group = ComponentGroup.Other,
      category = ComponentCategory.Leaf,
      actions = listOf(HomeAction::class),
    ),
    backgroundBox,
    header,
    contents,
    defaultContent,
  )
}

/**
 * Encodes the four child nodes as HomeScaffoldProperties into the node's JSON properties, falling
 * back to an empty JsonObject when the encoded element is not an object; nested children come from
 * the content block.
 */
fun ComponentBuilder.HomeScaffold(
  id: String? = null,
  backgroundBox: ComponentNode,
  header: ComponentNode,
  contents: Map<String, ComponentNode>,
  defaultContent: ComponentNode,
  content: (ComponentSpace.() -> Unit) = { },
): ComponentNode = ComponentNode(
  id,
  ComponentTypes.HomeScaffold,
  strJsonParser.encodeToJsonElement<HomeScaffoldProperties>(
    HomeScaffoldProperties(backgroundBox,header,contents,defaultContent)
  ) as? JsonObject ?: JsonObject(mapOf()),
  ComponentSpace().apply(content).build()
)
