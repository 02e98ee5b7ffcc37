/*
 * Navigation destination for an episode screen, keyed by video id, with optional starting playback
 * and display details.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import kotlinx.serialization.Serializable

/**
 * All fields except videoId default to null, so only the id is required.
 */
@Serializable
data class EpisodeRouter(
    val videoId: String,
    val initialEpisodeNum: Int? = null,
    val initialEpisodeName: String? = null,
    val initialPlayerCode: String? = null,
    val initialPlayPositionMs: Long? = null,
    val initialQuality: String? = null,
    val transitionKey: String? = null,
    val coverUrl: String? = null,
    val title: String? = null,
    val score: String? = null,
) : NavRouter {
    /** Opens [videoId] at the episode [episodeNum], resuming at [resumePositionMs] if given. */
    constructor(
        videoId: String,
        episodeNum: Int?,
        playerCode: String? = null,
        title: String? = null,
        resumePositionMs: Long? = null,
    ) : this(
        videoId = videoId,
        initialEpisodeNum = episodeNum,
        initialPlayerCode = playerCode,
        initialPlayPositionMs = resumePositionMs,
        title = title,
    )

    /**
     * A film card's open: [id] with the shared-element [containerTransformToken], and the cover,
     * title and rating that the episode page shows while it loads.
     */
    constructor(
        id: String,
        containerTransformToken: String?,
        previewCoverUrl: String?,
        previewTitle: String?,
        previewRating: String?,
    ) : this(
        videoId = id,
        transitionKey = containerTransformToken,
        coverUrl = previewCoverUrl,
        title = previewTitle,
        score = previewRating,
    )
}
