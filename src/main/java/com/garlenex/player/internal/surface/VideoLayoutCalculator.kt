/*
 * Converts a scale mode, the view size and the video source size into a rectangle centered in the
 * view. FIT and FILL compare aspect ratios by cross-multiplying in Long rather than dividing,
 * which keeps the products from overflowing Int. The crop modes fit a fixed ratio to the view, and
 * NATIVE uses the source pixels unchanged. Offsets can be negative when the rectangle is larger
 * than the view.
 */
package com.garlenex.player.internal.surface

import androidx.compose.runtime.internal.StabilityInferred
import com.garlenex.player.config.SettingsManager

/**
 * 视频尺寸 + 缩放模式计算工具。
 * 纯函数。
 */
@StabilityInferred(parameters = 1)
internal object VideoLayoutCalculator {

    /**
     * 各缩放模式对应的最终视频区域布局。
     *
     * 返回值描述视频区域在显示区内的横向偏移 / 纵向偏移 / width / height,区域在显示区中居中。
     *
     * @param viewWidth   可用显示区宽
     * @param viewHeight  可用显示区高
     * @param videoWidth  视频源原始宽
     * @param videoHeight 视频源原始高
     */
    fun compute(
        mode: SettingsManager.ScaleMode,
        viewWidth: Int,
        viewHeight: Int,
        videoWidth: Int,
        videoHeight: Int,
    ): Layout {
        // A non-positive view size returns an origin rectangle whose sides are at least 1.
        if (viewWidth <= 0 || viewHeight <= 0) return Layout(0, 0, viewWidth.coerceAtLeast(1), viewHeight.coerceAtLeast(1))
        // An unknown video size fills the whole view.
        if (videoWidth <= 0 || videoHeight <= 0) return Layout(0, 0, viewWidth, viewHeight)

        val (w, h) = when (mode) {
            /**
             * 自适应屏幕:整个视频画面塞进显示区,保持比例。
             * 空白区用黑色填充。
             */
            SettingsManager.ScaleMode.FIT -> {
                // 如果视频宽高比 > 显示区,以 viewWidth 为准(上下留黑)。否则以 viewHeight 为准。
                val videoAspect = videoWidth.toLong() * viewHeight.toLong()
                val viewAspect = viewWidth.toLong() * videoHeight.toLong()
                when {
                    // Example: a 640x480 video in a 1920x1080 view gives 691200 versus 921600, so
                    // the size is 1440x1080 and left is 240.
                    videoAspect < viewAspect -> Pair((videoAspect / videoHeight).toInt(), viewHeight)
                    videoAspect > viewAspect -> Pair(viewWidth, (viewAspect / videoWidth).toInt())
                    else -> Pair(viewWidth, viewHeight)
                }
            }

            /**
             * 盖满屏幕:填满显示区,按比例反算视频尺寸,超出部分裁掉。
             * 视频画面无黑边,但可能剪裁掉边角内容。
             */
            SettingsManager.ScaleMode.FILL -> {
                val videoAspect = videoWidth.toLong() * viewHeight.toLong()
                val viewAspect = viewWidth.toLong() * videoHeight.toLong()
                when {
                    // Same 640x480 video in a 1920x1080 view: the size becomes 1920x1440 and top
                    // is -180, so 180 pixels are cropped at the top and bottom.
                    videoAspect < viewAspect -> Pair(viewWidth, (viewAspect / videoWidth).toInt())
                    videoAspect > viewAspect -> Pair((videoAspect / videoHeight).toInt(), viewHeight)
                    else -> Pair(viewWidth, viewHeight)
                }
            }

            /**
             * 原始比例:视频原始像素 1:1,居中显示。
             */
            SettingsManager.ScaleMode.NATIVE -> Pair(videoWidth, videoHeight)

            /**
             * 16:9:在显示区内取最大的 16:9 区域。
             */
            SettingsManager.ScaleMode.CROP_16_9 -> {
                // 显示区比 16:9 高时以宽为准,否则以高为准
                if (viewHeight.toLong() * 16 > viewWidth.toLong() * 9)
                    // Example: a portrait view of 1080x1920 has 30720 > 9720, so the size is
                    // 1080x607. These products use Int, unlike the Long test above.
                    Pair(viewWidth, (viewWidth * 9) / 16)
                else
                    Pair((viewHeight * 16) / 9, viewHeight)
            }

            /**
             * 4:3:同 CROP_16_9,只是锁定 4:3。
             */
            SettingsManager.ScaleMode.CROP_4_3 -> {
                if (viewHeight.toLong() * 4 > viewWidth.toLong() * 3)
                    // Example: a 1920x1080 view has 4320 not greater than 5760, so the height is
                    // used and the size is 1440x1080.
                    Pair(viewWidth, (viewWidth * 3) / 4)
                else
                    Pair((viewHeight * 4) / 3, viewHeight)
            }

            else -> Pair(viewWidth, viewHeight)
        }

        // 宽高至少 1 像素,在显示区中居中
        val w2 = w.coerceAtLeast(1)
        val h2 = h.coerceAtLeast(1)
        val left = (viewWidth - w2) / 2
        val top = (viewHeight - h2) / 2
        return Layout(left, top, w2, h2)
    }

    data class Layout(val left: Int, val top: Int, val width: Int, val height: Int)
}
