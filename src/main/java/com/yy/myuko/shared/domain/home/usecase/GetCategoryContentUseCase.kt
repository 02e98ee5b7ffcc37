/*
 * Builds a category page's content from banners and video modules, fetched in parallel and merged
 * into CategoryContentData. Only a video module error fails the result; banners always resolve.
 * `cached` is the offline counterpart that reads stored data only and never hits the network path.
 */
package com.yy.myuko.shared.domain.home.usecase

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.raise.either
import arrow.fx.coroutines.parZip

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.shared.domain.banner.model.BannersResult
import com.yy.myuko.shared.domain.banner.repository.BannerRepository
import com.yy.myuko.shared.domain.home.model.CategoryContentData
import com.yy.myuko.shared.domain.home.model.VideoModulesResult

import kotlinx.coroutines.Dispatchers

import kotlin.coroutines.CoroutineContext

class GetCategoryContentUseCase(
    private val bannerRepository: BannerRepository,
    private val getVideoModulesUseCase: GetVideoModulesUseCase,
    internal val parallelContext: CoroutineContext = Dispatchers.Default,
) {
    suspend operator fun invoke(categoryId: String): Either<GenericError, CategoryContentData> =
        either {
            // Both branches run concurrently on parallelContext; if the video module branch raises
            // through bind, parZip cancels the banner branch and the either block returns that
            // Left.
            parZip(
                parallelContext,
                { banners(categoryId) },
                { videoModules(categoryId).bind() },
            ) { banners, videoModules ->
                assemble(
                    categoryId = categoryId,
                    banners = banners,
                    videoModules = videoModules,
                )
            }
        }

    /** 分类 ID 99 的视频模块按 categoryId "0" 查询。 */
    private fun videoModulesCategoryIdOf(categoryId: String): String =
        if (categoryId == "99") "0" else categoryId

    /** 横幅失败不阻塞：吞错走空横幅兜底。 */
    suspend fun banners(categoryId: String): BannersResult =
        bannerRepository.getBanners(categoryId).getOrElse { BannersResult(emptyList()) }

    /**
     * Only video modules see the mapped ID; `assemble` still receives and stores the caller's
     * original categoryId, so "99" stays "99" in the result.
     */
    suspend fun videoModules(categoryId: String): Either<GenericError, VideoModulesResult> =
        getVideoModulesUseCase(videoModulesCategoryIdOf(categoryId))

    /**
     * Copies isCacheFallback from the video module result, so the page can tell fresh data from a
     * cache fallback.
     */
    fun assemble(
        categoryId: String,
        banners: BannersResult,
        videoModules: VideoModulesResult,
    ): CategoryContentData =
        CategoryContentData(
            categoryId = categoryId,
            banners = banners,
            modules = videoModules.modules,
            isCacheFallback = videoModules.isCacheFallback,
        )

    /** 仅读缓存：视频模块无缓存 → null；横幅无缓存时用空横幅。 */
    suspend fun cached(categoryId: String): CategoryContentData? {
        // Returning here skips the banner cache read entirely.
        val videoModules = getVideoModulesUseCase.cached(videoModulesCategoryIdOf(categoryId))
            ?: return null
        val banners = bannerRepository.getCachedBanners(categoryId) ?: BannersResult(emptyList())
        // isCacheFallback is not passed, so this result takes CategoryContentData's default for
        // it.
        return CategoryContentData(
            categoryId = categoryId,
            banners = banners,
            modules = videoModules.modules,
        )
    }
}
