/*
 * Defers a call to one of two member emblem composables, emblemStack for kind 0 and emblemImage
 * for any other value. Both get the same captured list, colors, size, modifier, p1 and p2, plus
 * the Composer and Integer given to invoke.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.membership.component.MemberEmblemImageKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;

import java.util.List;

import kotlin.jvm.functions.Function2;

/** Restart lambda for the member emblem @Composable functions; kind selects which one is called. */
public final class MemberEmblemComposable implements Function2 {
  public final int kind;
  public final List items;
  public final MemberColors colors;
  /**
   * Held as a primitive float and passed through without conversion.
   */
  public final float size;
  public final Modifier modifier;
  public final int p1, p2;

  public MemberEmblemComposable(
      List items,
      MemberColors colors,
      float size,
      Modifier modifier,
      int p1,
      int p2,
      int kind) {
    this.kind = kind;
    this.items = items;
    this.colors = colors;
    this.size = size;
    this.modifier = modifier;
    this.p1 = p1;
    this.p2 = p2;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Object invoke(Object d0, Object d1) {
    // items is a raw List passed without a cast, so nothing here checks its element type; any kind
    // other than 0 reaches emblemImage.
    switch (kind) {
      case 0:
        return MemberEmblemImageKt.emblemStack(
            items,
            colors,
            size,
            modifier,
            p1,
            p2,
            (Composer) d0,
            (Integer) d1);
      default:
        return MemberEmblemImageKt.emblemImage(
            items,
            colors,
            size,
            modifier,
            p1,
            p2,
            (Composer) d0,
            (Integer) d1);
    }
  }
}
