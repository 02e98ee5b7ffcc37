/*
 * Draws a slider thumb from a skin image URL, loaded through the skins image loader, and falls
 * back to a plain colored dot. The painter's state decides what the centered box shows. On success
 * it shows the animated painter. On an error, or once 150 ms have passed without success, it shows
 * the dot. Otherwise it shows nothing. A retry signal from the composition restarts only loads
 * that failed.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.yy.myuko.business.skins.ui.LocalSkinsImageLoader
import com.yy.myuko.core.ui.foundation.widgets.LocalImageRetrySignal
import com.yy.myuko.core.ui.foundation.widgets.rememberAnimatedWebPPainter
import kotlinx.coroutines.delay

val SkinProgressThumbSize = 20.dp

@Composable
fun SkinProgressThumb(
    url: String,
    size: Dp,
    dotSize: Dp,
    dotColor: Color,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    val context = LocalContext.current
    // Keyed on context and url, so the request and the painter's model are rebuilt only when one
    // of them changes.
    val imageRequest =
        remember(context, url) {
            ImageRequest.Builder(context)
                .data(url)
                .crossfade(false)
                .build()
        }
    val imageLoader = LocalSkinsImageLoader.current
    val painter =
        rememberAsyncImagePainter(
            model = imageRequest,
            imageLoader = imageLoader,
            contentScale = ContentScale.Fit,
        )
    val animatedPainter = rememberAnimatedWebPPainter(painter)
    // Collected as Compose state so the box recomposes as the load moves between loading, success
    // and error.
    val painterState = painter.state.collectAsState()
    val imageRetrySignal = LocalImageRetrySignal.current
    // Retry a failed load whenever the retry signal changes.
    LaunchedEffect(imageRetrySignal) {
        // A signal of zero counts as no retry request, and only a load in the Error state is
        // restarted.
        if (imageRetrySignal > 0 && painter.state.value is AsyncImagePainter.State.Error) {
            painter.restart()
        }
    }
    // Keyed on url, so a new url resets the flag and hides the dot until the new timer fires.
    val loadingTooLong =
        remember(url) {
            mutableStateOf(false)
        }
    LaunchedEffect(url) {
        // The effect restarts when url changes. A load taking 400 ms shows the dot from 150 ms
        // until Success replaces it.
        delay(150)
        loadingTooLong.value = true
    }

    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center,
    ) {
        // Success is checked first, so the image wins even after loadingTooLong has become true.
        if (painterState.value is AsyncImagePainter.State.Success) {
            Image(
                painter = animatedPainter,
                contentDescription = contentDescription,
                modifier =
                    Modifier
                        .fillMaxSize()
                        .testTag("SkinProgressThumbImage"),
                contentScale = ContentScale.Fit,
            )
        } else if (showsSkinProgressThumbFallbackDot(
                hasError = painterState.value is AsyncImagePainter.State.Error,
                loadingTooLong = loadingTooLong.value,
            )
        ) {
            Box(
                modifier =
                    Modifier
                        .size(dotSize)
                        .clip(CircleShape)
                        .background(dotColor)
                        .testTag("SkinProgressThumbFallbackDot"),
            )
        }
    }
}

/**
 * Kept outside composition so the dot rule can be tested directly.
 */
internal fun showsSkinProgressThumbFallbackDot(
    hasError: Boolean,
    loadingTooLong: Boolean,
): Boolean = hasError || loadingTooLong
