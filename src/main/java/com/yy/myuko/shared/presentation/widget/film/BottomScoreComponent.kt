/*
 * Registers a leaf dynamic-layout component of type BottomScore that takes no custom properties.
 * Calling ComponentRegistry.BottomScore() creates one DynamicComponent object and hands it to the
 * registry through unary plus. Render provides the component's properties via localProperties. It
 * reads the MutableStateFlow bound under "film", turns it into Compose state, and calls
 * BottomScore on the FilmUiModel it holds. The "film" binding must exist and carry a non-null film
 * whenever Render runs.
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
 * The key is produced by the componentTypeAny delegate and is reported as this component's type.
 */
val ComponentTypes.BottomScore by componentTypeAny()

fun ComponentRegistry.BottomScore() {
    
    +object : DynamicComponent<ComponentProperties> {
        override val type = ComponentTypes.BottomScore
        val category: ComponentCategory = ComponentCategory.Leaf
        // Always the base ComponentProperties class, so each check against
        // ComponentProperties::class below takes its first branch.
        val propertyType: KClass<ComponentProperties> = ComponentProperties::class
        val descriptor: ComponentDescriptor? = null
        // Lazily evaluated once; it is null here because propertyType is the base class.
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
            // The ComponentProperties object is returned directly, without parsing the node's
            // properties.
            return if (propertyType == ComponentProperties::class) ComponentProperties
                   else remember(raw) {
                       propertiesCache.getOrParse(raw) {
                           Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), it)
                       }
                   }
        }

        // Held by the single registered object, so all BottomScore nodes share this cache.
        private val propertiesCache = ParsedPropertiesCache()
        
        /** 运行期渲染组件 */
        @Composable override fun Render() {
            val properties = rememberProperties()
            // Makes these properties visible to nested content and to the properties getter.
            CompositionLocalProvider(localProperties provides properties) {
                val bindsValue = localBindsValue.current
                // A constant key keeps the first flow found for this call site across
                // recompositions.
                val filmFlow = remember("film") { bindsValue.valueStates["film"] as MutableStateFlow<*>? }
                // Without a "film" entry, this throws IllegalStateException with the given
                // message.
                checkNotNull(filmFlow) { "No value found for key: film" }
                // The flow's current value is the initial state, and each later emission
                // recomposes this block.
                val filmState = filmFlow.collectAsState()
                val film = remember("film") { derivedStateOf { filmState.value as FilmUiModel? } }
                
                // A null film throws at this call.
                film.value!!.BottomScore()
        }}
        
        override val properties: ComponentProperties
            // Prefers a provided local value and otherwise resolves the properties the same way
            // Render does.
            @Composable get() = localProperties.current ?: rememberProperties()

        // Used outside composition; it yields the ComponentProperties object for every JSON input.
        override fun decodeProperties(properties: JsonObject): ComponentProperties =
            if (propertyType == ComponentProperties::class) ComponentProperties
            else propertiesCache.getOrParse(properties) {
                Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), it)
            }
        
    }
}
