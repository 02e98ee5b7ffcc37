/*
 * Captures a selected index, the item list and two callbacks as a no-argument action, then
 * forwards them to either the notice dialog or the resolution panel selection handler. The two
 * constructors differ only in parameter order, and that order alone sets kind. The target is
 * therefore fixed by which constructor is used.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.player.panel.ResolutionPanelKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeDialogKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NoticeDialogPanelCallbacks
    implements Function0 {
  public final int kind;

  public final int index;

  public final List items;

  public final Function0 onDismiss;

  public final Function1 onSelect;

  /**
   * This overload always sets kind 1, which routes invoke to
   * ResolutionPanelKt.onResolutionSelected.
   */
  public NoticeDialogPanelCallbacks(final Function1 onSelect, final List items,
      final int index, final Function0 onDismiss) {
    this.kind = 1;
    this.onSelect = onSelect;
    this.items = items;
    this.index = index;
    this.onDismiss = onDismiss;
  }

  public NoticeDialogPanelCallbacks(final int index, final List items,
      final Function0 onDismiss, final Function1 onSelect) {
    this.kind = 0;
    this.index = index;
    this.items = items;
    this.onDismiss = onDismiss;
    this.onSelect = onSelect;
  }

  @Override
  public final Object invoke() {
    int i = this.kind;
    switch (i) {
      case 0:
        return NoticeDialogKt.onNoticeSelected(this.index, this.items, this.onDismiss, this.onSelect);
      default:
        return ResolutionPanelKt.onResolutionSelected(this.index, this.items, this.onDismiss, this.onSelect);
    }
  }
}
