/*
 * Captures a WelfareActivity, a boolean, a callback and an int, and on invoke passes them with the
 * Composer and changed flags to WelfareHubScreenKt. It calls p for kind 0 and b for any other
 * kind. Both targets receive the same arguments in the same order, so one class serves both.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.domain.welfare.model.WelfareActivity;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WelfareHubContent implements Function2 {
   public final int kind;
   public final WelfareActivity activity;
   public final boolean expanded;
   public final Function0 onAction;
   public final int index;

   public WelfareHubContent(WelfareActivity activity, boolean expanded, Function0 onAction, int index, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.expanded = expanded;
      this.onAction = onAction;
      this.index = index;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch (this.kind) {
         case 0:
            return WelfareHubScreenKt.p(this.activity, this.expanded, this.onAction, this.index, (Composer)composer, (Integer)changed);
         default:
            return WelfareHubScreenKt.b(this.activity, this.expanded, this.onAction, this.index, (Composer)composer, (Integer)changed);
      }
   }
}
