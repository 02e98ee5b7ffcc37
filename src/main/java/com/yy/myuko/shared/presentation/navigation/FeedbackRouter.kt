package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import kotlinx.serialization.Serializable

/**
 * Feedback form route. [source] tells what opened it, [sourcePage] the page; the video fields
 * describe the film and episode the feedback is about, [keyword] the search that found nothing.
 */
@Serializable
data class FeedbackRouter(
    val source: String? = null,
    val videoId: String? = null,
    val sourcePage: String? = null,
    val episodeNum: Int? = null,
    val episodeName: String? = null,
    val playerCode: String? = null,
    val filmName: String? = null,
    val keyword: String? = null,
) : NavRouter {
    /** Feedback about a film: [fromPage] is the page, [episodeTitle] the episode's name. */
    constructor(
        videoId: String?,
        filmName: String?,
        fromPage: String?,
        episodeNum: Int?,
        playerCode: String?,
        episodeTitle: String?,
    ) : this(
        videoId = videoId,
        sourcePage = fromPage,
        episodeNum = episodeNum,
        episodeName = episodeTitle,
        playerCode = playerCode,
        filmName = filmName,
    )

    /** Feedback from an action such as a search: [actionType] becomes the source. */
    constructor(keyword: String?, actionType: String) : this(source = actionType, keyword = keyword)
}
