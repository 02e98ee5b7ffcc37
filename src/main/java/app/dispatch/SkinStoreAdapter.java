/*
 * Captures everything a skin store theme section needs, namely title, item list, state, selection
 * flag, back and select callbacks and an index, and replays it as a two-argument composable
 * lambda. Both variants forward the same seven values in the same order, then the composer and the
 * Integer passed at call time; variant 0 calls ThemeSection2 and any other value calls
 * themeSection.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SkinStoreAdapter implements Function2 {
  public final int variant;
  public final String title;
  public final List items;
  public final SkinStoreState state;
  public final boolean selected;
  public final Function0 onBack;
  public final Function1 onSelect;
  /**
   * Passed through with no bounds check against items.
   */
  public final int index;
  public SkinStoreAdapter(final String title, final List items, final SkinStoreState state,
      final boolean selected, final Function0 onBack, final Function1 onSelect, final int index, final int variant) {
    this.variant = variant;
    this.title = title;
    this.items = items;
    this.state = state;
    this.selected = selected;
    this.onBack = onBack;
    this.onSelect = onSelect;
    this.index = index;
  }
  @Override
  public final Object invoke(final Object p0, final Object p1) {
    switch (this.variant) {
      case 0:
        return SkinStoreScreenKt.ThemeSection2(title, items, state, selected, onBack, onSelect, index, (Composer) p0, (Integer) p1);
      default:
        return SkinStoreScreenKt.themeSection(title, items, state, selected, onBack, onSelect, index, (Composer) p0, (Integer) p1);
    }
  }
}
