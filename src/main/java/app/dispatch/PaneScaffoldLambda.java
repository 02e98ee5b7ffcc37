/*
 * Holds the full argument list of an adaptive three-pane scaffold so invoke can call it with the
 * Composer and int passed in each time. The same ten stored values go, in the same order, to a
 * list-detail scaffold for kind 0 and to a supporting-pane scaffold for every other kind.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldKt;
import androidx.compose.material3.adaptive.layout.PaneExpansionState;
import androidx.compose.material3.adaptive.layout.PaneScaffoldDirective;
import androidx.compose.material3.adaptive.layout.SupportingPaneScaffoldKt;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldValue;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class PaneScaffoldLambda implements Function2 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  public final PaneScaffoldDirective directive;

  public final ThreePaneScaffoldValue value;

  public final Function3 listPane;

  public final Function3 detailPane;

  public final Modifier modifier;

  public final Function3 supportingPane;

  /**
   * This is the only Function4 among the pane slots; the other panes are Function3.
   */
  public final Function4 extraPane;

  public final PaneExpansionState expansionState;

  /**
   * Both flag ints are forwarded unchanged ahead of the Composer; the int unboxed from p2 comes
   * after it.
   */
  public final int changedFlags1;

  public final int changedFlags2;

  /**
   * kind is the last parameter. The other values are stored as given, with no null checks here.
   */
  public PaneScaffoldLambda(PaneScaffoldDirective directive, ThreePaneScaffoldValue value, Function3 listPane, Function3 detailPane, Modifier modifier, Function3 supportingPane, Function4 extraPane, PaneExpansionState expansionState, int changedFlags1, int changedFlags2, int kind) {
    this.kind = kind;
    this.directive = directive;
    this.value = value;
    this.listPane = listPane;
    this.detailPane = detailPane;
    this.modifier = modifier;
    this.supportingPane = supportingPane;
    this.extraPane = extraPane;
    this.expansionState = expansionState;
    this.changedFlags1 = changedFlags1;
    this.changedFlags2 = changedFlags2;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (kind) {
      case 0: {
        // p2 is unboxed, so a null second argument throws before the scaffold function runs.
        return ListDetailPaneScaffoldKt.a(directive, value, listPane, detailPane, modifier, supportingPane, extraPane, expansionState, changedFlags1, changedFlags2, (Composer) p1, ((Integer) p2).intValue());
      }
      default: {
        return SupportingPaneScaffoldKt.c(directive, value, listPane, detailPane, modifier, supportingPane, extraPane, expansionState, changedFlags1, changedFlags2, (Composer) p1, ((Integer) p2).intValue());
      }
    }
  }
}
