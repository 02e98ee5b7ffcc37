package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import kotlinx.serialization.Serializable

/**
 * Cast (screen mirroring) route for the playback session [sessionId] of [videoUrl];
 * [reselectDevice] opens the device picker first.
 */
@Serializable
data class CastRouter(
    val sessionId: String = "",
    val videoUrl: String = "",
    val isLive: Boolean = false,
    val reselectDevice: Boolean = false,
) : NavRouter
