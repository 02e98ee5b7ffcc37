/*
 * Renders splash content in Compose: a default illustrated splash, a static or network image, and
 * a paged guide for new users. The private SplashMedia dispatches on the media kind. The Default
 * kind is drawn as a layered background under a foreground illustration. The Image kind loads
 * either a local resource or a Coil request sized to the window. SplashExistingUser marks
 * SplashFirstFrameGate when a network image succeeds or fails, and on failure swaps in the default
 * provider's content. SplashNewUserGuide drives a HorizontalPager, forwards page changes as
 * events, and shows a slider or an enter button depending on whether the last page is current.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImagePainter
import coil3.compose.rememberConstraintsSizeResolver
import coil3.request.ImageRequest
import coil3.request.crossfade

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.LocalImageLoader
import com.yy.myuko.core.ui.foundation.widgets.rememberAsyncImagePainter
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Splash
import com.yy.myuko.shared.presentation.res.icon.SplashBackgroundIcon
import com.yy.myuko.shared.presentation.screen.splash.DefaultSplashConfigProvider
import com.yy.myuko.shared.presentation.screen.splash.GuidePage
import com.yy.myuko.shared.presentation.screen.splash.SplashConfig
import com.yy.myuko.shared.presentation.screen.splash.SplashEvent
import com.yy.myuko.shared.presentation.screen.splash.SplashFirstFrameGate
import com.yy.myuko.shared.presentation.screen.splash.SplashMedia
import com.yy.myuko.shared.presentation.screen.splash.loadsAsyncImage
import com.yy.myuko.shared.splash_bg_bottom

import org.jetbrains.compose.resources.painterResource

/**
 * Pins the themed background vector to the top-end corner of a full-size box, tinted with the page
 * background color.
 */
@Composable
fun SplashBackgroundIcon() {
    val backgroundColor = MyukoTheme.colorScheme.textAndIconColorBg
    // Keyed on the color, so the vector is rebuilt only when the theme color changes, not on every
    // recomposition.
    val backgroundIcon = remember(backgroundColor) {
        AppIcons.SplashBackgroundIcon(backgroundColor)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Icon(
            imageVector = backgroundIcon,
            contentDescription = "SplashBackgroundIcon",
            modifier = Modifier.align(Alignment.TopEnd),
            tint = MyukoTheme.colorScheme.bgColorPage
        )
    }
}

@Composable
private fun SplashDefaultBackground(isBootPage: Boolean) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The half-alpha brand color is painted first and the gradient over it. The top edge stays
        // brand-tinted and fades until, at a quarter of the height, the page color covers it;
        // below 0.25 the last stop's color fills the rest.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MyukoTheme.colorScheme.brandColor.copy(alpha = 0.5f))
                .background(
                    Brush.verticalGradient(
                        0.0f to Color.Transparent,
                        0.25f to MyukoTheme.colorScheme.bgColorPage
                    )
                )
        )

        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = MyukoTheme.paddings.giant,
                    end = MyukoTheme.paddings.large
                ),
            contentAlignment = Alignment.TopStart
        ) {
            SplashBackgroundIcon()
        }

        // Only the boot page gets the bottom artwork, covering the lower 40% of the screen. The
        // gradient box is declared after the image, so it draws on top, running from opaque page
        // color down to 80% alpha.
        if (isBootPage) {
            Image(
                painter = painterResource(Res.drawable.splash_bg_bottom),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .fillMaxHeight(0.4f),
                contentScale = ContentScale.Crop
            )
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .fillMaxHeight(0.4f)
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                MyukoTheme.colorScheme.bgColorPage,
                                MyukoTheme.colorScheme.bgColorPage.copy(alpha = 0.8f)
                            )
                        )
                    )
            )
        }
    }
}

