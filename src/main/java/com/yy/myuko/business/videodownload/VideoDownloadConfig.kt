package com.yy.myuko.business.videodownload

/** What to download for one episode part: where from, and how it is labelled and filed. */
data class VideoDownloadConfig(
    val vid: Long,
    val episodeNum: Int,
    val quality: String,
    val playerCode: String,
    val downloadUrl: String,
    val coverUrl: String? = null,
    val qualityLabel: String? = null,
    val headers: Map<String, String> = emptyMap(),
    val estimatedSize: Long? = null,
) {
    /** The caller's naming: [sourceId] is the player code, [ep] the episode, [titleSuffix] the quality label. */
    constructor(
        vid: Long,
        coverUrl: String?,
        sourceId: String,
        ep: Int,
        quality: String,
        url: String,
        titleSuffix: String?,
        estimatedSize: Long? = null,
        headers: Map<String, String> = emptyMap(),
    ) : this(vid, ep, quality, sourceId, url, coverUrl, titleSuffix, headers, estimatedSize)
}
