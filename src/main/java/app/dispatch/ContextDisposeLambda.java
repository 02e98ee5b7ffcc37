/*
 * Holds a Context and forwards it, with the single argument, either to a status-bar effect setup
 * (kind 0) or to a rescue patch run (any other kind). It returns that call's result.
 */
package app.dispatch;

import android.content.Context;

import androidx.compose.runtime.DisposableEffectScope;

import com.yy.myuko.business.hotplug.core.usecase.RescueHotplugUseCase;
import com.yy.myuko.business.hotplug.core.usecase.RescuePatchPackageDto;
import com.yy.myuko.core.ui.foundation.effect.DarkStatusBarAppearance_androidKt;

import kotlin.jvm.functions.Function1;

public final class ContextDisposeLambda
   implements Function1 {
   public final int kind;
   public final Context context;

   public ContextDisposeLambda(Context context, int kind) {
      this.kind = kind;
      this.context = context;
   }

   @Override
   public final Object invoke(Object p1) {
      Object dto;
      switch (this.kind) {
         case 0:
            // p1 must be a DisposableEffectScope here, and the callee's return value is passed
            // back unchanged.
            dto = DarkStatusBarAppearance_androidKt.darkStatusBarEffect(this.context, (DisposableEffectScope)p1);
            break;
         default:
            // Every kind other than 0 lands here, so p1 must then be a RescuePatchPackageDto or
            // the cast throws.
            dto = RescueHotplugUseCase.runRescuePatch(this.context, (RescuePatchPackageDto)p1);
      }

      return dto;
   }
}
