/*
 * Captures every argument of a text-field call, plus three int change masks, so the call can be
 * replayed later as a two-argument function that takes a Composer and an Integer. The constructor
 * sets all fields once. After that, invoke only chooses between two static BasicTextFieldKt entry
 * points, p and l, by variant, and casts the stored value to the type each one takes. One instance
 * therefore always replays the same arguments. Only the composer and the incoming changed value
 * differ from call to call.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class BasicTextFieldLambda implements Function2 {
   // 0 forwards a TextFieldValue, any other value forwards a String
   public final int variant;
   /**
    * Typed Object because it holds either a TextFieldValue or a String. The caller must pair it
    * with the matching variant; for example, variant 0 with a String value throws
    * ClassCastException at the cast in invoke.
    */
   public final Object value;
   public final Function1 onValueChange;
   public final Modifier modifier;
   public final boolean enabled;
   public final boolean readOnly;
   public final TextStyle textStyle;
   public final KeyboardOptions keyboardOptions;
   public final KeyboardActions keyboardActions;
   public final boolean singleLine;
   public final int maxLines;
   public final VisualTransformation visualTransformation;
   public final Function1 onTextLayout;
   public final MutableInteractionSource interactionSource;
   public final Brush cursorBrush;
   public final Function3 decorationBox;
   /**
    * changedFlags, extraFlags and lastFlags are forwarded untouched, in this order, as the last
    * arguments before the composer.
    */
   public final int changedFlags;
   public final int extraFlags;
   public final int lastFlags;

   public BasicTextFieldLambda(Object value, Function1 onValueChange, Modifier modifier, boolean enabled, boolean readOnly, TextStyle textStyle, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean singleLine, int maxLines, VisualTransformation visualTransformation, Function1 onTextLayout, MutableInteractionSource interactionSource, Brush cursorBrush, Function3 decorationBox, int changedFlags, int extraFlags, int lastFlags, int variant) {
      this.variant = variant;
      this.value = value;
      this.onValueChange = onValueChange;
      this.modifier = modifier;
      this.enabled = enabled;
      this.readOnly = readOnly;
      this.textStyle = textStyle;
      this.keyboardOptions = keyboardOptions;
      this.keyboardActions = keyboardActions;
      this.singleLine = singleLine;
      this.maxLines = maxLines;
      this.visualTransformation = visualTransformation;
      this.onTextLayout = onTextLayout;
      this.interactionSource = interactionSource;
      this.cursorBrush = cursorBrush;
      this.decorationBox = decorationBox;
      this.changedFlags = changedFlags;
      this.extraFlags = extraFlags;
      this.lastFlags = lastFlags;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      Object result;
      // Only 0 selects the TextFieldValue form. Any other variant, such as 1, -1 or 7, falls to
      // the String form.
      switch (this.variant) {
      case 0:
         // The composer and changed value arrive untyped through Function2 and are cast here, so
         // any object that is not a Composer and an Integer throws ClassCastException.
         result = BasicTextFieldKt.p((TextFieldValue)this.value, this.onValueChange, this.modifier, this.enabled, this.readOnly, this.textStyle, this.keyboardOptions, this.keyboardActions, this.singleLine, this.maxLines, this.visualTransformation, this.onTextLayout, this.interactionSource, this.cursorBrush, this.decorationBox, this.changedFlags, this.extraFlags, this.lastFlags, (Composer)composer, (Integer)changedValue);
         break;
      default:
         result = BasicTextFieldKt.l((String)this.value, this.onValueChange, this.modifier, this.enabled, this.readOnly, this.textStyle, this.keyboardOptions, this.keyboardActions, this.singleLine, this.maxLines, this.visualTransformation, this.onTextLayout, this.interactionSource, this.cursorBrush, this.decorationBox, this.changedFlags, this.extraFlags, this.lastFlags, (Composer)composer, (Integer)changedValue);
      }

      // Whatever the chosen entry point returns is passed back unchanged.
      return result;
   }
}
