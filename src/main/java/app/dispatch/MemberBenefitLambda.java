/*
 * Holds the arguments of one of two composable calls, the landscape exchange overlay or a member
 * benefit row, and replays that call through invoke with the composer and changed value. Each
 * constructor fixes variant itself, so the constructor chosen decides which call runs. primary and
 * secondary are typed Object because their meaning changes with variant.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.component.exchange.LandscapeVipExchangeOverlayKt;
import com.yy.myuko.shared.presentation.screen.membercenter.BenefitRow;
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberBenefitTableKt;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class MemberBenefitLambda implements Function2 {
   // 0 forwards to the exchange overlay, 1 to the benefit table
   public final int variant;
   /**
    * For variant 0, primary is the Function3 content and secondary is the Modifier. For variant 1
    * they are the BenefitRow and the List of items.
    */
   public final Object primary;
   public final Object secondary;
   public final int count;
   public final boolean selected;
   public final long color;
   public final float elevation;
   public final int flags;

   /**
    * Overlay constructor. Its parameters come in a different order from the row constructor's,
    * even though both fill the same scalar fields.
    */
   public MemberBenefitLambda(Function3 content, long color, boolean selected, float elevation, Modifier modifier, int count, int flags) {
      this.variant = 0;
      this.primary = content;
      this.color = color;
      this.selected = selected;
      this.elevation = elevation;
      this.secondary = modifier;
      this.count = count;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      Object result;
      switch (this.variant) {
         case 0:
            result = LandscapeVipExchangeOverlayKt.recomposeExchangeOverlay((Function3)this.primary, this.color, this.selected, this.elevation, (Modifier)this.secondary, this.count, this.flags, (Composer)composer, (Integer)changedValue);
            break;
         default:
            // recomposeBenefitRow takes count and selected before color and elevation, the
            // opposite of the overlay call, so the two argument lists cannot be swapped.
            result = MemberBenefitTableKt.recomposeBenefitRow((BenefitRow)this.primary, (List)this.secondary, this.count, this.selected, this.color, this.elevation, this.flags, (Composer)composer, (Integer)changedValue);
      }

      return result;
   }

   public MemberBenefitLambda(BenefitRow row, List items, int count, boolean selected, long color, float elevation, int flags) {
      this.variant = 1;
      this.primary = row;
      this.secondary = items;
      this.count = count;
      this.selected = selected;
      this.color = color;
      this.elevation = elevation;
      this.flags = flags;
   }
}
