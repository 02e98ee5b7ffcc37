/*
 * Reads today's download quota from DownloadRepository and returns it, or its DownloadError,
 * unchanged.
 */
package com.yy.myuko.shared.domain.download.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.download.DownloadRepository
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.DownloadQuota

/** 读取今日下载额度。 */
class GetDownloadQuotaUseCase(
    private val repository: DownloadRepository,
) {
    suspend operator fun invoke(): Either<DownloadError, DownloadQuota> = repository.getDownloadQuota()
}
