/*
 * Collects composable lambdas in call order. items wraps each element in its own lambda, so each
 * element adds one entry.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.runtime.Composable

/**
 * 两侧滑出面板内承载有限条目的卡片内容
 */
internal class PanelCardItemsScope {
  val entries = mutableListOf<@Composable () -> Unit>()

  fun item(content: @Composable () -> Unit) {
    entries += content
  }

  fun <T> items(
    list: List<T>,
    itemContent: @Composable (T) -> Unit,
  ) {
    list.forEach { item ->
      entries += { itemContent(item) }
    }
  }
}
