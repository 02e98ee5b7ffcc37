/*
 * The splash's dynamic-layout pieces: the properties of SplashContent and SplashNewUserGuide, the
 * button's event, the new-user guide's registered component and the slot contents it hands to the
 * guide (pager indicator, start button, event routing). SplashContent reads the bound "state" and
 * binds the shown config for the slot that draws it.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.CompositionLocalProvider
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.composition.LocalProperties
import com.yy.myuko.feature.dynamiclayout.composition.RenderComponentNode
import com.yy.myuko.feature.dynamiclayout.event.ComponentEvent
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.feature.dynamiclayout.event.IntentEvent
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.currentNode
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.feature.dynamiclayout.support.ComponentSlot
import com.yy.myuko.feature.dynamiclayout.support.SlotContent
import com.yy.myuko.shared.presentation.screen.splash.SplashEvent
import com.yy.myuko.shared.presentation.screen.splash.SplashState
import com.yy.myuko.shared.presentation.screen.splash.SplashTokens
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** What the splash button publishes. */
sealed interface SplashButtonEvent : ComponentEvent {
    data object Clicked : SplashButtonEvent
}

/**
 * SplashContent's two subtrees. Drawn through [SplashContent]: the bound "state" picks the new-user
 * guide (slot 0) or the existing-user splash (slot 1), whose config is bound for that subtree.
 */
@Serializable
data class SplashContentProperties(
    val newUserGuide: ComponentNode,
    val existingUser: ComponentNode,
) : SlotContent {
    @Composable
    override fun Content(slots: List<ComponentSlot>) {
        val binds = LocalBindsValue.current
        val stateFlow = remember(binds) { binds.valueStates["state"] } ?: error("No value found for key: state")
        val state by stateFlow.collectAsState()
        SplashContent(
            state = state as SplashState,
            newUserGuide = { config ->
                binds["newUserGuide"] = config
                RenderComponentNode(newUserGuide, slots.getOrNull(0)?.registry ?: {})
            },
            existingUser = { config ->
                binds["existingUser"] = config
                RenderComponentNode(existingUser, slots.getOrNull(1)?.registry ?: {})
            },
        )
    }
}

/** The new-user guide's indicator and start button. */
@Serializable
data class SplashNewUserGuideProperties(
    val pagerSlider: ComponentNode,
    val button: ComponentNode,
) : ComponentProperties

/** The registered new-user guide: draws the guide bound under "newUserGuide" with its two nodes. */
internal class SplashNewUserGuideComponentInstance(
    override val type: ComponentType,
    val category: ComponentCategory,
    val descriptor: ComponentDescriptor?,
    private val pagerSliderBuilder: ComponentRegistry.() -> Unit,
    private val buttonBuilder: ComponentRegistry.() -> Unit,
) : DynamicComponent<SplashNewUserGuideProperties> {
    private val cache = ParsedPropertiesCache()
    private val decoder = SplashNewUserGuideDecoder()
    private val fallbackDecoder = SplashNewUserGuideFallbackDecoder()

    override fun decodeProperties(properties: JsonObject): ComponentProperties =
        cache.getOrParse(properties) { json -> runCatching { decoder(json) }.getOrElse { fallbackDecoder(json) } }

    override val properties: ComponentProperties
        @Composable get() {
            val node = currentNode
            return (LocalProperties.current as? SplashNewUserGuideProperties)
                ?: remember(node.properties) { decodeProperties(node.properties) }
        }

    private val content = SplashNewUserGuideContent(this, pagerSliderBuilder, buttonBuilder)

    @Composable
    override fun Render() {
        CompositionLocalProvider(LocalProperties provides properties) {
            content()
        }
    }
}

/** Turns the guide's events into the intents the splash host reads, published under [nodeId]. */
internal class SplashNewUserGuideRouteHandler(
    private val router: EventRouter,
    private val nodeId: String,
) : (SplashEvent) -> Unit {
    override fun invoke(event: SplashEvent) {
        val intent = when (event) {
            is SplashEvent.PageIndexChanged ->
                IntentEvent(SplashTokens.EVENT_CHANGE_PAGE, mapOf(SplashTokens.KEY_VALUE to event.pageIndex.toString()))
            is SplashEvent.EnterClicked -> IntentEvent(SplashTokens.EVENT_ENTER)
            else -> return
        }
        router.dispatch(nodeId, intent)
    }
}

/** Draws the guide's indicator node with the pager's state bound under "pageState". */
internal fun SplashNewUserGuidePagerContent(
    component: SplashNewUserGuideComponentInstance,
    pagerSlider: ComponentRegistry.() -> Unit,
): @Composable (PagerState) -> Unit = { pagerState ->
    val binds = LocalBindsValue.current
    binds["pageState"] = pagerState
    val properties = component.properties as SplashNewUserGuideProperties
    RenderComponentNode(properties.pagerSlider, pagerSlider)
}

/** Draws the guide's button node; the button's events go to the guide instead of the host. */
internal fun SplashNewUserGuideButtonContent(
    component: SplashNewUserGuideComponentInstance,
    button: ComponentRegistry.() -> Unit,
): @Composable ((SplashButtonEvent) -> Unit) -> Unit = { onSplashButtonEvent ->
    val properties = component.properties as SplashNewUserGuideProperties
    val router = remember { EventRouter() }
    val onEvent by rememberUpdatedState(onSplashButtonEvent)
    LaunchedEffect(router) {
        router.collectAll().collect { published ->
            (published.event as? SplashButtonEvent)?.let { onEvent(it) }
        }
    }
    CompositionLocalProvider(LocalEventRouter provides router) {
        RenderComponentNode(properties.button, button)
    }
}
