/*
 * A five-argument callback that several episode layouts use to open a danmaku report. Each route
 * receives, in the same order, the captured handler, a captured context object, and the call's two
 * Strings and three Booleans. kind picks the layout whose function runs. It also fixes what
 * context must be: an EpisodeState for kinds 0 to 3, and an AccountSessionSnapshot for any other
 * kind.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

public final class LayoutInvokeLambda implements Function5 {
   /**
    * 0 and 1 both go to the narrow full layout, to its report-opening and flag-report functions
    * respectively. 2 is narrow normal, 3 wide normal, and anything else the movable player
    * wrapper.
    */
   public final int kind;
   public final Function1 handler;
   /**
    * Typed as Object because its runtime type depends on kind, so a mismatch only shows up as a
    * ClassCastException inside invoke.
    */
   public final Object context;

   public LayoutInvokeLambda(Function1 handler, int kind, Object context) {
      this.kind = kind;
      this.handler = handler;
      this.context = context;
   }

   @Override
   public final Object invoke(Object obj1, Object obj2, Object obj3, Object obj4, Object obj5) {
      Object obj;
      switch (this.kind) {
         case 0:
            obj = NarrowFullLayoutKt.openDanmakuReport(
               this.handler,
               (EpisodeState)this.context,
               (String)obj1,
               (String)obj2,
               (Boolean)obj3,
               (Boolean)obj4,
               (Boolean)obj5
            );
            break;
         case 1:
            obj = NarrowFullLayoutKt.reportDanmakuWithFlags(
               this.handler,
               (EpisodeState)this.context,
               (String)obj1,
               (String)obj2,
               (Boolean)obj3,
               (Boolean)obj4,
               (Boolean)obj5
            );
            break;
         case 2:
            obj = NarrowNormalLayoutKt.openDanmakuReport(
               this.handler,
               (EpisodeState)this.context,
               (String)obj1,
               (String)obj2,
               (Boolean)obj3,
               (Boolean)obj4,
               (Boolean)obj5
            );
            break;
         case 3:
            obj = WideNormalLayoutKt.openDanmakuReport(
               this.handler,
               (EpisodeState)this.context,
               (String)obj1,
               (String)obj2,
               (Boolean)obj3,
               (Boolean)obj4,
               (Boolean)obj5
            );
            break;
         default:
            // This is the only route whose context is an AccountSessionSnapshot rather than an
            // EpisodeState.
            obj = MovablePlayerWrapperKt.openDanmakuReport(
               this.handler,
               (AccountSessionSnapshot)this.context,
               (String)obj1,
               (String)obj2,
               (Boolean)obj3,
               (Boolean)obj4,
               (Boolean)obj5
            );
      }

      return obj;
   }
}
