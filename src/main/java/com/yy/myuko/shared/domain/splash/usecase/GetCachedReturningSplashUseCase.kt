/*
 * Looks up the returning splash that the last prefetch cached. The cached content must lie inside
 * its show window at the given time; then it is a Hit when its image is on disk, or ConfigOnly
 * (duration and skip switch of the record) when it is not. Anything else is None.
 */
package com.yy.myuko.shared.domain.splash.usecase

import com.yy.myuko.shared.domain.splash.SplashImagePreloader
import com.yy.myuko.shared.domain.splash.SplashRepository
import com.yy.myuko.shared.domain.splash.model.SplashDataContent

/** 返回开屏缓存查询结果：命中 / 仅有记录 / 无记录。 */
sealed interface ReturningSplashLookup {
    /** 记录有效且图片已在本地。 */
    data class Hit(val content: SplashDataContent) : ReturningSplashLookup

    /** 记录有效但图片不在本地。 */
    data class ConfigOnly(val durationSeconds: Int, val skipEnabled: Boolean) : ReturningSplashLookup

    /** 无记录或已不在展示窗口内。 */
    data object None : ReturningSplashLookup
}

/** 读取本地返回开屏缓存。 */
class GetCachedReturningSplashUseCase(
    private val repository: SplashRepository,
    private val timeWindowValidator: SplashTimeWindowValidator,
    private val imagePreloader: SplashImagePreloader,
) {
    private val logger = com.yy.myuko.core.platform.logger("GetCachedReturningSplash")

    fun lookup(nowEpochMs: Long): ReturningSplashLookup {
        val cached = repository.readReturningCache() ?: return ReturningSplashLookup.None
        val displayable = timeWindowValidator.isDisplayable(
            showType = cached.showStyle,
            startUtc = cached.showStartTime,
            endUtc = cached.showEndTime,
            nowEpochMs = nowEpochMs,
        )
        if (!displayable) {
            logger.d { "返回开屏缓存不在展示窗口内" }
            return ReturningSplashLookup.None
        }
        return if (cached.imageUrl.isNotBlank() && imagePreloader.isCached(cached.imageUrl)) {
            ReturningSplashLookup.Hit(cached)
        } else {
            ReturningSplashLookup.ConfigOnly(cached.durationSeconds, cached.skipEnabled)
        }
    }
}
