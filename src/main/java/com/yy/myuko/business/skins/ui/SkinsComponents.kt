/*
 * Swaps in remotely configured skin images (loading animations, a static loading icon, navigation
 * icons, backgrounds and a progress thumb) when isSkinsApplicable accepts the current
 * LocalSkinsConfig, and otherwise shows caller-supplied fallbacks or plain colors. Each entry
 * point reads LocalSkinsConfig, picks a URL from it, and loads that URL through
 * LocalSkinsImageLoader with a Coil painter. Skin images are shown only once the painter state is
 * Success. Loading animations go through SkinsLoadingAnimationImage, whose error callback lets
 * callers remember the failed URL and switch to their fallback for as long as that URL stays the
 * same.
 */
package com.yy.myuko.business.skins.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.RingProgressIndicator
import com.yy.myuko.core.ui.foundation.widgets.rememberAnimatedWebPPainter

/**
 * Composable for loading animation resources.
 */
@Composable
fun SkinsAwareLoadingImage(
    type: SkinsLoadingType,
    size: Dp,
    modifier: Modifier = Modifier,
    fallback: @Composable () -> Unit
) {
    val skinsConfig = LocalSkinsConfig.current
    // A null URL means the fallback path, either because skins do not apply or because the config
    // has no loading entry for this type.
    val animationUrl = if (isSkinsApplicable(skinsConfig)) {
        when (type) {
            SkinsLoadingType.Page -> skinsConfig.loading?.page
            SkinsLoadingType.Search -> skinsConfig.loading?.search
            SkinsLoadingType.Refresh -> skinsConfig.loading?.refresh
        }
    } else {
        null
    }
    // Track which URL has failed so we can fall back permanently.
    // Using remember(animationUrl) ensures the error state resets when the URL changes.
    val failedUrl = remember(animationUrl) { mutableStateOf<String?>(null) }
    // hasFailed is true only when the recorded failure belongs to the URL now in use. A new URL
    // also rebuilds the state because animationUrl is the remember key.
    val hasFailed = animationUrl != null && failedUrl.value == animationUrl

    if (animationUrl != null && !hasFailed) {
        // Only the animation box gets a fixed size; the fallback box keeps the caller's modifier
        // unsized, so the fallback sizes itself.
        Box(
            modifier = modifier.size(size),
            contentAlignment = Alignment.Center
        ) {
            SkinsLoadingAnimationImage(
                url = animationUrl,
                modifier = Modifier.fillMaxSize(),
                onError = { failedUrl.value = animationUrl }
            )
        }
    } else {
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            fallback()
        }
    }
}

/**
 * Player-level loading indicator.
 *
 * Priority: loading animation → static loading icon → [fallback].
 */
@Composable
fun SkinsAwareLoadingIndicator(
    size: Dp = 60.dp,
    strokeSize: Dp = size + 20.dp,
    strokeWidth: Dp = 4.dp,
    color: Color = Color.Unspecified,
    fallback: @Composable () -> Unit
) {
    val skinsConfig = LocalSkinsConfig.current
    // A null player makes steps 1 and 2 both skip, leaving only the fallback.
    val player = if (isSkinsApplicable(skinsConfig)) skinsConfig.player else null

    // 1. Loading animation
    val loadingAnimUrl = player?.resolvedLoadingAnimation
    val failedLoadingAnim = remember(loadingAnimUrl) { mutableStateOf<String?>(null) }
    // After an animation error, the next recomposition skips this step and falls through to the
    // static icon step.
    if (loadingAnimUrl != null && failedLoadingAnim.value != loadingAnimUrl) {
        SkinsLoadingAnimationImage(
            url = loadingAnimUrl,
            modifier = Modifier.size(size),
            onError = { failedLoadingAnim.value = loadingAnimUrl }
        )
        // The early return keeps the ring and the fallback from being drawn alongside the
        // animation.
        return
    }

    // 2. Static loading icon
    val staticIconUrl = player?.resolvedStaticLoadingIcon
    // Once a static icon URL exists, the fallback is never reached. If the icon fails to load,
    // only the ring remains.
    if (staticIconUrl != null) {
        val brandColor = MyukoTheme.colorScheme.brandColor
        val skinsLoader = LocalSkinsImageLoader.current
        val painter = rememberAsyncImagePainter(
            model = staticIconUrl,
            imageLoader = skinsLoader,
            contentScale = ContentScale.Fit
        )
        val painterState by painter.state.collectAsState()
        // With the defaults, strokeSize is 60dp + 20dp = 80dp, so the 60dp icon sits centered
        // inside the ring with 10dp on each side.
        Box(
            modifier = Modifier.size(strokeSize),
            contentAlignment = Alignment.Center
        ) {
            // Ring behind so the user knows content is loading
            RingProgressIndicator(
                modifier = Modifier.size(strokeSize),
                color = brandColor,
                trackColor = Color.Transparent,
                strokeWidth = strokeWidth,
            )
            if (painterState is AsyncImagePainter.State.Success) {
                Image(
                    painter = painter,
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(size)
                )
            }
        }
        return
    }

    // 3. Fallback
    fallback()
}

