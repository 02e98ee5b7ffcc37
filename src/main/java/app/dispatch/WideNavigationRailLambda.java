/*
 * Holds a color, click callback, expanded flag and an int, and invoke forwards them with the
 * received Composer and int to one WideNavigationRail function. Unlike its sibling classes, it has
 * a single target and no kind.
 */
package app.dispatch;

import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WideNavigationRailLambda implements Function2 {
  public final long color;

  public final Function1 onItemClick;

  public final boolean expanded;

  public final int changedFlags;

  /**
   * changedFlags is the first parameter here but is passed last among the stored values.
   */
  public WideNavigationRailLambda(int changedFlags, long color, boolean expanded, Function1 onItemClick) {
    this.color = color;
    this.onItemClick = onItemClick;
    this.expanded = expanded;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return WideNavigationRailKt.m(color, onItemClick, expanded, changedFlags, (Composer) p1, ((Integer) p2).intValue());
  }
}
