package com.yy.myuko.shared.domain.media.model

/** The name of one episode of one play source. */
data class EpisodeSnapshot(
    val episodeNum: Int,
    val episodeName: String,
) {
    /** Form used by callers that name the number episode. */
    constructor(episode: Int, episodeName: String, unused: Unit = Unit) : this(episodeNum = episode, episodeName = episodeName)
}
