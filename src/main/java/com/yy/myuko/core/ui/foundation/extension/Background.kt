package com.yy.myuko.core.ui.foundation.extension

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

private val DEFAULT_BACKGROUND_BRUSH = Brush.verticalGradient(
    0.0f to Color(0xB2FAFAFA), // 0%开始
    1.0f to Color(0xFFFAFAFA)  // 100%结束
)

/**
 * 背景绘制
 *
 * @param painter 背景图像或颜色的绘制器
 * @param contentScale 内容缩放模式，决定背景如何被缩放以适应容器
 * @return Modifier 应用背景绘制后的Modifier实例
 * @注意 该函数使用 composed {}；使用 Modifier.paint() 绘制图像
 */
fun Modifier.paintBackground(
    painter: Painter,
    contentScale: ContentScale = ContentScale.FillBounds
) = composed {
    // FillBounds by default stretches the painter to the full bounds, ignoring its aspect ratio;
    // pass another ContentScale to keep it.
    paint(
        painter = painter,
        contentScale = contentScale,
    )
}
