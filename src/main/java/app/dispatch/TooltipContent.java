/*
 * Captures every argument of a tooltip composable call and replays them when invoked with a
 * Composer and changed flags. Kind 0 calls BasicTooltipKt.i and any other kind
 * BasicTooltip_androidKt.a, with identical argument lists, so changing kind alone switches the
 * target. All fields are final, so the captured values cannot change between invocations.
 */
package app.dispatch;

import androidx.compose.foundation.BasicTooltipKt;
import androidx.compose.foundation.BasicTooltipState;
import androidx.compose.foundation.BasicTooltip_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupPositionProvider;

import kotlin.jvm.functions.Function2;

public final class TooltipContent implements Function2 {
   public final int kind;
   public final PopupPositionProvider positionProvider;
   public final Function2 content;
   public final BasicTooltipState state;
   public final Modifier modifier;
   public final boolean enabled;
   public final boolean persistent;
   public final Function2 anchor;
   /**
    * These two ints are forwarded untouched as the last arguments before the composer.
    */
   public final int delayMs;
   public final int hideMs;

   public TooltipContent(PopupPositionProvider positionProvider, Function2 content, BasicTooltipState state, Modifier modifier, boolean enabled, boolean persistent, Function2 anchor, int delayMs, int hideMs, int kind) {
      this.kind = kind;
      this.positionProvider = positionProvider;
      this.content = content;
      this.state = state;
      this.modifier = modifier;
      this.enabled = enabled;
      this.persistent = persistent;
      this.anchor = anchor;
      this.delayMs = delayMs;
      this.hideMs = hideMs;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // kind is the last constructor parameter, so callers choose the target explicitly rather
      // than through an overload.
      switch (this.kind) {
         case 0:
            return BasicTooltipKt.i(
                this.positionProvider,
                this.content,
                this.state,
                this.modifier,
                this.enabled,
                this.persistent,
                this.anchor,
                this.delayMs,
                this.hideMs,
                (Composer)composer,
                (Integer)changed);
         default:
            return BasicTooltip_androidKt.a(
                this.positionProvider,
                this.content,
                this.state,
                this.modifier,
                this.enabled,
                this.persistent,
                this.anchor,
                this.delayMs,
                this.hideMs,
                (Composer)composer,
                (Integer)changed);
      }
   }
}
