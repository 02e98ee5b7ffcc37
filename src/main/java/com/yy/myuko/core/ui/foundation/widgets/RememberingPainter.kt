/*
 * Lets a coil AsyncImagePainter be drawn through a swappable delegate while keeping remember
 * callbacks balanced. Drawing and intrinsic size always come from the current delegate. The base
 * painter receives every remember callback. A distinct delegate receives them too if it is a
 * RememberObserver, so the base is never notified twice.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.runtime.RememberObserver
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import coil3.compose.AsyncImagePainter

/**
 * 包装 [AsyncImagePainter] 的 [Painter]，把 [RememberObserver] 回调转给 base painter
 * 以及当前的 delegate；绘制交给 delegate，可用 [updateDelegate] 切换。
 */
internal class RememberingPainter(private val basePainter: AsyncImagePainter) :
  Painter(),
  RememberObserver {

  private var delegate: Painter = basePainter
  private var isRemembered = false

  override fun DrawScope.onDraw() {
    with(delegate) { draw(size) }
  }

  override val intrinsicSize: Size
    get() = delegate.intrinsicSize

  override fun onAbandoned() {
    isRemembered = false
    // Forgetting runs in the reverse order of onRemembered: delegate first, then base.
    if (delegate !== basePainter) {
      (delegate as? RememberObserver)?.onAbandoned()
    }
    basePainter.onAbandoned()
  }

  override fun onForgotten() {
    isRemembered = false
    if (delegate !== basePainter) {
      (delegate as? RememberObserver)?.onForgotten()
    }
    basePainter.onForgotten()
  }

  override fun onRemembered() {
    basePainter.onRemembered()
    if (delegate !== basePainter) {
      (delegate as? RememberObserver)?.onRemembered()
    }
    isRemembered = true
  }

  fun updateDelegate(newDelegate: Painter) {
    if (delegate !== newDelegate) {
      val old = delegate
      delegate = newDelegate
      // While not remembered, only the reference changes, and the next onRemembered notifies the
      // new delegate; neither notification is sent when the side involved is the base painter.
      if (isRemembered) {
        if (old !== basePainter) {
          (old as? RememberObserver)?.onForgotten()
        }
        if (newDelegate !== basePainter) {
          (newDelegate as? RememberObserver)?.onRemembered()
        }
      }
    }
  }
}
