package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import com.yy.myuko.core.ui.foundation.animate.LocalNavigationMotionScheme
import com.yy.myuko.core.ui.foundation.animate.LocalSharedTransitionScope
import com.yy.myuko.core.ui.navigation.MyukoNavHost
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.NavRouter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * App navigation host: a [MyukoNavHost] inside a shared-transition layout, guarded by
 * [NavigationTransitionInputGuard] and animated by an [AppNavTransitionProvider].
 */
@Composable
fun AppNavigation(
    navigator: MyukoNavigator,
    startRoute: NavRouter
) {
    // Latest motion scheme of the composition; read where the nav host is built.
    val motionScheme by rememberUpdatedState(LocalNavigationMotionScheme.current)

    NavigationTransitionInputGuard(navigator) {
        SharedTransitionLayout {
            CompositionLocalProvider(LocalSharedTransitionScope provides this) {
                MyukoNavHost(
                    navigator = navigator,
                    startRoute = startRoute,
                    animationProvider = AppNavTransitionProvider(motionScheme),
                    typeMap = appNavTypeMap,
                    graphProvider = appNavGraphProvider(navigator)
                )
            }
        }
    }
}

/**
 * A destination change opens [gate] (the RDIC first-screen gate) unless it is already open or
 * the landed destination's route label is `MainRouter` or `none`.
 */
fun FirstScreenGateNavListener(
    gate: com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate =
        com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate.process
): androidx.navigation.NavController.OnDestinationChangedListener =
    androidx.navigation.NavController.OnDestinationChangedListener { _, destination, _ ->
        if (!gate.isOpen) {
            val routeLabel = NavReentryTrace.routeLabel(destination.route)
            // These two labels never open the gate.
            if (routeLabel != "MainRouter" && routeLabel != "none") {
                gate.open("nav_$routeLabel")
            }
        }
    }

/**
 * Reports each destination change to [NavReentryTrace] with its trigger kind and the
 * route labels of the previous and the new destination.
 */
private fun NavTriggerTraceListener(
    controller: androidx.navigation.NavController
): androidx.navigation.NavController.OnDestinationChangedListener {
    val tracker = NavTriggerKindTracker()
    // Seed the tracker with the entry that is current when the listener is installed.
    val currentEntry = controller.currentBackStackEntry
    // An empty back stack leaves the tracker unseeded.
    if (currentEntry != null) {
        tracker.onEntry(currentEntry.id, controller.previousBackStackEntry?.id)
    }
    // Taken at install time so the first reported change has a real previous route.
    var previousRoute: String? = controller.currentDestination?.route
    return androidx.navigation.NavController.OnDestinationChangedListener { ctrl, destination, _ ->
        val entry = ctrl.currentBackStackEntry ?: return@OnDestinationChangedListener
        val trigger = tracker.onEntry(entry.id, ctrl.previousBackStackEntry?.id)
        NavReentryTrace.process.trigger(
            trigger,
            NavReentryTrace.routeLabel(previousRoute),
            NavReentryTrace.routeLabel(destination.route)
        )
        // Updated only after reporting, so each report pairs the old route with the new one.
        previousRoute = destination.route
    }
}

/**
 * Records the frames of one navigation transition on [trace]: marks its start, counts up to
 * 300 frames and then waits for cancellation. The end mark carries the frame summary.
 */
private suspend fun traceTransitionFrames(trace: NavReentryTrace) {
    val stats = TransitionFrameStats(trace.nowMillis())
    trace.mark("nav_transition_start")
    try {
        // The count is capped at 300 frames so a stuck transition stops sampling; afterwards the
        // coroutine stays suspended so the end mark is still written when the transition actually
        // ends.
        while (stats.frames < 300) {
            withFrameNanos {
                // Only waits for the next frame.
            }
            stats.onFrame(trace.nowMillis())
        }
        // Cancellation, not the frame cap, ends the trace, so the end timestamp is the moment the
        // flag went false.
        kotlinx.coroutines.awaitCancellation()
    } finally {
        // Runs on cancellation too, so every start mark gets a matching end mark.
        trace.mark("nav_transition_end", stats.summary(trace.nowMillis()))
    }
}

/**
 * Nav transition-input guard. While a transition is in flight, pointer input on the hierarchy
 * below is consumed and [LocalNavigationTransitioning] reports true to [content].
 */
@Composable
fun NavigationTransitionInputGuard(
    navigator: MyukoNavigator,
    content: @Composable () -> Unit
) {
    // One remembered State object is provided below, so readers follow its value without the
    // static local itself changing.
    val transitioning = androidx.compose.runtime.remember {
        androidx.compose.runtime.mutableStateOf(false)
    }
    // Listeners are attached once the engine is ready, so its NavController is available.
    androidx.compose.runtime.LaunchedEffect(navigator) {
        navigator.engine.awaitReady()
        val controller = (navigator.engine as com.yy.myuko.core.ui.navigation.NavigationCompose2xEngine).getNavController()
        val combined = NavTriggerTraceListener(controller)
        controller.addOnDestinationChangedListener(combined)
        val gateCombined = FirstScreenGateNavListener()
        controller.addOnDestinationChangedListener(gateCombined)
        try {
            // More than one visible entry means two screens are on screen at once;
            // distinctUntilChanged writes the state only when that answer flips.
            controller.visibleEntries
                .map { it.size > 1 }
                .distinctUntilChanged()
                .collect { isTransitioning ->
                    transitioning.value = isTransitioning
                }
        } finally {
            // Removing both listeners when the effect is cancelled keeps them from piling up if
            // the navigator changes and the effect restarts.
            controller.removeOnDestinationChangedListener(combined)
            controller.removeOnDestinationChangedListener(gateCombined)
        }
    }
    // A second effect traces the frames of each transition, gated on the transition flag.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        androidx.compose.runtime.snapshotFlow { transitioning.value }
            .collectLatest { inTransition ->
                if (inTransition) {
                    traceTransitionFrames(NavReentryTrace.process)
                }
            }
    }

    androidx.compose.foundation.layout.Box(
        modifier = androidx.compose.ui.Modifier.fillMaxSize().consumePointerInputWhen(transitioning),
        contentAlignment = androidx.compose.ui.Alignment.TopStart
    ) {
        androidx.compose.runtime.CompositionLocalProvider(
            LocalNavigationTransitioning provides transitioning
        ) {
            content()
        }
    }
}
