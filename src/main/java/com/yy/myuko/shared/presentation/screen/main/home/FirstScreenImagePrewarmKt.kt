/*
 * Picks the image URLs to load before the home screen first shows: the first banner, then film
 * covers from renderable video modules, each tagged with its layout slot.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.shared.domain.home.FirstScreenImage
import com.yy.myuko.shared.domain.home.FirstScreenImageSlot
import com.yy.myuko.shared.domain.home.model.VideoModuleCover
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.firstScreenVisibleFilms
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.renderableVideoModules
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

internal fun collectFirstScreenPrewarmImages(
    content: CategoryContentUiModel,
    maxImages: Int = 6,
): List<FirstScreenImage> {
    // A missing or blank first banner URL gives null, which listOfNotNull drops.
    val banner = content.banners.firstOrNull()?.imageUrl
        ?.takeIf { it.isNotBlank() }
        ?.let { url -> FirstScreenImage(url = url, slot = FirstScreenImageSlot.Banner) }
    val firstModules = content.videoModules.renderableVideoModules()
    // The sequence is lazy, so covers are built only until maxImages distinct non-blank URLs are
    // found. Blanks and repeats never use up the limit: covers a, '', a, b with maxImages 2 give
    // a, b.
    val moduleImages = firstModules
        .asSequence()
        .flatMap(::firstScreenModuleImages)
        .filter(::hasPrewarmUrl)
        .distinctBy(::prewarmUrl)
        .take(maxImages)
        .toList()
    // The banner sits outside the limit and is not deduplicated against covers, so up to maxImages
    // + 1 entries come back.
    return listOfNotNull(banner) + moduleImages
}

private fun firstScreenModuleImages(module: VideoModuleUiModel): Sequence<FirstScreenImage> {
    // Any cover value other than Horizontal falls back to the vertical slot.
    val slot = if (module.cover == VideoModuleCover.Horizontal) {
        FirstScreenImageSlot.HorizontalCover
    } else {
        FirstScreenImageSlot.VerticalCover
    }
    return module.firstScreenVisibleFilms().asSequence().map { film -> filmCoverImage(slot, film) }
}

private fun filmCoverImage(slot: FirstScreenImageSlot, film: FilmUiModel): FirstScreenImage =
    FirstScreenImage(url = film.coverUrl, slot = slot)

private fun hasPrewarmUrl(image: FirstScreenImage): Boolean = image.url.isNotBlank()

private fun prewarmUrl(image: FirstScreenImage): String = image.url
