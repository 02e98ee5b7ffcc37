/*
 * Captures a RewardAdRequest and applies one of two HoneyAdClient functions to it once a
 * HoneySdkPort is passed to invoke. Kind 0 selects b, anything else d, and the result is returned
 * untouched.
 */
package app.dispatch;

import com.yy.myuko.feature.ad.adapter.honey.HoneyAdClient;
import com.yy.myuko.feature.ad.adapter.honey.HoneySdkPort;
import com.yy.myuko.feature.ad.facade.RewardAdRequest;

import kotlin.jvm.functions.Function1;

public final class HoneyAdRequestAction implements Function1 {
   public final int kind;
   public final RewardAdRequest request;

   public HoneyAdRequestAction(RewardAdRequest request, int kind) {
      this.kind = kind;
      this.request = request;
   }

   @Override
   public final Object invoke(Object port) {
      Object result;
      switch (this.kind) {
         case 0:
            result = HoneyAdClient.b(this.request, (HoneySdkPort)port);
            break;
         default:
            result = HoneyAdClient.d(this.request, (HoneySdkPort)port);
      }

      return result;
   }
}
