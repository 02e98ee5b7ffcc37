package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import kotlinx.serialization.Serializable

/**
 * A server-driven template page addressed by its backend [pageId].
 */
@Serializable
data class TemplatePageRouter(val pageId: String) : NavRouter
