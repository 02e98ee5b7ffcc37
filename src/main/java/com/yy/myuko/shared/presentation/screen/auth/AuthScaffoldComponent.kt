/*
 * Registers a dynamic-layout leaf component for the auth scaffold and builds the layout nodes that
 * use it. The registry side renders four caller-supplied slots. It reads the auth state flow from
 * the current bindings and publishes UI events and actions to the event router, tagged with the
 * node's id. The builder side encodes the four slot nodes into the node's properties JSON and
 * collects optional children from a content block. Both sides share the type key declared first,
 * and the published event types in the descriptor match the two callbacks passed to the scaffold.
 */
package com.yy.myuko.shared.presentation.screen.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonObject

/**
 * Type key created by the componentType() delegate, used by both the registry entry and the node
 * builder below.
 */
internal val ComponentTypes.AuthScaffold: ComponentType by componentType()

/**
 * Each slot parameter defaults to an empty registry block and is only run through RenderSlot when
 * the scaffold draws that slot.
 */
internal fun ComponentRegistry.AuthScaffold(
    backgroundBox: ComponentRegistry.() -> Unit = {},
    icon: ComponentRegistry.() -> Unit = {},
    loginSection: ComponentRegistry.() -> Unit = {},
    registerSection: ComponentRegistry.() -> Unit = {},
) {
    // The descriptor lists AuthUiEvent and AuthAction as published events, which are the two kinds
    // the onEvent and onAction callbacks below send to the router.
    unaryPlus(
        buildDynamicComponent<AuthScaffoldProperties>(
            ComponentTypes.AuthScaffold,
            ComponentCategory.Leaf,
            ComponentDescriptor(
                name = "AuthScaffold",
                group = ComponentGroup.Other,
                category = ComponentCategory.Leaf,
                eventsPublished = listOf(
                    AuthUiEvent::class,
                    AuthAction::class
                ),
            ),
        ) {
            val eventRouter = LocalEventRouter.current
            val componentId = LocalComponentNode.current.id ?: ""

            // Wrapping each slot in a composable lambda defers its rendering until the scaffold
            // places it.
            val backgroundBoxSlot: @Composable () -> Unit = { RenderSlot(properties.backgroundBox, backgroundBox) }
            val iconSlot: @Composable () -> Unit = { RenderSlot(properties.icon, icon) }
            val loginSectionSlot: @Composable () -> Unit = { RenderSlot(properties.loginSection, loginSection) }
            val registerSectionSlot: @Composable () -> Unit = { RenderSlot(properties.registerSection, registerSection) }

            // The auth state is bound by key and must be present in the current binding scope.
            val bindsValue = LocalBindsValue.current
            // The lookup is remembered under a constant key, so it runs once for this composition.
            // A missing entry gives null and reaches error(), while a value that is not a
            // MutableStateFlow fails the cast itself.
            val authStateFlow = remember("authState") {
                bindsValue.valueStates["authState"] as MutableStateFlow<*>?
            } ?: error("No value found for key: authState")
            // Collecting converts emissions into Compose state, so every new auth state recomposes
            // this block.
            val authStateValue = authStateFlow.collectAsState()
            // The collected value is cast to AuthUiState? and then forced with !!, so the bound
            // flow must already hold a non-null AuthUiState when this first composes.
            val authState = remember("authState") {
                derivedStateOf { authStateValue.value as AuthUiState? }
            }.value!!

            // Both callbacks are remembered per router and component id, so the scaffold receives
            // the same lambdas across recompositions until either of these changes.
            val onEvent: (AuthUiEvent) -> Unit = remember(eventRouter, componentId) {
                { event -> eventRouter.publish(componentId, event) }
            }
            val onAction: (AuthAction) -> Unit = remember(eventRouter, componentId) {
                { action -> eventRouter.publish(componentId, action) }
            }

            AuthScaffold(
                backgroundBoxSlot,
                iconSlot,
                loginSectionSlot,
                registerSectionSlot,
                authState,
                onEvent,
                onAction,
            )
        }
    )
}

/**
 * The four slot nodes are stored in properties, not children, and children come only from content.
 * If encoding does not produce a JSON object, properties fall back to an empty one.
 */
internal fun ComponentBuilder.AuthScaffold(
    id: String? = null,
    backgroundBox: ComponentNode,
    icon: ComponentNode,
    loginSection: ComponentNode,
    registerSection: ComponentNode,
    content: ComponentSpace.() -> Unit = {},
): ComponentNode = ComponentNode(
    id = id,
    type = ComponentTypes.AuthScaffold.value,
    properties = strJsonParser.encodeToJsonElement(
        serializer = AuthScaffoldProperties.serializer(),
        value = AuthScaffoldProperties(
            backgroundBox = backgroundBox,
            icon = icon,
            loginSection = loginSection,
            registerSection = registerSection
        ),
    ) as? JsonObject ?: JsonObject(emptyMap()),
    children = ComponentSpace().apply {
        content.invoke(this)
    }.build(),
)
