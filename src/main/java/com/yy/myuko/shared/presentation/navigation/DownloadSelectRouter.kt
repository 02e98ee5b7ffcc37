package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import kotlinx.serialization.Serializable

/**
 * Episode selection for download of the video [videoId]; [downloadId] / [taskId] name the
 * download that opened it and [code] the video's code, when known.
 */
@Serializable
data class DownloadSelectRouter(
    val videoId: Long = 0L,
    val downloadId: Long? = null,
    val taskId: Long? = null,
    val code: String? = null,
) : NavRouter
