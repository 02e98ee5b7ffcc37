/*
 * Serializable node properties; text has no default, so JSON without it fails to decode.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import kotlinx.serialization.Serializable

@Serializable
data class SplashButtonProperties(
    val text: String,
) : ComponentProperties
