/*
 * Renders the new-user guide inside the dynamic layout. It reads the event router, the current
 * node id and the bound values from composition locals, then observes the bound guide state. It
 * passes the guide, together with pager, button and event-handler wrappers, to the
 * SplashNewUserGuide composable. It works only when the bindings hold a MutableStateFlow under
 * that key whose value is a SplashConfig.NewUserGuide.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.LocalEventRouter
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.screen.splash.SplashConfig
import kotlinx.coroutines.flow.MutableStateFlow

internal class SplashNewUserGuideContent(
    private val component: SplashNewUserGuideComponentInstance,
    private val pagerSlider: ComponentRegistry.() -> Unit,
    private val button: ComponentRegistry.() -> Unit,
) : @Composable
() -> Unit {
    @Composable
    override fun invoke() {
        val router = LocalEventRouter.current

        val nodeId = LocalComponentNode.current.id.orEmpty()
        val bindsValue = LocalBindsValue.current

        // The guide data is bound to the "newUserGuide" value state.
        val newUserGuideFlow = remember("newUserGuide") {
            // A missing key gives null, which reaches the error call below; a value that is not a
            // MutableStateFlow throws a ClassCastException instead.
            bindsValue.valueStates["newUserGuide"] as MutableStateFlow<*>?
        } ?: error("No value found for key: newUserGuide")
        val newUserGuideState = newUserGuideFlow.collectAsState()
        val newUserGuideDerived = remember("newUserGuide") {
            derivedStateOf { newUserGuideState.value }
        }

        // Throws if the flow currently holds null or any type other than
        // SplashConfig.NewUserGuide.
        val newUserGuide = newUserGuideDerived.value!! as SplashConfig.NewUserGuide

        // Keyed on router and node id, so a new handler is created only when either of them
        // changes.
        val onEvent = remember(router, nodeId) { SplashNewUserGuideRouteHandler(router, nodeId) }

        SplashNewUserGuide(
            newUserGuide,
            pagerSlider = SplashNewUserGuidePagerContent(component, pagerSlider),
            button = SplashNewUserGuideButtonContent(component, button),
            onEvent = onEvent,
        )
    }
}
