/*
 * Computes a window size class from the hosting activity's configuration and exposes it through
 * LocalAppWindowSizeClass. A listener registered on the activity copies each new configuration
 * into state, which recomputes the size class and recomposes readers. If no ComponentActivity is
 * found in the context chain, content renders with nothing provided.
 */
package com.yy.myuko.core.ui.foundation.layout

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.util.Consumer
import androidx.window.core.layout.WindowSizeClass
import androidx.window.core.layout.computeWindowSizeClass

/**
 * Provides the app WindowSizeClass computed from the activity's
 * configuration, updated on every configuration change.
 */
@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun ProvideAppWindowSize(content: @Composable () -> Unit) {
    val context = LocalContext.current
    // The early return still renders content, but LocalAppWindowSizeClass keeps its default of
    // null below this point.
    val activity = remember(context) { context.findComponentActivity() } ?: run {
        content()
        return
    }

    // A copy is stored, so the state holds a snapshot rather than the activity's own object.
    var configuration by remember(activity) { mutableStateOf(Configuration(activity.resources.configuration)) }

    DisposableEffect(activity) {
        val listener = Consumer<Configuration> { newConfig ->
            configuration = Configuration(newConfig)
        }
        activity.addOnConfigurationChangedListener(listener)
        // Removing the listener on dispose, or when the activity changes, stops writes into state
        // that is no longer in use.
        onDispose {
            activity.removeOnConfigurationChangedListener(listener)
        }
    }

    // Keyed only on the dp width and height, so a change that keeps both values, such as a locale
    // change, reuses the previous size class.
    val windowSizeClass = remember(
        configuration.screenWidthDp,
        configuration.screenHeightDp
    ) {
        // For example, 400 by 800 dp gives a compact width class and a medium height class under
        // the v1 breakpoints.
        WindowSizeClass.BREAKPOINTS_V1.computeWindowSizeClass(
            widthDp = configuration.screenWidthDp.toFloat(),
            heightDp = configuration.screenHeightDp.toFloat()
        )
    }

    CompositionLocalProvider(
        LocalAppWindowSizeClass provides windowSizeClass,
        content = content,
    )
}

/**
 * Unwraps base contexts until it reaches a ComponentActivity. The Activity case must come before
 * ContextWrapper: an Activity is itself a ContextWrapper and would otherwise be unwrapped, so a
 * plain Activity ends the search with null.
 */
private tailrec fun Context.findComponentActivity(): ComponentActivity? = when (this) {
    is ComponentActivity -> this
    is Activity -> null
    is ContextWrapper -> baseContext.findComponentActivity()
    else -> null
}
