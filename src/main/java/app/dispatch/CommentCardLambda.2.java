/*
 * A two-argument composable callback that captures a callback, a modifier, two flags and two ints.
 * It forwards them, with the Composer and Integer it receives, to one of two screen functions. The
 * constructor used fixes kind: the overload with the Function1 first gives kind 0, which routes to
 * the comment menu content. The overload with the booleans first gives kind 1, which routes to the
 * dark mode content.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.setting.DarkModeScreenKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CommentCardLambda
   implements Function2 {
   /**
    * 0 routes to the comment menu wrapper and any other value to the dark mode content. The field
    * is final, so the route never changes after construction.
    */
   public final int kind;
   public final Function1 onAction;
   public final Modifier modifier;
   public final boolean selected;
   public final boolean expanded;
   public final int index;
   public final int count;

   public CommentCardLambda(Function1 onAction, Modifier modifier, boolean selected, boolean expanded, int index, int count) {
      this.kind = 0;
      this.onAction = onAction;
      this.modifier = modifier;
      this.selected = selected;
      this.expanded = expanded;
      this.index = index;
      this.count = count;
   }

   /**
    * Captures the same values as the other constructor. Only the parameter order differs, which is
    * what lets both call sites share this class with different kinds.
    */
   public CommentCardLambda(boolean selected, boolean expanded, Function1 onAction, Modifier modifier, int index, int count) {
      this.kind = 1;
      this.selected = selected;
      this.expanded = expanded;
      this.onAction = onAction;
      this.modifier = modifier;
      this.index = index;
      this.count = count;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      switch (this.kind) {
         case 0:
            // Both targets receive the captured values in the same order. p0 must be a Composer
            // and p1 an Integer, or the casts throw.
            return CommentItemCardKt.commentMenuContentWrapper(
               this.onAction,
               this.modifier,
               this.selected,
               this.expanded,
               this.index,
               this.count,
               (Composer)p0,
               (Integer)p1
            );
         default:
            return DarkModeScreenKt.darkModeContent(
               this.onAction,
               this.modifier,
               this.selected,
               this.expanded,
               this.index,
               this.count,
               (Composer)p0,
               (Integer)p1
            );
      }
   }
}
