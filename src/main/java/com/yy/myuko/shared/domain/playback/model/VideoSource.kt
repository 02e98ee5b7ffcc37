/*
 * Describes one playable video source. Only playUrl is readable from outside, but the private
 * fields still count in equality, hashing and toString.
 */
package com.yy.myuko.shared.domain.playback.model

data class VideoSource(
    private val id: Long,
    private val videoId: String,
    private val playerCode: String,
    private val sourceType: SourceType,
    private val quality: VideoQuality,
    private val episodeNum: Int,
    private val episodeName: String,
    val playUrl: String,
    private val duration: Int = 0,
    private val fileSize: Long = 0,
    private val sortOrder: Int = 0,
)
