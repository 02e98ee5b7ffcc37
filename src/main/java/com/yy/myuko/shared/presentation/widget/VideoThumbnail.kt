/*
 * Draws a 120×68 dp landscape video cover with overlays stacked inside one Box, where later
 * children paint over earlier ones. The layers are the image (or a grey block in preview), a
 * bottom gradient, an optional off-shelf mask with a label, and a corner badge. The two shorter
 * overloads only rename their arguments (list card, history card) and pass them to the main
 * function.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.core.ui.foundation.widgets.CoverAsyncImage

/**
 * 视频缩略图组件
 * - 横向封面
 * - Coil AsyncImage 加载
 * - 支持封面降级
 * - 底部渐变遮罩 + 可选角标
 * - 下架遮罩：半透明遮罩 + 文字
 */
@Composable
fun VideoThumbnail(
    coverUrl: String,
    modifier: Modifier = Modifier,
    badgeText: String = "",
    isOffShelf: Boolean = false,
    fallbackUrl: String = "",
) {
    // Size is chained after the caller's modifier, so it asks for 120×68 dp within the caller's
    // constraints (120/68 ≈ 1.76, near 16:9). Clip comes before background, so the background and
    // every child are cut to the theme's small shape.
    Box(
        modifier = modifier
            .size(width = 120.dp, height = 68.dp)   // 横向 16:9
            .clip(MyukoTheme.shapes.small)
            .background(MyukoTheme.colorScheme.bgColorSecondaryContainer),
    ) {
        // In inspection mode, such as an IDE preview, no image loader runs and a grey box fills
        // the frame instead.
        if (LocalInspectionMode.current) {
            // 预览模式
            Box(modifier = Modifier.fillMaxSize().background(Color.Gray))
        } else {
            // 构造降级链
            val fallbackChain = rememberLandscapeCoverChain(fallbackUrl, coverUrl)
            // The loader is picked by the chain's hasFallback flag. Both branches take their model
            // from the chain's url rather than from coverUrl directly.
            if (fallbackChain.hasFallback) {
                // Only this branch reports a load error back to the chain, through onLoadFailed.
                AsyncImage(
                    model = fallbackChain.url,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().background(Color.Gray),
                    contentScale = ContentScale.Crop,
                    onError = { 
                        fallbackChain.onLoadFailed()
                    },
                )
            } else {
                // This branch has no onError hook, so a failed load is not passed back to the
                // chain.
                CoverAsyncImage(
                    model = fallbackChain.url,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().background(Color.Gray),
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // 底部渐变遮罩（提升 badge 可读性）
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colorStops = arrayOf(
                            0.0f to Color.Transparent,
                            0.6f to Color.Transparent,
                            1.0f to Color.Black.copy(alpha = 0.8f),
                        ),
                    ),
                ),
        )

        // 下架遮罩：半透明遮罩 +「已下架」文字
        if (isOffShelf) {
            // Drawn after the gradient, so the mask covers the image and the darkened bottom edge
            // together.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MyukoTheme.colorScheme.bgColorMask),
                contentAlignment = Alignment.Center,
            ) {
                // Fixed white text, whatever the theme, so the label stays readable on the mask
                // colour.
                Text(
                    text = "已下架",
                    style = MyukoTheme.typography.bodyMedium,
                    color = Color.White,
                )
            }
        }

        // 角标（右下角）
        if (badgeText.isNotEmpty() && !isOffShelf) {
            // Shown only when badgeText is non-empty and the item is not off-shelf, so the badge
            // never sits on the mask. Padding follows align, which insets the text by the small
            // theme padding from the bottom and end edges, over the gradient's dark 0.6–1.0 band.
            Text(
                text = badgeText,
                style = MyukoTheme.typography.labelSmall,
                color = Color.White,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        bottom = MyukoTheme.paddings.small,
                        end = MyukoTheme.paddings.small,
                    ),
            )
        }
    }
}

/** The list cards' call form: [imageUrl] with [posterUrl] as its fallback, [updateSchedule] as the badge, greyed when [isOffline]. */
@Composable
fun VideoThumbnail(
    isOffline: Boolean,
    imageUrl: String,
    posterUrl: String,
    updateSchedule: String,
    modifier: Modifier = Modifier,
) = VideoThumbnail(coverUrl = imageUrl, modifier = modifier, badgeText = updateSchedule, isOffShelf = isOffline, fallbackUrl = posterUrl)

/** The history card's call form: [title] as the badge, greyed when [isGrayVertical], [posterUrl] as the fallback. */
@Composable
fun VideoThumbnail(
    coverUrl: String,
    title: String,
    isGrayVertical: Boolean,
    posterUrl: String,
    modifier: Modifier = Modifier,
) = VideoThumbnail(coverUrl = coverUrl, modifier = modifier, badgeText = title, isOffShelf = isGrayVertical, fallbackUrl = posterUrl)
