/*
 * Adapts two unrelated single-argument calls that both need an int and a callback. The constructor
 * fixes which one runs, and the two constructors differ only in parameter order.
 */
package app.dispatch;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.yy.myuko.shared.domain.download.model.BatchDownloadSession;
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;

import kotlin.jvm.functions.Function1;

public final class SessionActionFunction1 implements Function1 {
   // Selects which call is made; fixed by the constructor used.
   public final int variant;
   public final Function1 callback;
   public final int value;

   /**
    * Passing the int first selects variant 0, the batch download session update.
    */
   public SessionActionFunction1(int value, Function1 callback) {
      this.variant = 0;
      this.value = value;
      this.callback = callback;
   }

   /**
    * Passing the callback first selects variant 1, the rating stars semantics call.
    */
   public SessionActionFunction1(Function1 callback, int value) {
      this.variant = 1;
      this.callback = callback;
      this.value = value;
   }

   @Override
   public final Object invoke(Object argument) {
      switch(this.variant) {
      case 0: {
         Function1 callback = this.callback;
         BatchDownloadSession session = (BatchDownloadSession)argument;
         return BatchDownloadCoordinator.applySessionUpdate(this.value, callback, session);
      }
      default: {
         int value = this.value;
         SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver)argument;
         // The argument order flips here: the callback comes before the value, while the session
         // update takes the value first.
         return ReviewPageKt.callRatingStarsSemantics(this.callback, value, receiver);
      }
      }
   }
}
