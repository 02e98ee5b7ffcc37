package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import kotlinx.serialization.Serializable

/**
 * Route to the detail screen of a downloaded episode, identified by its [videoId].
 */
@Serializable
data class DownloadedEpisodeDetailRouter(val videoId: Long) : NavRouter
