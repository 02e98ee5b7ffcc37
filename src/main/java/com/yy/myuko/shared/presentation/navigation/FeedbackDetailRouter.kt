/*
 * Serializable navigation destination for a feedback detail screen, identified by id.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import kotlinx.serialization.Serializable

@Serializable
data class FeedbackDetailRouter(val id: String) : NavRouter
