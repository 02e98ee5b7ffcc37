package com.yy.myuko.shared.data.download

import arrow.core.Either
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.shared.data.download.api.DownloadApi
import com.yy.myuko.shared.data.download.model.VideoIdMappingApiData
import com.yy.myuko.shared.data.download.model.VideoIdMappingApiItem
import com.yy.myuko.shared.data.download.model.VideoIdMappingRequest
import com.yy.myuko.shared.domain.download.LegacyIdMappingRepository
import com.yy.myuko.shared.domain.download.model.LegacyIdMapping
import kotlinx.coroutines.delay

/**
 * [LegacyIdMappingRepository] 默认实现: 调用 [DownloadApi.mapLegacyVideoIds] 并把返回的 DTO 转换为 domain model。
 *
 * 单批旧 ID 数量不得超过 20。
 *
 * ## DTO -> domain model 转换
 *
 * 接口返回 [VideoIdMappingApiData](status 是 `String`); 此处 `when(status)` 分流:
 * - `"mapped"`: 需要 newId `toLongOrNull()` 成功且 > 0 才产出 [LegacyIdMapping.Mapped]
 * - `"ambiguous"`: [LegacyIdMapping.Ambiguous]
 * - 其他(含 `"notFound"`、未知值): [LegacyIdMapping.NotFound]
 *
 * 响应中缺少的 oldId 同样按 [LegacyIdMapping.NotFound] 处理。
 *
 * ## 网络错误策略
 *
 * 只 transient 级别(超时 / 断网 / DNS / 5xx)退避重试(0.5s, 1s)最多 2 次; 其他错误
 * 立即回 [DomainError]。错误以 Left 返回, 不抛出。
 */
class LegacyIdMappingRepositoryImpl(
    private val api: DownloadApi,
) : LegacyIdMappingRepository {

    private val logger = thisLogger()

    override suspend fun mapBatch(
        oldIds: List<Long>,
    ): Either<DomainError, Map<Long, LegacyIdMapping>> {
        // Exceeding the limit throws IllegalArgumentException and is not returned as Left; an
        // empty list passes this check and is still sent.
        require(oldIds.size <= 20) { "单批旧 ID 数量 ${oldIds.size} 超过服务端上限 20" }

        val request = VideoIdMappingRequest(
            videoIds = oldIds.map { it.toString() },
        )

        var attempt = 0
        while (true) {
            // Backoff doubles with each retry: attempt 1 waits 500 shl 0 = 500 ms, and attempt 2
            // waits 500 shl 1 = 1000 ms.
            if (attempt > 0) delay(500L shl (attempt - 1))
            when (val r = api.mapLegacyVideoIds(request)) {
                is Either.Right -> return Either.Right(parseItems(r.value, oldIds))
                is Either.Left -> {
                    val e = r.value
                    // A non-transient error gives up after the first call, while a transient one
                    // gives up when the third call (attempt 2) fails.
                    if (!e.isTransient() || attempt == 2) {
                        logger.w {
                            "id-mapping 第${attempt + 1}次尝试失败(${e.logLabel()}," +
                                "transient=${e.isTransient()}),放弃重试,该批留待下次迁移重跑"
                        }
                        return Either.Left(e)
                    }
                    logger.w {
                        "id-mapping 第${attempt + 1}次尝试瞬态失败(${e.logLabel()}),退避后重试"
                    }
                    attempt++
                }
            }
        }
    }

    /**
     * Http 503 counts as transient, but 404 does not, so it is returned at once.
     */
    private fun DomainError.isTransient(): Boolean = when (this) {
        is DomainError.Network.Timeout,
        is DomainError.Network.NoConnection,
        is DomainError.Network.DNS -> true
        is DomainError.Network.Http -> code >= 500
        else -> false
    }

    /**
     * Keeps the HTTP status in log lines, because the class name alone would hide it.
     */
    private fun DomainError.logLabel(): String = when (this) {
        is DomainError.Network.Http -> "Http($code)"
        else -> this::class.simpleName ?: "Unknown"
    }

    private fun parseItems(
        data: VideoIdMappingApiData,
        requested: List<Long>,
    ): Map<Long, LegacyIdMapping> {
        // Keys are the server's oldId strings, and a duplicate oldId keeps the last item.
        val itemsByOldId = data.items.associateBy { it.oldId }
        // The result has exactly the distinct requested IDs as keys, so unrequested response items
        // are dropped. Lookup uses Long.toString, so an oldId such as "007" would not match 7 and
        // falls to NotFound.
        return requested.associateWith { requestedId ->
            val item = itemsByOldId[requestedId.toString()]
            if (item == null) {
                logger.w { "id-mapping 响应缺少 oldId=$requestedId 的条目,按 notFound 处理" }
                LegacyIdMapping.NotFound.INSTANCE
            } else {
                toDomain(item)
            }
        }
    }

    /**
     * Status matching is exact and case-sensitive, so "Mapped" goes to the unknown branch.
     */
    private fun toDomain(item: VideoIdMappingApiItem): LegacyIdMapping = when (item.status) {
        "mapped" -> {
            // A newId of "0", "-3", "abc" or null yields NotFound rather than Mapped.
            val newId = item.newId?.toLongOrNull()
            if (newId != null && newId > 0L) {
                LegacyIdMapping.Mapped(newId)
            } else {
                logger.w {
                    "id-mapping oldId=${item.oldId} status=mapped 但 newId=${item.newId} 非法,按 notFound 处理"
                }
                LegacyIdMapping.NotFound.INSTANCE
            }
        }
        "ambiguous" -> LegacyIdMapping.Ambiguous.INSTANCE
        "notFound" -> LegacyIdMapping.NotFound.INSTANCE
        else -> {
            logger.w { "id-mapping oldId=${item.oldId} 未知 status=${item.status},按 notFound 处理" }
            LegacyIdMapping.NotFound.INSTANCE
        }
    }
}
