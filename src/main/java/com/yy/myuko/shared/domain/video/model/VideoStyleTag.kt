/*
 * Immutable style tag value; source defaults to Ordinary when omitted.
 */
package com.yy.myuko.shared.domain.video.model

data class VideoStyleTag(
    val name: String,
    val source: VideoStyleTagSource = VideoStyleTagSource.Ordinary,
    val isNavigable: Boolean
)
