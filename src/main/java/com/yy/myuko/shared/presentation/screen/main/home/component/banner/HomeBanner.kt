/*
 * Renders the home banner carousel by handing the banners' image URLs to BannerImageSlider and
 * drawing each banner's title mask over its page. A tap on a page becomes a
 * HomeUiEvent.BannerClicked for that banner. Nothing is drawn while the category content reports
 * its banners as pending. An optional caller overlay receives the current page and page count.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerPolicy
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel

@Composable
fun HomeBanner(
    height: Dp,
    banners: List<BannerUiModel>,
    bannerOverlay: (@Composable (page: Int, pageCount: Int) -> Unit)? = null,
    categoryContent: CategoryContentUiModel? = null,
    onClicked: (HomeUiEvent) -> Unit
) {
    // A null categoryContent or a false flag falls through and renders; only an explicit true
    // skips the whole slider.
    if (categoryContent?.bannersPending == true) return

    // The click lambda is remembered on banners and onClicked, so a new list or callback yields a
    // new handler instead of one indexing a stale list.
    BannerImageSlider(
        modifier = Modifier.fillMaxWidth().padding(top = MyukoTheme.paddings.extraSmall),
        height = height,
        imageUrls = banners.map { it.imageUrl },
        onPageChanged = null,
        onItemClick = remember(banners, onClicked) {
            {
                // The tapped index selects the banner from the list; with an empty list no event
                // is sent.
                if (banners.isNotEmpty()) {
                    onClicked(HomeUiEvent.BannerClicked(banners[it]))
                }
            }
        },
        itemContent = { BannerMask(banners[it].title) },
        bannerOverlay = { page, count ->
            bannerOverlay?.let {
                // This is drawn only when a caller overlay was given. It sits at the bottom-end
                // corner, inset by the theme's huge end and large bottom paddings, and gets the
                // slider's page and count unchanged.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(
                            end = MyukoTheme.paddings.huge,
                            bottom = MyukoTheme.paddings.large
                        ),
                    content = { it.invoke(page, count) },
                    contentAlignment = Alignment.TopStart
                )
            }
        },
        shimmerPolicy = ImageShimmerPolicy.LimitedThenIntermittent
    )
}
