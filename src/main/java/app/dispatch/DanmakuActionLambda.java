/*
 * A no-argument callback that captures one long and two objects and forwards them to one of three
 * targets. Each constructor fixes kind and, with it, the runtime types stored in first and second.
 * The casts in invoke therefore hold only for the pairing that constructor set up: a Function1 and
 * DanmakuSendConfig for kind 0, a Function2 and String for kind 1, and a SlotTableEditor and
 * OperationErrorContext for kind 2.
 */
package app.dispatch;

import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext;
import androidx.compose.runtime.composer.linkbuffer.SlotTableEditor;
import androidx.compose.runtime.composer.linkbuffer.changelist.OperationKt;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBarKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DanmakuActionLambda
   implements Function0 {
   public final int kind;
   /**
    * Passed through unchanged to whichever target kind selects; nothing in this class reads it as
    * a time.
    */
   public final long delayMillis;
   public final Object first;
   public final Object second;

   public DanmakuActionLambda(Function1 first, DanmakuSendConfig second, long delayMillis) {
      this.kind = 0;
      this.first = first;
      this.second = second;
      this.delayMillis = delayMillis;
   }

   /**
    * Differs from the first constructor by taking the long before the String, which gives kind 1.
    */
   public DanmakuActionLambda(Function2 first, long delayMillis, String second) {
      this.kind = 1;
      this.first = first;
      this.delayMillis = delayMillis;
      this.second = second;
   }

   public DanmakuActionLambda(long delayMillis, SlotTableEditor first, OperationErrorContext second) {
      this.kind = 2;
      this.delayMillis = delayMillis;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return DanmakuInputBarKt.selectColor((Function1)this.first, (DanmakuSendConfig)this.second, this.delayMillis);
         case 1:
            return EpisodeScreenKt.invokeLongStringCallback((Function2)this.first, this.delayMillis, (String)this.second);
         default:
            // Kind 2 passes the long first, the argument order the static a of OperationKt takes.
            return OperationKt.a(this.delayMillis, (SlotTableEditor)this.first, (OperationErrorContext)this.second);
      }
   }
}
