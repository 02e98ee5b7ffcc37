/*
 * Holds one panel's vertical offset in a single Animatable that starts at maxHeightPx, so a new
 * panel is hidden until show or expandFull runs. Drag code moves the offset with dispatchRawDelta
 * or drag, both clamped to [minOffsetPx, maxHeightPx]. On release, settle picks hide, show or
 * expandFull from the velocity and position. The other properties all read this same offset.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Stable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * 单个面板的拖动状态
 *
 * 偏移量含义: [offsetPx] = 面板顶部到屏幕顶部的距离（像素）
 * - [maxHeightPx]   = 面板完全隐藏（不可见，offset = maxHeightPx）
 * - [defaultOffsetPx] = 默认展开（面板高度为 defaultHeightPx，offset = maxHeightPx - defaultHeightPx）
 * - 0f             = 全屏展开（offset = 0）
 */
@Stable
class DraggablePanelState(
  private val defaultHeightPx: Float,
  val maxHeightPx: Float,
) {
  /**
   * With maxHeightPx 1000 and defaultHeightPx 400, the default offset is 600.
   */
  val defaultOffsetPx: Float get() = maxHeightPx - defaultHeightPx

  val offsetAnimatable = Animatable(maxHeightPx)
  val offsetPx: Float get() = offsetAnimatable.value

  /**
   * Visible fraction of the screen: offset 600 of 1000 gives 0.4. A zero height returns 0 instead
   * of dividing by zero.
   */
  val screenCoverage: Float
    get() = if (maxHeightPx > 0f) ((maxHeightPx - offsetPx) / maxHeightPx).coerceIn(0f, 1f) else 0f

  /**
   * Allows 1px of slack, so an animation aimed at the hidden position counts as closing.
   */
  val isClosing: Boolean
    get() = offsetAnimatable.isRunning && offsetAnimatable.targetValue >= maxHeightPx - 1f
  val isVisible: Boolean get() = offsetPx < maxHeightPx - 1f

  /**
   * 分发原始 delta（带方向）并更新 [offsetPx]。
   * 在 [scope] 中以 UNDISPATCHED 方式启动 snapTo，返回实际消耗的 delta。
   */
  fun dispatchRawDelta(
    delta: Float,
    scope: CoroutineScope,
    minOffsetPx: Float,
  ): Float {
    val curr = offsetPx
    val newOffset = (curr + delta).coerceIn(minOffsetPx, maxHeightPx)
    // With curr 600, delta -700 and min 0, the offset stops at 0 and consumed is -600. The caller
    // can pass the rest on.
    val consumed = newOffset - curr
    if (consumed != 0f) {
      // UNDISPATCHED starts snapTo on the calling thread at once, instead of waiting for the
      // scope's dispatcher.
      scope.launch(start = CoroutineStart.UNDISPATCHED) { offsetAnimatable.snapTo(newOffset) }
    }
    return consumed
  }

  /** 拖动面板 */
  suspend fun drag(
    delta: Float,
    minOffsetPx: Float,
  ) {
    val coerced = (offsetPx + delta).coerceIn(minOffsetPx, maxHeightPx)
    offsetAnimatable.snapTo(coerced)
  }

  /** 弹性回弹到默认位置 */
  suspend fun show() {
    offsetAnimatable.animateTo(
      targetValue = defaultOffsetPx,
      animationSpec = spring(stiffness = Spring.StiffnessMediumLow),
    )
  }

  /** 扩展到全屏 */
  suspend fun expandFull() {
    offsetAnimatable.animateTo(
      targetValue = 0f,
      animationSpec = spring(stiffness = Spring.StiffnessMediumLow),
    )
  }

  /** 隐藏面板 */
  suspend fun hide() {
    offsetAnimatable.animateTo(
      targetValue = maxHeightPx,
      animationSpec = spring(stiffness = Spring.StiffnessMediumLow),
    )
  }

  /**
   * 拖动松手后决策
   * @param velocity 速度，向上为负
   * @param allowExpand 是否允许自动扩展到全屏
   * @return true = 面板保持可见，false = 面板已隐藏
   */
  suspend fun settle(
    velocity: Float,
    allowExpand: Boolean,
  ): Boolean {
    // With defaultHeightPx 400, the threshold is 140, so a slow release below offset 740 hides the
    // panel.
    val threshold = defaultHeightPx * 0.35f
    return when {
      // Velocity is checked before position, so a fast fling overrides where the panel sits.
      // Positive velocity means downward.
      velocity > 800f -> {
        hide()
        false
      }

      velocity < -800f -> {
        // Expands only if the panel is already above its default position. Otherwise it springs
        // back to default.
        if (allowExpand && offsetPx < defaultOffsetPx) {
          expandFull()
        } else {
          show()
        }
        true
      }

      offsetPx > defaultOffsetPx + threshold -> {
        hide()
        false
      }

      offsetPx < defaultOffsetPx -> {
        // With default offset 600, a slow release above offset 300 expands when allowed.
        if (allowExpand && offsetPx < defaultOffsetPx / 2) expandFull() else show()
        true
      }

      else -> {
        show()
        true
      }
    }
  }
}
