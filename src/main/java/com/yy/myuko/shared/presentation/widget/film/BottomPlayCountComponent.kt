/*
 * Registers a leaf component for the dynamic layout under the BottomPlayCount type, with no custom
 * properties. Calling ComponentRegistry.BottomPlayCount() builds one anonymous DynamicComponent
 * and passes it to the registry's unary plus operator. At render time it provides its properties
 * through localProperties. It then looks up the "film" MutableStateFlow among the bound values and
 * collects it as Compose state. Finally it calls the BottomPlayCount extension on the resulting
 * FilmUiModel. Bound values must already hold a "film" flow with a non-null film before Render
 * runs.
 */
package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composer.componentTypeAny
import com.yy.myuko.feature.dynamiclayout.composition.localBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.localProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.getCurrentNode
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlin.reflect.KClass

/**
 * The type key comes from the componentTypeAny delegate and is the value the registered object
 * reports as its type.
 */
val ComponentTypes.BottomPlayCount by componentTypeAny()

fun ComponentRegistry.BottomPlayCount() {
    
    +object : DynamicComponent<ComponentProperties> {
        override val type = ComponentTypes.BottomPlayCount
        val category: ComponentCategory = ComponentCategory.Leaf
        // Fixed to the base ComponentProperties class, so every comparison against
        // ComponentProperties::class below is true.
        val propertyType: KClass<ComponentProperties> = ComponentProperties::class
        val descriptor: ComponentDescriptor? = null
        // Computed on first access; with propertyType equal to the base class it yields null, so
        // no serializer descriptor is built.
        override val propertiesDescriptor by lazy {
            if (propertyType == ComponentProperties::class) null 
            else try { 
                PolymorphicSerializer(ComponentProperties::class).descriptor 
            } catch (e: Throwable) { 
                null 
            }
        }

        @Composable
        private fun rememberProperties(): ComponentProperties {
            val raw = getCurrentNode().properties
            // Returns the ComponentProperties object itself, so the node's raw JSON is never
            // decoded.
            return if (propertyType == ComponentProperties::class) ComponentProperties
                   else remember(raw) {
                       propertiesCache.getOrParse(raw) {
                           Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), it)
                       }
                   }
        }

        // One cache per registered instance, shared by every node this component renders.
        private val propertiesCache = ParsedPropertiesCache()
        
        /** 运行期渲染组件 */
        @Composable override fun Render() {
            val properties = rememberProperties()
            // Content inside this block, and the properties getter, sees these properties through
            // localProperties.
            CompositionLocalProvider(localProperties provides properties) {
                val bindsValue = localBindsValue.current
                // The key is a constant, so the map lookup runs once for this call site and the
                // same flow is kept across recompositions.
                val filmFlow = remember("film") { bindsValue.valueStates["film"] as MutableStateFlow<*>? }
                // A missing "film" binding fails here with an IllegalStateException carrying this
                // message.
                checkNotNull(filmFlow) { "No value found for key: film" }
                // Collecting starts from the flow's current value, and a new film value triggers
                // recomposition.
                val filmState = filmFlow.collectAsState()
                val film = remember("film") { derivedStateOf { filmState.value as FilmUiModel? } }
                
                // Requires a non-null film; a null value throws here before anything is drawn.
                film.value!!.BottomPlayCount()
        }}
        
        override val properties: ComponentProperties
            // Falls back to rememberProperties when no local value is provided or it is not
            // ComponentProperties.
            @Composable get() = localProperties.current ?: rememberProperties()

        // Non-composable counterpart of rememberProperties; for any input JSON it returns the
        // ComponentProperties object.
        override fun decodeProperties(properties: JsonObject): ComponentProperties =
            if (propertyType == ComponentProperties::class) ComponentProperties
            else propertiesCache.getOrParse(properties) {
                Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), it)
            }
        
    }
}
