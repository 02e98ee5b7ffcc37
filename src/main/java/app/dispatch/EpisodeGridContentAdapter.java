/*
 * Re-invokes one of three list-driven composables with the same captured arguments: modifier, item
 * list, count, callback and two int flags, followed by the composer and Integer passed at call
 * time. Variant 0 targets the episode grid, 1 the filter row and any other value the filter chip
 * row.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContentKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilterRowKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EpisodeGridContentAdapter implements Function2 {
  public final int variant;
  public final List items;
  public final int count;
  public final Function1 callback;
  public final Modifier modifier;
  /**
   * flags and extraFlags are forwarded untouched and in this order; their meaning lies in the
   * called functions.
   */
  public final int flags;
  public final int extraFlags;
  public EpisodeGridContentAdapter(final Modifier modifier, final List items, final int count, final Function1 callback, final int flags, final int extraFlags, final int variant) {
    this.variant = variant;
    this.modifier = modifier;
    this.items = items;
    this.count = count;
    this.callback = callback;
    this.flags = flags;
    this.extraFlags = extraFlags;
  }
  /**
   * Shortcut that always yields variant 0, the episode grid; apart from that, only the parameter
   * order differs from the general constructor, with the modifier moved to the fourth position.
   */
  public EpisodeGridContentAdapter(final List items, final int count, final Function1 callback, final Modifier modifier, final int flags, final int extraFlags) {
    this.variant = 0;
    this.items = items;
    this.count = count;
    this.callback = callback;
    this.modifier = modifier;
    this.flags = flags;
    this.extraFlags = extraFlags;
  }
  @Override
  public final Object invoke(final Object p0, final Object p1) {
    switch (this.variant) {
      case 0:
        return EpisodeGridContentKt.recomposeEpisodeGridContent(modifier, items, count, callback, flags, extraFlags, (Composer) p0, (Integer) p1);
      case 1:
        return FilterRowKt.recomposeFilterRow(modifier, items, count, callback, flags, extraFlags, (Composer) p0, (Integer) p1);
      default:
        return FilterRowKt.recomposeFilterChipRow(modifier, items, count, callback, flags, extraFlags, (Composer) p0, (Integer) p1);
    }
  }
}
