/*
 * Stores a long, a Modifier, a String and two ints and replays them, together with a Composer and
 * an int, into one of three composable functions. Kind 0 calls
 * MemberPromoBannerKt.updateMemberPromoBanner, kind 1 calls WelfareContentKt.renderTaskReward, and
 * any other kind calls WelfareContentKt.invokeTaskReward. All three take the arguments in the same
 * order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.membership.component.MemberPromoBannerKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import kotlin.jvm.functions.Function2;

public final class PromoBannerLambda implements Function2 {

  public final int kind;
    public final long value;
  public final Modifier modifier;
  public final String text;
  public final int paramA;
  public final int paramB;

  /**
   * Always builds kind 0, the member promo banner, so the welfare kinds can only come from the
   * constructor at the end of the class.
   */
  public PromoBannerLambda(final long value, final Modifier modifier, final String text, final int paramA, final int paramB) {
    this.kind = 0;
    this.value = value;
    this.modifier = modifier;
    this.text = text;
    this.paramA = paramA;
    this.paramB = paramB;
  }

  @Override
  public final Object invoke(final Object p1, final Object p2) {
    switch (this.kind) {
      case 0: {
          final Composer composer = (Composer)p1;
          final int changed = (int)p2;
          return MemberPromoBannerKt.updateMemberPromoBanner(this.value, this.modifier, this.text, this.paramA, this.paramB, composer, changed);
      }
      case 1: {
          final Composer composer = (Composer)p1;
          final int changed = (int)p2;
          return WelfareContentKt.renderTaskReward(this.value, this.modifier, this.text, this.paramA, this.paramB, composer, changed);
      }
      default: {
          final Composer composer = (Composer)p1;
          final int changed = (int)p2;
          return WelfareContentKt.invokeTaskReward(this.value, this.modifier, this.text, this.paramA, this.paramB, composer, changed);
      }
    }
  }

  /**
   * Takes the text first but fills the same fields, and keeps kind as given, so 1 selects
   * renderTaskReward and 2 or any other nonzero value selects invokeTaskReward.
   */
  public PromoBannerLambda(final String text, final long value, final Modifier modifier, final int paramA, final int paramB, final int kind) {
    this.kind = kind;
    this.text = text;
    this.value = value;
    this.modifier = modifier;
    this.paramA = paramA;
    this.paramB = paramB;
  }
}
