/*
 * Defers a call to one of two card redeem composables until a Composer and an Integer are
 * supplied, passing the captured state, modifier, p1 and p2 to both.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemKt;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemState;

import kotlin.jvm.functions.Function2;

/** Restart lambda for the card redeem @Composable functions; kind selects which one is called. */
public final class CardRedeemComposable implements Function2 {
  public final int kind;
  public final CardRedeemState state;
  public final Modifier modifier;
  public final int p1, p2;

  /**
   * kind comes last here although it is the first field; any value other than 0 selects
   * cardRedeemForm.
   */
  public CardRedeemComposable(
      CardRedeemState state,
      Modifier modifier,
      int p1,
      int p2,
      int kind) {
    this.kind = kind;
    this.state = state;
    this.modifier = modifier;
    this.p1 = p1;
    this.p2 = p2;
  }

  @Override
  public final Object invoke(Object d0, Object d1) {
    // Both branches pass the same four captured values in the same order, so kind only decides
    // which function runs.
    switch (kind) {
      case 0:
        return CardRedeemKt.cardRedeemContent(
            state,
            modifier,
            p1,
            p2,
            (Composer) d0,
            (Integer) d1);
      default:
        return CardRedeemKt.cardRedeemForm(
            state,
            modifier,
            p1,
            p2,
            (Composer) d0,
            (Integer) d1);
    }
  }
}
