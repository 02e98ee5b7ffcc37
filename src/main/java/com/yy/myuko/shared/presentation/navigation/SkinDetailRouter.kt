package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import kotlinx.serialization.Serializable

/**
 * Skin detail route for the skin identified by [skinId].
 */
@Serializable
data class SkinDetailRouter(val skinId: String) : NavRouter