/**
 * Composable for navigation bar icons.
 */
@Composable
fun SkinsAwareNavigationIcon(
    itemId: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    fallbackIcon: @Composable () -> Unit
) {
    val skinsConfig = LocalSkinsConfig.current
    val navItem = if (isSkinsApplicable(skinsConfig)) {
        // find returns the first item whose itemId matches. If nothing matches, the fallback icon
        // is shown.
        skinsConfig.bottomBar.navigationItems.find { it.itemId == itemId }
    } else {
        null
    }
    val iconUrl = navItem?.let {
        // The selected variant is used only when the item is selected and that URL is non-null.
        // Otherwise iconUrl is used, and it may itself be null.
        if (selected && it.selectedIconUrl != null) it.selectedIconUrl
        else it.iconUrl
    }

    val skinsLoader = LocalSkinsImageLoader.current
    if (iconUrl != null) {
        val painter = rememberAsyncImagePainter(
            model = iconUrl,
            imageLoader = skinsLoader,
            contentScale = ContentScale.Fit
        )
        val painterState by painter.state.collectAsState()

        // fallbackIcon stays visible while the image is loading and after an error. The caller's
        // modifier applies only to the skin image, not to the fallback.
        if (painterState is AsyncImagePainter.State.Success) {
            Image(
                painter = painter,
                contentDescription = contentDescription,
                contentScale = ContentScale.Fit,
                modifier = modifier
            )
        } else {
            fallbackIcon()
        }
    } else {
        fallbackIcon()
    }
}

/**
 * Loads an animated image from [url] through the skins image loader and shows it once loaded.
 * [onError] is called when loading fails, so the caller can switch to its fallback.
 */
