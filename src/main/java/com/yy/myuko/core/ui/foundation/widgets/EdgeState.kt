/*
 * Holds one pull edge's drag progress in an Animatable, where 1 marks the trigger threshold, and
 * derives the indicator size, the clamped progress and a display state from it. The internal
 * suspend methods move the value: animateToHidden springs to 0 while dismissing is set,
 * animateToThreshold springs to 1, and snapTo jumps without animation. The saver stores only the
 * raw value and rebuilds the state with the edge, threshold and limit it is given.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.annotation.FloatRange
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Stable
import androidx.compose.runtime.saveable.Saver

/** 上拉/下拉某一方向边缘的运行时状态。 */
@Stable
public class EdgeState(
  private val lodeEdge: LodeEdge,
  public val thresholdPx: Int,
  @FloatRange(from = 1.0) public val maxDistanceFraction: Float,
  private val anim: Animatable<Float, AnimationVector1D>,
) {
  /**
   * Starts the progress at 0 with a fresh Animatable; the primary constructor takes an existing
   * one so the saver's restore can resume from a saved value.
   */
  public constructor(
    lodeEdge: LodeEdge,
    thresholdPx: Int,
    maxDistanceFraction: Float,
  ) : this(lodeEdge, thresholdPx, maxDistanceFraction, Animatable(0f, Float.VectorConverter))

  /** 相对阈值的拖动进度，`1f` 为触发阈值。 */
  public val distanceFraction: Float
    get() = anim.value

  /** 当前指示器长度(px)。 */
  public val indicatorSizePx: Float
    get() = (distanceFraction.coerceIn(0f, maxDistanceFraction) * thresholdPx).coerceAtLeast(0f)

  /** 0f ~ 1f */
  public val progress: Float
    get() = (distanceFraction.coerceIn(0f, 1f))

  /** 动画是否正在运行。 */
  public val isAnimating: Boolean
    get() = anim.isRunning

  /** 读取当前方向的展示状态，供 slot indicator 渲染。 */
  public fun getDisplayState(isTrigger: Boolean): EdgeDisplayState = when {
    isTrigger -> EdgeDisplayState.Active
    // Checked before the distance cases so an edge retracting from beyond the threshold shows Idle
    // on its way to 0, instead of Ready or Pulling.
    dismissing -> EdgeDisplayState.Idle
    distanceFraction >= 1f -> EdgeDisplayState.Ready
    distanceFraction > 0f -> EdgeDisplayState.Pulling
    else -> EdgeDisplayState.Idle
  }

  /** 动画收回到 0，期间标记为正在收起。 */
  internal suspend fun animateToHidden() {
    dismissing = true
    anim.animateTo(
      targetValue = 0f,
      animationSpec = spring(
        stiffness = Spring.StiffnessMediumLow,
      ),
    )
    dismissing = false
  }

  /** 回弹到触发阈值。 */

  internal suspend fun animateToThreshold() {
    dismissing = false
    anim.animateTo(
      targetValue = 1f,
      animationSpec = spring(
        stiffness = Spring.StiffnessMediumLow,
      ),
    )
  }

  /** 直接跳到指定进度，不播放动画。 */
  internal suspend fun snapTo(value: Float) {
    // Clears dismissing so a snapped value is reported by its distance again rather than as Idle.
    dismissing = false
    anim.snapTo(value)
  }

  private var dismissing = false

  public companion object {
    /** 保存/恢复拖动进度的 Saver。 */
    public fun saver(
      lodeEdge: LodeEdge,
      thresholdPx: Int,
      maxDistanceFraction: Float,
    ): Saver<EdgeState, Float> = Saver(
      save = { edgeState -> edgeState.anim.value },
      restore = { restoredValue ->
        EdgeState(
          lodeEdge = lodeEdge,
          thresholdPx = thresholdPx,
          maxDistanceFraction = maxDistanceFraction,
          anim = Animatable(restoredValue, Float.VectorConverter),
        )
      },
    )
  }
}
