/*
 * Wraps VideoDownloadManager's pause and resume of a single part, addressed by its part id, as two
 * use cases that add no checks of their own.
 */
package com.yy.myuko.shared.domain.download.usecase

import com.yy.myuko.business.videodownload.VideoDownloadManager

/** 暂停一个正在缓存的分集。 */
class PauseCachingEpisodeUseCase(
    private val videoDownloadManager: VideoDownloadManager,
) {
    suspend operator fun invoke(partId: Long) {
        videoDownloadManager.pause(partId)
    }
}

/** 继续一个已暂停的分集。 */
class ResumeCachingEpisodeUseCase(
    private val videoDownloadManager: VideoDownloadManager,
) {
    suspend operator fun invoke(partId: Long) {
        videoDownloadManager.resume(partId)
    }
}
