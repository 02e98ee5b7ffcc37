/*
 * Packs a holder object and two booleans into a four-argument function that forwards to one of two
 * composable helpers. Kind 0 treats the holder as a Function1 and calls
 * CommentItemCardKt.commentMenuSheet with a ColumnScope, a Function1 and a Composer. Any other
 * kind treats the holder as a PlayerTipController and calls PlayerContentKt.showPlayerTips with a
 * BoxScope, a Dp and a Composer.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.unit.Dp;

import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class CommentCardLambda2 implements Function4 {

      public final int kind;
      /**
       * Typed only as Object, so its runtime type must match kind, or the cast in invoke throws
       * ClassCastException.
       */
      public final Object holder;
      public final boolean flagA;
      public final boolean flagB;

  public CommentCardLambda2(final int kind, final Object holder, final boolean flagA, final boolean flagB) {
    this.kind = kind;
    this.holder = holder;
    this.flagA = flagA;
    this.flagB = flagB;
  }

  @Override
  public final Object invoke(final Object p1, final Object p2, final Object p3, final Object p4) {
    switch (this.kind) {
      case 0: {
          final ColumnScope scope = (ColumnScope)p1;
          final Function1 content = (Function1)p2;
          final Composer composer = (Composer)p3;
          final int changed = (int)p4;
          return CommentItemCardKt.commentMenuSheet((Function1)this.holder, this.flagA, this.flagB, scope, content, composer, changed);
      }
      default: {
          // The four call arguments are cast in place here, so p2 must arrive as a boxed Dp and p4
          // as an Integer.
          return PlayerContentKt.showPlayerTips((PlayerTipController)this.holder, this.flagA, this.flagB, (BoxScope)p1, (Dp)p2, (Composer)p3, (int)p4);
      }
    }
  }
}
