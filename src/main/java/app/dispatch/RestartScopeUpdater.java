/*
 * Holds the full argument set for one of two composable item calls, a home category page or a
 * welfare sign-in cell, so the call can be repeated with a new Composer and int. Each constructor
 * sets kind itself. The shared fields are typed loosely enough to carry either argument set, and
 * invoke casts them back to the types its branch expects.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.domain.welfare.SignInCellState;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeImmersivePageInsets;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.welfare.SignInCellUi;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class RestartScopeUpdater implements Function2 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  /**
   * Holds a String when kind is 0 and a SignInCellUi when kind is 1.
   */
  public final Object title;

  public final Object state;

  public final boolean enabled;

  /**
   * Typed as kotlin.Function because it carries a Function4 for kind 0 and a Function0 for kind 1.
   */
  public final Function action;

  public final boolean visible;

  public final Function1 onChange;

  /**
   * Holds a HomeImmersivePageInsets for kind 0 and a Modifier for kind 1.
   */
  public final Object insets;

  public final float weight;

  public final int rowIndex;

  public final int columnIndex;

  /**
   * Parameters follow the categoryPage call order, not the field order, and kind is always 0.
   */
  public RestartScopeUpdater(String title, boolean enabled, CategoryContentState state, float weight, Function4 action, Function1 onChange, HomeImmersivePageInsets insets, boolean visible, int rowIndex, int columnIndex) {
    this.kind = 0;
    this.title = title;
    this.enabled = enabled;
    this.state = state;
    this.weight = weight;
    this.action = action;
    this.onChange = onChange;
    this.insets = insets;
    this.visible = visible;
    this.rowIndex = rowIndex;
    this.columnIndex = columnIndex;
  }

  /**
   * Sets kind to 1. Parameters follow signInCellItemV2's order, so the same field names carry
   * different meanings here than in the other constructor.
   */
  public RestartScopeUpdater(SignInCellUi title, SignInCellState state, boolean enabled, Function0 action, boolean visible, Function1 onChange, Modifier insets, float weight, int rowIndex, int columnIndex) {
    this.kind = 1;
    this.title = title;
    this.state = state;
    this.enabled = enabled;
    this.action = action;
    this.visible = visible;
    this.onChange = onChange;
    this.insets = insets;
    this.weight = weight;
    this.rowIndex = rowIndex;
    this.columnIndex = columnIndex;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (kind) {
      case 0: {
        return HomeScaffoldKt.categoryPage((String) title, enabled, (CategoryContentState) state, weight, (Function4) action, onChange, (HomeImmersivePageInsets) insets, visible, rowIndex, columnIndex, (Composer) p1, ((Integer) p2).intValue());
      }
      // Only kind 1 reaches this branch, because no constructor sets any other value. The casts
      // depend on this constructor having filled the fields.
      default: {
        return WelfareContentKt.signInCellItemV2((SignInCellUi) title, (SignInCellState) state, enabled, (Function0) action, visible, onChange, (Modifier) insets, weight, rowIndex, columnIndex, (Composer) p1, ((Integer) p2).intValue());
      }
    }
  }
}
