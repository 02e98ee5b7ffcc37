package com.yy.myuko.shared.domain.download

import arrow.core.Either
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.DownloadQuota
import com.yy.myuko.shared.domain.download.model.DownloadResolveResult
import com.yy.myuko.shared.domain.playback.model.VideoQuality

/**
 * 下载能力仓库：今日额度与单集下载地址解析。
 */
interface DownloadRepository {
    suspend fun getDownloadQuota(): Either<DownloadError, DownloadQuota>

    suspend fun resolveDownload(
        vid: Long,
        sourceId: String,
        episode: Int,
        dictType: VideoQuality,
    ): Either<DownloadError, DownloadResolveResult>
}