@Composable
private fun SplashDefaultForeground(media: SplashMedia.Default) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The title is optional; a null title draws nothing and leaves the centered illustration
        // alone.
        media.title?.let { titleIcon ->
            Icon(
                imageVector = titleIcon,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = MyukoTheme.paddings.colossal, top = 88.dp)
                    .width(168.dp)
                    .height(76.dp),
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary
            )
        }
        // The boot page uses 88dp side padding and a 328dp height cap, while other pages use the
        // theme's extraColossal padding and a 504dp cap. The heightIn max keeps fillMaxSize from
        // stretching the image past that cap.
        val sidePadding = if (media.isBootPage) 88.dp else MyukoTheme.paddings.extraColossal
        val maxHeight = if (media.isBootPage) 328.dp else 504.dp

        Column(
            modifier = Modifier.padding(horizontal = sidePadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val brandColor = MyukoTheme.colorScheme.brandColor
            val secondaryColor = MyukoTheme.colorScheme.textAndIconColorSecondary
            val splashIcon = remember(brandColor, secondaryColor) {
                AppIcons.Splash(brandColor, secondaryColor)
            }
            // On the boot page media.pic is ignored and the themed Splash vector is shown instead;
            // it is remembered per brand/secondary color pair.
            Image(
                imageVector = if (media.isBootPage) splashIcon else media.pic,
                contentDescription = null,
                modifier = Modifier
                    .heightIn(max = maxHeight)
                    .fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
    }
}

@Composable
fun SplashExistingUser(existingUser: SplashConfig.ExistingUserSplash) {
    val content = existingUser.content
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                awaitPointerEventScope {
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Keyed on content, so new content starts with the flag cleared and is tried again rather
        // than staying on the fallback.
        val resourceMissing = remember(content) { mutableStateOf(false) }
        if (resourceMissing.value) {
            // The fallback is read once from the default provider and kept for the life of this
            // composition.
            val fallback = remember { DefaultSplashConfigProvider().existingUserSplash().content }
            SplashMedia(content = fallback)
        } else {
            SplashMedia(
                content = content,
                onSuccess = remember { SplashFirstFrameGate.INSTANCE::markContentReady },
                onError = remember(resourceMissing) {
                    {
                        // Setting the flag recomposes this box onto the fallback branch. The gate
                        // is still marked, so it is reached on both the success and error paths.
                        resourceMissing.value = true
                        SplashFirstFrameGate.INSTANCE.markContentReady()
                    }
                }
            )
        }
    }
}

/**
 * The callbacks reach only the network image path. The Default, local-resource and Video branches
 * never invoke them.
 */
@Composable
private fun SplashMedia(
    content: SplashMedia,
    onSuccess: (() -> Unit)? = null,
    onError: (() -> Unit)? = null
) {
    when (content) {
        is SplashMedia.Default -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                SplashDefaultBackground(content.isBootPage)
                SplashDefaultForeground(content)
            }
        }

        is SplashMedia.Image -> {
            if (content.loadsAsyncImage()) {
                SplashNetworkImage(
                    url = content.url,
                    onSuccess = onSuccess,
                    onError = onError
                )
            } else {
                // requireNotNull throws IllegalArgumentException if an image that is not loaded
                // asynchronously has no resource.
                val res = requireNotNull(content.res)
                Image(
                    painter = painterResource(res),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }

        is SplashMedia.Video -> {
            // Video media is not rendered.
        }
    }
}

@Composable
private fun SplashNetworkImage(
    url: String,
    onSuccess: (() -> Unit)?,
    onError: (() -> Unit)?
) {
    val context = LocalContext.current
    val windowInfo = LocalWindowInfo.current
    val sizeResolver = rememberConstraintsSizeResolver()
    // Keyed on the container size as well as the URL, so a window resize builds a new request at
    // the new size.
    val request = remember(url, context, windowInfo.containerSize, sizeResolver) {
        ImageRequest.Builder(context)
            .data(url)
            .apply {
                val container = windowInfo.containerSize
                // When the window size is known, the image is decoded at full window size; for
                // example, a 1080×2400 container requests 1080×2400 pixels. A zero dimension falls
                // back to the resolver, which learns the layout constraints through the
                // .then(sizeResolver) modifier below. Crossfade is off, so the loaded image
                // appears without fading in.
                if (container.width > 0 && container.height > 0) {
                    size(container.width, container.height)
                } else {
                    size(sizeResolver)
                }
            }
            .crossfade(false)
            .build()
    }
    // Each callback is wrapped in a lambda that ignores the painter state, remembered per callback
    // so the painter gets a stable reference. A null callback passes null through.
    Image(
        painter = rememberAsyncImagePainter(
            model = request,
            imageLoader = LocalImageLoader.current,
            onSuccess = onSuccess?.let { callback ->
                remember(callback) { { _: AsyncImagePainter.State.Success -> callback() } }
            },
            onError = onError?.let { callback ->
                remember(callback) { { _: AsyncImagePainter.State.Error -> callback() } }
            }
        ),
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .then(sizeResolver),
        contentScale = ContentScale.Crop
    )
}

@Composable
fun SplashNewUserGuide(
    newUserGuide: SplashConfig.NewUserGuide,
    pagerSlider: @Composable (PagerState) -> Unit,
    button: @Composable (onSplashButtonEvent: (SplashButtonEvent) -> Unit) -> Unit,
    onEvent: (SplashEvent) -> Unit
) {
    val pages: List<GuidePage> = newUserGuide.pages
    // The page count is read lazily from the pages list through the lambda.
    val pagerState = rememberPagerState(pageCount = { pages.size })

    // snapshotFlow emits the current page when collection starts and again on each distinct
    // change. Swiping from page 0 to page 1 therefore sends PageIndexChanged(0) and then
    // PageIndexChanged(1).
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collect { page ->
                onEvent(SplashEvent.PageIndexChanged(page))
            }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The shared background is drawn once behind the pager, and only when the first page is
        // Default. The pager then draws just the foreground for Default pages, so this background
        // does not scroll with them.
        val firstPage = pages.firstOrNull()
        if (firstPage != null) {
            val backgroundMedia = firstPage.content
            if (backgroundMedia is SplashMedia.Default) {
                SplashDefaultBackground(isBootPage = false)
            }
        }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            val pageContent = pages[page].content
            if (pageContent is SplashMedia.Default) {
                SplashDefaultForeground(pageContent)
            } else {
                SplashMedia(content = pageContent)
            }
        }

        Box(
            modifier = Modifier
                .padding(bottom = MyukoTheme.paddings.huge * 4)
                .align(Alignment.BottomCenter),
            contentAlignment = Alignment.TopStart
        ) {
            // With three pages, pages 0 and 1 show the slider and page 2 shows the button. With no
            // pages, pageCount is 0 and 0 < -1 is false, so the button is shown.
            if (pagerState.currentPage < pagerState.pageCount - 1) {
                pagerSlider(pagerState)
            } else {
                // Only Clicked events are forwarded, as EnterClicked; any other SplashButtonEvent
                // is dropped. The lambda is remembered per onEvent, so the button gets a stable
                // handler.
                val enterClicked: (SplashButtonEvent) -> Unit = remember(onEvent) {
                    { event ->
                        if (event is SplashButtonEvent.Clicked) {
                            onEvent(SplashEvent.EnterClicked.INSTANCE)
                        }
                    }
                }
                button(enterClicked)
            }
        }
    }
}