@Composable
private fun SkinsLoadingAnimationImage(
    url: String,
    modifier: Modifier,
    onError: () -> Unit
) {
    val context = LocalContext.current
    // The request is rebuilt only when the url or context changes, and it has crossfade disabled.
    val imageRequest = remember(url, context) {
        ImageRequest.Builder(context)
            .data(url)
            .crossfade(false)
            .build()
    }

    val skinsLoader = LocalSkinsImageLoader.current
    val painter = rememberAsyncImagePainter(
        model = imageRequest,
        imageLoader = skinsLoader,
        contentScale = ContentScale.Fit,
        onError = { onError() }
    )
    // State is read from the underlying Coil painter, but the wrapper returned here is the one
    // that gets drawn.
    val animatedPainter = rememberAnimatedWebPPainter(painter)
    val painterState by painter.state.collectAsState()

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Until the load succeeds, the box stays empty at the caller's size instead of showing a
        // placeholder.
        if (painterState is AsyncImagePainter.State.Success) {
            Image(
                painter = animatedPainter,
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * Modifier extension for skin-aware background.
 */
fun Modifier.skinsBackground(
    color: Color,
    contentScale: ContentScale = ContentScale.FillBounds,
    alignment: Alignment = Alignment.Center,
    alpha: Boolean = true,
    opacity: Float = 1f,
    filter: ColorFilter? = null,
    getUrl: (SkinsConfig) -> String?
): Modifier = composed {
    val skinsConfig = LocalSkinsConfig.current
    // getUrl is called only when skins apply, so it can read the config without its own
    // applicability check.
    val url = if (isSkinsApplicable(skinsConfig)) getUrl(skinsConfig) else null

    if (url != null) {
        val painter = rememberSkinsImagePainter(url, contentScale)
        // The Boolean alpha argument is passed by position into paint's sizeToIntrinsics
        // parameter, and opacity becomes paint's alpha. The color is laid down first under the
        // image, and clipToBounds stops a scaled image from drawing outside the node.
        this.background(color).clipToBounds().paint(painter, alpha, alignment, contentScale, opacity, filter)
    } else {
        this.background(color)
    }
}

/**
 * Composable helper to get the progress thumb URL from skins config.
 */
@Composable
fun skinsProgressThumbUrl(): String? {
    val skinsConfig = LocalSkinsConfig.current
    return if (isSkinsApplicable(skinsConfig)) {
        // This returns null when the skin has no player section.
        skinsConfig.player?.progressThumb
    } else {
        null
    }
}

/**
 * Draws the skin image rotated by [angle] degrees behind the content while skins apply,
 * otherwise a plain [color] background.
 */
fun Modifier.skinsRotatedBackground(
    color: Color,
    angle: Float,
    contentScale: ContentScale = ContentScale.FillBounds,
    opacity: Float = 1f,
    filter: ColorFilter? = null,
    getUrl: (SkinsConfig) -> String?
): Modifier = composed {
    val skinsConfig = LocalSkinsConfig.current

    if (isSkinsApplicable(skinsConfig)) {
        // Here getUrl may return null and is still handed to the painter. Unlike skinsBackground,
        // this branch draws no color, so nothing covers the area until the image is drawn.
        val painter = rememberSkinsImagePainter(getUrl(skinsConfig), contentScale)
        drawBehind {
            drawRotatedSkinsPainter(
                angle = angle,
                painter = painter,
                alpha = opacity,
                filter = filter,
                scope = this
            )
        }
    } else {
        background(color)
    }
}

/**
 * This uses the project's own rememberAsyncImagePainter from the widgets package rather than
 * Coil's, and it always loads through the skins image loader.
 */
@Composable
private fun rememberSkinsImagePainter(
    url: String?,
    scale: ContentScale = ContentScale.FillBounds
): Painter {
    return com.yy.myuko.core.ui.foundation.widgets.rememberAsyncImagePainter(
        model = url,
        imageLoader = LocalSkinsImageLoader.current,
        contentScale = scale
    )
}

/**
 * The draw scope is rotated by angle degrees around its center, and the painter is then drawn
 * centered at the swapped size.
 */
private fun drawRotatedSkinsPainter(
    angle: Float,
    painter: Painter,
    alpha: Float,
    filter: ColorFilter?,
    scope: DrawScope
) {
    with(scope) {
        rotate(angle) {
            // Width and height are swapped so the painter covers the canvas after a quarter turn
            val rotatedWidth = size.height
            val rotatedHeight = size.width
            // For a 200x100 canvas, the painter is 100x200 and the offset is (50, -50), giving a
            // box from (50,-50) to (150,150) centered at (100,50). After a 90 degree turn about
            // that center, the box covers the full 200x100 canvas.
            translate((size.width - rotatedWidth) / 2, (size.height - rotatedHeight) / 2) {
                with(painter) {
                    draw(Size(rotatedWidth, rotatedHeight), alpha, filter)
                }
            }
        }
    }
}
