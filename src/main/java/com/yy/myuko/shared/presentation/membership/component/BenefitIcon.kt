package com.yy.myuko.shared.presentation.membership.component

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import coil3.compose.rememberDrawScopeSizeResolver
import coil3.request.ImageRequest
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.shared.domain.membership.model.BenefitIconLayer
import com.yy.myuko.shared.domain.membership.model.BenefitIconTint
import com.yy.myuko.shared.presentation.membership.theme.toVerticalBrush
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.benefitPlaceholder

/**
 * Renders a benefit's layered icon.
 *
 * Each layer is drawn on top of the previous one:
 * - A [BenefitIconTint.Member] layer takes its colour from the viewer's
 *   gradient, sampled along the vertical axis, drawn over that layer's own
 *   content in an offscreen layer using [blendMode].
 * - Any other layer is drawn as loaded, without re-colouring.
 *
 * Empty [layers], or a failure to load the first layer, degrade to the shared
 * placeholder in the disabled-glyph colour.
 *
 * @param layers the benefit's layer recipe (empty ⇒ plain placeholder)
 * @param memberTintStops the viewer's resolved gradient stops for `Member` layers
 * @param contentDescription accessibility label for the icon as a whole
 * @param blendMode the blend mode of the `Member` gradient (`SrcIn` by default)
 * @param alpha the `Member` gradient alpha (defaults fully opaque)
 */
@Composable
fun BenefitIcon(
    layers: List<BenefitIconLayer>,
    memberTintStops: List<Color>,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    blendMode: BlendMode = BlendMode.SrcIn,
    alpha: Float = 1f,
) {
    // Set when the first layer fails to load, so the whole icon falls back to the
    // placeholder. Resets when the layer recipe changes.
    var failed by remember(layers) { mutableStateOf(false) }

    if (layers.isEmpty() || failed) {
        // No layers, or an icon that failed to load → shared placeholder.
        Icon(
            imageVector = AppIcons.benefitPlaceholder,
            contentDescription = contentDescription,
            modifier = modifier,
            tint = MyukoTheme.colorScheme.textAndIconColorDisabled,
        )
        // Returning here skips the layer stack entirely, so no partly loaded layers show behind
        // the placeholder.
        return
    }

    // The brush is rebuilt only when the stop list changes, so recomposition does not allocate a
    // new one each time.
    val verticalBrush = remember(memberTintStops) { memberTintStops.toVerticalBrush() }
    val context = LocalContext.current

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Box stacks children in call order, so each later layer draws over the earlier ones.
        layers.forEachIndexed { index, layer ->
            val layerModifier = if (layer.tint == BenefitIconTint.Member) {
                // Offscreen group so the gradient blends only with this layer's content.
                Modifier
                    .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
                    .drawWithCache {
                        onDrawWithContent {
                            // Content must be drawn first, because with SrcIn the gradient is kept
                            // only where this layer already has pixels.
                            drawContent()
                            drawRect(brush = verticalBrush, blendMode = blendMode, alpha = alpha)
                        }
                    }
            } else {
                Modifier
            }

            // Each request is sized from the layer's drawn size rather than the image's own size.
            val sizeResolver = rememberDrawScopeSizeResolver()
            val model: Any? = if (layer.url.isBlank()) {
                layer.url
            } else {
                // The request is rebuilt only when the url, resolver or context changes.
                remember(layer.url, sizeResolver, context) {
                    ImageRequest.Builder(context)
                        .data(layer.url)
                        .size(sizeResolver)
                        .build()
                }
            }
            // Only the first layer carries the description and the error handler. A later layer
            // that fails leaves the others drawn and does not bring up the placeholder.
            AsyncImage(
                model = model,
                contentDescription = if (index == 0) contentDescription else null,
                modifier = Modifier
                    .matchParentSize()
                    .then(layerModifier),
                onLoading = null,
                onError = if (index == 0) { _ -> failed = true } else null,
                onSuccess = null,
            )
        }
    }
}
