/*
 * Holds the arguments of a vertical episode tag layout call so invoke can run it again with the
 * Composer and int it receives. kind chooses the row or list form, and the other six arguments go
 * to both forms unchanged.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.widget.VerticalEpisodeTagRowKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EpisodeTagRowLambda implements Function2 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  public final List tags;

  public final Function1 onTagClick;

  public final boolean selectable;

  public final Modifier modifier;

  public final int horizontalSpacing;

  public final int verticalSpacing;

  /**
   * kind is the last parameter: 0 picks the row form and any other value the list form.
   */
  public EpisodeTagRowLambda(List tags, Function1 onTagClick, boolean selectable, Modifier modifier, int horizontalSpacing, int verticalSpacing, int kind) {
    this.kind = kind;
    this.tags = tags;
    this.onTagClick = onTagClick;
    this.selectable = selectable;
    this.modifier = modifier;
    this.horizontalSpacing = horizontalSpacing;
    this.verticalSpacing = verticalSpacing;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (kind) {
      case 0: {
        // p1 is cast to Composer and p2 is unboxed from Integer, so both must have those types and
        // p2 must not be null.
        return VerticalEpisodeTagRowKt.recomposeTagRow(tags, onTagClick, selectable, modifier, horizontalSpacing, verticalSpacing, (Composer) p1, ((Integer) p2).intValue());
      }
      default: {
        return VerticalEpisodeTagRowKt.recomposeTagList(tags, onTagClick, selectable, modifier, horizontalSpacing, verticalSpacing, (Composer) p1, ((Integer) p2).intValue());
      }
    }
  }
}
