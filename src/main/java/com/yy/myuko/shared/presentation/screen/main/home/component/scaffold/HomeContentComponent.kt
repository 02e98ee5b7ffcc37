/*
 * Registers a dynamic-layout leaf component for the home content and adds a builder that places it
 * in a layout tree. The registry extension wraps a DynamicComponent whose Render reads five values
 * from LocalBindsValue by string key, collects each as Compose state and casts it to its expected
 * type. Those values, plus a callback that sends HomeUiEvent through the EventRouter tagged with
 * the node id, go to a HomeContent overload. Render provides the properties through
 * LocalProperties, so the properties getter can reuse them instead of decoding again.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentTypeAny
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.composition.LocalProperties
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.currentNode
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel

import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

import kotlin.reflect.KClass

/**
 * Shared component type used by both the registry entry and the builder below, so nodes built here
 * resolve to this provider.
 */
public val ComponentTypes.HomeContent: ComponentType by componentTypeAny()

/**
 * Builds a single provider object per call and hands it to the registry with unaryPlus at the end.
 */
public fun ComponentRegistry.HomeContent() {
  val homeContentType: ComponentType = ComponentTypes.HomeContent
  val leafCategory: ComponentCategory = ComponentCategory.Leaf
  // Marks the component as a leaf that emits HomeUiEvent, matching the type of the callback built
  // in Render.
  val homeContentDescriptor: ComponentDescriptor = ComponentDescriptor(
    name = "HomeContent",
    group = ComponentGroup.Other,
    category = leafCategory,
    events = listOf(HomeUiEvent::class),
  )
  val provider = object : DynamicComponent<ComponentProperties> {
    override val type: ComponentType = homeContentType

    private val category: ComponentCategory = leafCategory

    private val descriptor: ComponentDescriptor = homeContentDescriptor

    val propertyType: KClass<ComponentProperties> = ComponentProperties::class

    // Owned by the provider object, so every node it renders or decodes goes through this one
    // cache via getOrParse.
    private val propertiesCache: ParsedPropertiesCache = ParsedPropertiesCache()

    // No descriptor is needed when the base properties type is used.
    override val propertiesDescriptor: SerialDescriptor? by lazy block@{
      if (propertyType == ComponentProperties::class) return@block null
      // If building the polymorphic descriptor fails, the result is null instead of an exception
      // from the lazy initializer.
      runCatching { PolymorphicSerializer(ComponentProperties::class).descriptor }.getOrNull()
    }

    @Composable
    private fun rememberProperties(): ComponentProperties {
      val node: ComponentNode = currentNode
      val rawProperties: JsonObject = node.properties
      // With the base properties type, the shared ComponentProperties value is returned and no
      // JSON is decoded.
      if (propertyType == ComponentProperties::class) return ComponentProperties
      // Keyed on the node's raw JSON, so decoding reruns only when that object changes between
      // recompositions.
      return remember(rawProperties) {
        propertiesCache.getOrParse(rawProperties) { json ->
          Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), json)
        }
      }
    }

    @Composable
    public override fun Render() {
      val properties: ComponentProperties = rememberProperties()
      // Provides the properties before any child reads them, which lets the properties getter
      // return this value instead of decoding again.
      CompositionLocalProvider(LocalProperties provides properties) {
        val router: EventRouter = LocalEventRouter.current
        val componentId: String = LocalComponentNode.current.id ?: ""

        val bindsValue: BindsValue = LocalBindsValue.current
        val valueKey: String = "categoryContent"
        // The key is constant, so the flow is looked up once when this call enters composition; an
        // absent key throws IllegalStateException at once instead of rendering.
        val categoryContentFlow = remember(valueKey) { bindsValue.valueStates[valueKey] }
          ?: error("No value found for key: categoryContent")
        // collectAsState makes each new flow emission recompose this block.
        val categoryContentState = categoryContentFlow.collectAsState()
        val categoryContentDerived = remember(valueKey) {
          derivedStateOf { categoryContentState.value as CategoryContentUiModel? }
        }
        // categoryContent must be present: a null value throws NullPointerException here, and a
        // value of another type throws ClassCastException in the cast above.
        val categoryContent: CategoryContentUiModel = categoryContentDerived.value!!

        val bindsValue_1: BindsValue = LocalBindsValue.current
        val valueKey_1: String = "currentCategoryId"
        val currentCategoryIdFlow = remember(valueKey_1) { bindsValue_1.valueStates[valueKey_1] }
          ?: error("No value found for key: currentCategoryId")
        val currentCategoryIdState = currentCategoryIdFlow.collectAsState()
        val currentCategoryIdDerived = remember(valueKey_1) {
          derivedStateOf { currentCategoryIdState.value as String? }
        }
        // Unlike categoryContent and navPadding, this value and the two pagination values may be
        // null and are passed on as null.
        val currentCategoryId: String? = currentCategoryIdDerived.value

        val bindsValue_2: BindsValue = LocalBindsValue.current
        val valueKey_2: String = "guessPaginationGeneration"
        val guessPaginationGenerationFlow = remember(valueKey_2) { bindsValue_2.valueStates[valueKey_2] }
          ?: error("No value found for key: guessPaginationGeneration")
        val guessPaginationGenerationState = guessPaginationGenerationFlow.collectAsState()
        val guessPaginationGenerationDerived = remember(valueKey_2) {
          derivedStateOf { guessPaginationGenerationState.value as Int? }
        }
        val guessPaginationGeneration: Int? = guessPaginationGenerationDerived.value

        val bindsValue_3: BindsValue = LocalBindsValue.current
        val valueKey_3: String = "guessPaginationAvailable"
        val guessPaginationAvailableFlow = remember(valueKey_3) { bindsValue_3.valueStates[valueKey_3] }
          ?: error("No value found for key: guessPaginationAvailable")
        val guessPaginationAvailableState = guessPaginationAvailableFlow.collectAsState()
        val guessPaginationAvailableDerived = remember(valueKey_3) {
          derivedStateOf { guessPaginationAvailableState.value as Boolean? }
        }
        val guessPaginationAvailable: Boolean? = guessPaginationAvailableDerived.value

        val bindsValue_4: BindsValue = LocalBindsValue.current
        val valueKey_4: String = "navPadding"
        val navPaddingFlow = remember(valueKey_4) { bindsValue_4.valueStates[valueKey_4] }
          ?: error("No value found for key: navPadding")
        val navPaddingState = navPaddingFlow.collectAsState()
        val navPaddingDerived = remember(valueKey_4) {
          derivedStateOf { navPaddingState.value as PaddingValues? }
        }
        val navPadding: PaddingValues = navPaddingDerived.value!!

        // Remembered on router and componentId, so the same callback instance survives
        // recomposition until one of them changes.
        val onEvent: (HomeUiEvent) -> Unit = remember(router, componentId) {
          { event: HomeUiEvent -> router.dispatch(componentId, event) }
        }
        // Hands the five bound values and the callback to the HomeContent overload taking these
        // arguments.
        HomeContent(categoryContent, currentCategoryId, guessPaginationGeneration, guessPaginationAvailable, navPadding, onEvent)
      }
    }

    // Composable-free decoding path that uses the same base-type shortcut and cache as
    // rememberProperties.
    public override fun decodeProperties(properties: JsonObject): ComponentProperties {
      if (propertyType == ComponentProperties::class) return ComponentProperties
      return propertiesCache.getOrParse(properties) { json ->
        Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), json)
      }
    }

    // Prefers the value provided in Render; when LocalProperties holds none, the getter falls back
    // to rememberProperties.
    override val properties: ComponentProperties
      @Composable get() {
        val local: ComponentProperties? = LocalProperties.current
        if (local != null) return local
        return rememberProperties()
      }
  }
  unaryPlus(provider)
}

/**
 * Adds a HomeContent node to a layout being built, with an optional key and a content block run on
 * its ComponentSpace.
 */
public fun ComponentBuilder.HomeContent(
  key: String? = null,
  content: ComponentSpace.() -> Unit = {},
): ComponentNode = ComponentBuilder(ComponentTypes.HomeContent, key, content)
