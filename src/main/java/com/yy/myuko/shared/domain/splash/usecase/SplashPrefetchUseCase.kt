/*
 * Runs one splash prefetch. It fetches splash content, retrying only channel-disconnect failures,
 * then refreshes, clears or keeps the returning-splash cache based on the outcome. The cache is
 * written only after the image preload reports success, so a failed download leaves the previous
 * cached content in place. No branch throws to the caller; each ends in a log line.
 */
package com.yy.myuko.shared.domain.splash.usecase

import arrow.core.Either

import com.yy.myuko.shared.domain.common.STARTUP_PREFETCH_RETRY_BACKOFF_MS
import com.yy.myuko.shared.domain.common.isChannelDisconnected
import com.yy.myuko.shared.domain.common.retryWhileChannelDisconnected
import com.yy.myuko.shared.domain.splash.SplashImagePreloader
import com.yy.myuko.shared.domain.splash.SplashRepository
import com.yy.myuko.shared.domain.splash.error.SplashError

/**
 * 开屏数据预取用例：向服务端获取最新开屏配置、预加载图片，成功后写入缓存。
 *
 *  1. 调 [SplashRepository.fetchSplashContent] 拿结果，通道断开时按退避重试：
 *     - Right → 图片地址为空时清除旧缓存；否则用 [SplashImagePreloader] 预加载图片，
 *              下载成功才**写入**缓存，下载失败保留旧缓存。
 *     - Left(NoSplashDataError) → 服务端**确证**无可用开屏配置 → 清除旧缓存；
 *     - Left(Generic(error)) → 临时故障，**保留缓存**不动。
 *
 * 这些分支都不向调用方抛错。
 */
class SplashPrefetchUseCase(
    private val repository: SplashRepository,
    private val imagePreloader: SplashImagePreloader,
) {

    private val logger = com.yy.myuko.core.platform.logger("SplashPrefetch")

    suspend operator fun invoke() {
        // Only Generic errors wrapping a channel disconnect are retried; NoSplashDataError and
        // other Generic failures go straight to the when below. The log shows each attempt against
        // the size of STARTUP_PREFETCH_RETRY_BACKOFF_MS.
        when (val result = retryWhileChannelDisconnected(
            // 仅通道断开类故障可重试
            shouldRetry = { error: SplashError ->
                error is SplashError.Generic && isChannelDisconnected(error.error)
            },
            onRetry = { attempt: Int, delayMs: Long, error: SplashError ->
                logger.w {
                    "开屏预取通道断开，${delayMs}ms 后第 $attempt/${STARTUP_PREFETCH_RETRY_BACKOFF_MS.size} 次重试: $error"
                }
            },
        ) { repository.fetchSplashContent() }) {
            is Either.Right -> {
                val content = result.value
                // isBlank also treats a whitespace-only URL as missing, and the early return skips
                // preloading altogether.
                if (content.imageUrl.isBlank()) {
                    // 有返回配置但 imageUrl 空：按「无可用开屏」处理，清除旧缓存。
                    repository.clearReturningCache()
                    logger.w { "开屏预取结果缺少图片地址，已按无可用开屏清除旧缓存" }
                    return
                }
                // 图片下载成功才写入缓存，失败则保留旧缓存。
                val downloaded = imagePreloader.preload(content.imageUrl)
                // A false preload result writes nothing, so the next launch still sees the
                // previous cache.
                if (downloaded) {
                    repository.writeReturningCache(content)
                    logger.d { "开屏预取完成并写入缓存" }
                } else {
                    logger.w { "开屏图预下载失败，保留旧缓存，下次启动再取" }
                }
            }

            is Either.Left -> when (val error = result.value) {
                SplashError.NoSplashDataError -> {
                    // 服务端确证无可用开屏 → 清除旧缓存。
                    repository.clearReturningCache()
                    logger.d { "服务端确证无可用开屏，已清除旧缓存" }
                }

                // 临时故障：不动缓存。
                is SplashError.Generic -> {
                    logger.d { "开屏预取发生临时故障，保留旧缓存: $error" }
                }
            }
        }
    }
}
