/*
 * Holds a list and an index and forwards them, with the Composer and int passed to invoke, to one
 * of two home-header functions. kind 0 picks the items variant and any other value the tabs
 * variant.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class HomeHeaderLambda implements Function2 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  public final List items;

  public final int index;

  public HomeHeaderLambda(List items, int index, int kind) {
    this.kind = kind;
    this.items = items;
    this.index = index;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (kind) {
      case 0: {
        // The list reference is passed on as stored, so changes its owner makes after construction
        // are seen on every call.
        return HomeHeaderKt.recomposeHeaderItems(items, index, (Composer) p1, ((Integer) p2).intValue());
      }
      default: {
        return HomeHeaderKt.recomposeHeaderTabs(items, index, (Composer) p1, ((Integer) p2).intValue());
      }
    }
  }
}
