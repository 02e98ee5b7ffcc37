/*
 * A callback invoked with a chosen SleepTimerOption. It passes the option, with three mutable
 * states and a mutable long state, to one of two screens' sleep-timer handlers: the more-settings
 * panel for kind 0, or the vertical player content for any other kind. The same state objects the
 * creator supplied are handed over, so any write the handler makes is visible to that creator.
 */
package app.dispatch;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.presentation.screen.episode.component.MoreSettingsPanelHostKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption;

import kotlin.jvm.functions.Function1;

public final class SleepTimerSelectLambda
   implements Function1 {
   public final int kind;
   public final MutableState firstState;
   public final MutableState secondState;
   public final MutableState thirdState;
   /**
    * Always passed last among the states, just before the option, in both routes.
    */
   public final MutableLongState durationState;

   public SleepTimerSelectLambda(MutableState firstState, MutableState secondState, MutableState thirdState, MutableLongState durationState, int kind) {
      this.kind = kind;
      this.firstState = firstState;
      this.secondState = secondState;
      this.thirdState = thirdState;
      this.durationState = durationState;
   }

   @Override
   public final Object invoke(Object obj) {
      switch (this.kind) {
         case 0:
            // obj is reused to hold the handler's result, which invoke returns in place of the
            // option.
            obj = MoreSettingsPanelHostKt.onSleepTimerOptionSelected(this.firstState, this.secondState, this.thirdState, this.durationState, (SleepTimerOption)obj);
            break;
         default:
            obj = VerticalPlayerContentKt.onSleepTimerSelected(this.firstState, this.secondState, this.thirdState, this.durationState, (SleepTimerOption)obj);
      }

      return obj;
   }
}
