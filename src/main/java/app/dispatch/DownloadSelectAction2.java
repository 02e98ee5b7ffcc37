/*
 * Holds a DownloadSelectState and exposes one of two download selection helpers as a Function1
 * over a single argument.
 */
package app.dispatch;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.yy.myuko.shared.presentation.screen.download.DownloadEpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;

import kotlin.jvm.functions.Function1;

public final class DownloadSelectAction2 implements Function1 {
  public final int caseIndex;
  public final DownloadSelectState state;

  public DownloadSelectAction2(int caseIndex, DownloadSelectState state) {
    this.caseIndex = caseIndex;
    this.state = state;
  }

  @Override
  public final Object invoke(Object p0) {
    // caseIndex 0 expects a SemanticsPropertyReceiver and any other value expects a
    // DownloadEpisodeUiItem. In both cases the state captured at construction is passed first,
    // ahead of the cast argument.
    switch (caseIndex) {
      case 0: return DownloadSelectScreenKt.selectAllSemantics(state, (SemanticsPropertyReceiver) p0);
      default: return DownloadSelectState.selectAllPredicate(state, (DownloadEpisodeUiItem) p0);
    }
  }
}
