/*
 * Turns one search result item into a composable two-argument lambda: variant 0 renders its film
 * stack content and any other value its tags content, each receiving the item, the composer and
 * the Integer argument.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.search.SearchResultUiItem;
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt;

import kotlin.jvm.functions.Function2;

public final class SearchResultAdapter implements Function2 {
  public final int variant;
  public final SearchResultUiItem item;
  public SearchResultAdapter(final SearchResultUiItem item, final int variant) {
    this.variant = variant;
    this.item = item;
  }
  @Override
  public final Object invoke(final Object p0, final Object p1) {
    switch (this.variant) {
      case 0:
        return SearchResultKt.filmStackContent(item, (Composer) p0, (Integer) p1);
      default:
        return SearchResultKt.tagsContent(item, (Composer) p0, (Integer) p1);
    }
  }
}
